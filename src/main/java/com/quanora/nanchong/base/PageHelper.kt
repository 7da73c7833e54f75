package com.quanora.nanchong.base

/**
 * One page of results: Items holds the entries, the rest describes paging.
 */
data class PageHelper<T>(
    val TotalItems: Int,
    val Page: Int,
    val PageSize: Int,
    val Total: Int,
    val Items: List<T>
)
