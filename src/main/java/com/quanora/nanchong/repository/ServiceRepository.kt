/*
 * Repository that loads the 政务服务 entries from ZWFW/Main as a BaseResult list of ServiceBean.
 */
package com.quanora.nanchong.repository

import android.content.Context
import com.quanora.nanchong.base.BaseResult
import com.quanora.nanchong.entity.ServiceBean
import com.quanora.nanchong.net.NetRepository

class ServiceRepository(context: Context) : NetRepository(context) {

    /**
     * 政务服务
     */
    suspend fun zwService(): BaseResult<List<ServiceBean>> = api.zwService()

}
