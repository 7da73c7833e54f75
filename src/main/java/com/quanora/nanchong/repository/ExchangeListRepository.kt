/*
 * Repository for the 互动交流 screens. It forwards query maps to the online-interview and survey list
 * endpoints, and to the paged article list. Each call returns the endpoint's BaseResult as-is,
 * without adding parameters.
 */
package com.quanora.nanchong.repository

import android.content.Context
import com.quanora.nanchong.base.BaseResult
import com.quanora.nanchong.base.PageHelper
import com.quanora.nanchong.entity.Content
import com.quanora.nanchong.net.NetRepository

class ExchangeListRepository(context: Context) : NetRepository(context) {

    /**
     * 在线访谈
     */
    suspend fun zxList(map: Map<String, Any>): BaseResult<List<Content>> =
        api.zxList(map)

    /**
     * 征集调查
     */
    suspend fun zjList(map: Map<String, Any>): BaseResult<List<Content>> =
        api.zjList(map)

    /**
     * 文章列表
     */
    suspend fun contentList(map: Map<String, Any>): BaseResult<PageHelper<Content>> =
        api.contentList(map)

}
