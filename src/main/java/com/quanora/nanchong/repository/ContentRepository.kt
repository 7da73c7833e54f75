package com.quanora.nanchong.repository

import android.content.Context
import com.quanora.nanchong.base.BaseResult
import com.quanora.nanchong.entity.Content
import com.quanora.nanchong.net.NetRepository

/**
 * @description：内容 详情
 */
class ContentRepository(context: Context) : NetRepository(context) {

    /**
     * 详情
     */
    suspend fun content(map: Map<String, Any>): BaseResult<Content> = api.content(map)

}
