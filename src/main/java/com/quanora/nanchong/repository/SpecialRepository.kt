/*
 * Repository for the 信息发布 topic page, forwarding the query map to Column/Page and returning a
 * paged BaseResult.
 */
package com.quanora.nanchong.repository

import android.content.Context
import com.quanora.nanchong.base.BaseResult
import com.quanora.nanchong.base.PageHelper
import com.quanora.nanchong.entity.Content
import com.quanora.nanchong.net.NetRepository

class SpecialRepository(context: Context) : NetRepository(context) {

    /**
     * 信息发布-主题
     */
    suspend fun columnList(map: Map<String, Any>): BaseResult<PageHelper<Content>> =
        api.columnList(map)

}
