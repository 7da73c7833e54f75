/*
 * Repository that loads the 信息公开 column list from home/xxgk; the call takes no parameters.
 */
package com.quanora.nanchong.repository

import android.content.Context
import com.quanora.nanchong.base.BaseResult
import com.quanora.nanchong.entity.Content
import com.quanora.nanchong.net.NetRepository

class OpenRepository(context: Context) : NetRepository(context) {

    /**
     * 信息公开--栏目
     */
    suspend fun openList(): BaseResult<List<Content>> =
        api.openList()
}
