/*
 * Repository that forwards query maps to the leader-mailbox list and to the paged search endpoint,
 * returning each BaseResult unchanged.
 */
package com.quanora.nanchong.repository

import android.content.Context
import com.quanora.nanchong.base.BaseResult
import com.quanora.nanchong.base.PageHelper
import com.quanora.nanchong.entity.Content
import com.quanora.nanchong.net.NetRepository

class SmsListRepository(context: Context) : NetRepository(context) {

    /**
     * 领导信箱
     */
    suspend fun smsList(map: Map<String, Any>): BaseResult<List<Content>> = api.smsList(map)

    /**
     * 搜索列表
     */
    suspend fun searchList(map: Map<String, Any>): BaseResult<PageHelper<Content>> = api.searchList(map)
}
