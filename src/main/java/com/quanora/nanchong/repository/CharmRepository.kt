/*
 * Repository for the 魅力南充 list, passing the caller's query map straight to ApiService.charmList
 * and returning its BaseResult.
 */
package com.quanora.nanchong.repository

import android.content.Context
import com.quanora.nanchong.base.BaseResult
import com.quanora.nanchong.entity.Content
import com.quanora.nanchong.net.NetRepository

class CharmRepository(context: Context) : NetRepository(context) {

    /**
     * 魅力南充
     */
    suspend fun charmList(map: Map<String, Any>): BaseResult<List<Content>> =
        api.charmList(map)

}
