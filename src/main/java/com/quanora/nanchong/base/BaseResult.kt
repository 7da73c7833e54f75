/*
 * Gson envelope for server replies, with a success flag, status, message and typed payload.
 */
package com.quanora.nanchong.base

import com.google.gson.annotations.SerializedName

data class BaseResult<T>(
    @SerializedName("Success") val success: Boolean,
    val Status: Int,
    @SerializedName("Message") val message: String,
    @SerializedName("Data") val data: T

)
