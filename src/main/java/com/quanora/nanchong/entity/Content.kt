/*
 * Holds one content record that Gson builds from JSON, with every field typed as a non-null
 * String. The annotations map capitalised JSON keys onto camel-case properties.
 */
package com.quanora.nanchong.entity

import com.google.gson.annotations.SerializedName

/**
 * ID, Guest and Description have no annotation, so Gson matches them by their exact property
 * names.
 */
data class Content(
    val ID: String,
    @SerializedName("Title") val title: String,
    @SerializedName("ImageUrl") val imageUrl: String,
    @SerializedName("Date") val date: String,
    @SerializedName("Share") val share: String,
    @SerializedName("Context") val context: String,
    @SerializedName("Source") val source: String,
    @SerializedName("Video") val video: String,
    @SerializedName("Url") val url: String,
    @SerializedName("Status") val status: String,
    @SerializedName("InterviewTime") val interviewTime: String,
    val Guest: String,
    val Description: String,
    @SerializedName("Name") val name: String,
    @SerializedName("Content") val content: String,
    @SerializedName("Pic") val pic: String,
    @SerializedName("Introduce") val introduce: String,
    @SerializedName("ReplyTime") val replyTime: String
    )
