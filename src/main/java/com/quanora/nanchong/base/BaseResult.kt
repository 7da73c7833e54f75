package com.quanora.nanchong.base

/**
 * Generic envelope: Success and Status give the outcome, Data the payload.
 */
data class BaseResult<T>(
    val Success: Boolean,
    val Status: Int,
    val Message: String,
    val Data: T

)
