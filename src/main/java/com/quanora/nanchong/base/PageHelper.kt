/*
 * Gson model for one page of a paged list: page number, size, totals and items.
 */
package com.quanora.nanchong.base

import com.google.gson.annotations.SerializedName

data class PageHelper<T>(
    val TotalItems: Int,
    @SerializedName("Page") val page: Int,
    @SerializedName("PageSize") val pageSize: Int,
    @SerializedName("Total") val total: Int,
    @SerializedName("Items") val items: List<T>
)
