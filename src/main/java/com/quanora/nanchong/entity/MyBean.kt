/*
 * Groups a name, a right string and an isJin flag as one immutable value.
 */
package com.quanora.nanchong.entity

data class MyBean(
    val name: String,
    val right: String,
    val isJin: Boolean)
