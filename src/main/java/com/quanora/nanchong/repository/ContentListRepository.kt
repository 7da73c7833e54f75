/*
 * Repository for article lists. It forwards the query map to the paged Article/ArticListByPage
 * endpoint, or to the image-set list endpoint, and returns the BaseResult unchanged.
 */
package com.quanora.nanchong.repository

import android.content.Context
import com.quanora.nanchong.base.BaseResult
import com.quanora.nanchong.base.PageHelper
import com.quanora.nanchong.entity.Content
import com.quanora.nanchong.net.NetRepository

class ContentListRepository(context: Context) : NetRepository(context) {

    /**
     * 文章列表-分页
     */
    suspend fun contentList(map: Map<String, Any>): BaseResult<PageHelper<Content>> =
        api.contentList(map)

    /**
     * 内容图片集列表
     */
    suspend fun imgList(map: Map<String, Any>): BaseResult<List<Content>> =
        api.imgList(map)
}
