package com.quanora.nanchong.entity

/**
 * All eighteen fields are non-null Strings; dates and times are kept as unparsed text.
 */
data class Content(
    val ID: String,
    val Title: String,
    val ImageUrl: String,
    val Date: String,
    val Share: String,
    val Context: String,
    val Source: String,
    val Video: String,
    val Url: String,
    val Status: String,
    val InterviewTime: String,
    val Guest: String,
    val Description: String,
    val Name: String,
    val Content: String,
    val Pic: String,
    val Introduce: String,
    val ReplyTime: String
    )
