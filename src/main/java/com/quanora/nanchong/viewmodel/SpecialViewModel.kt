/*
 * Fetches the special-topic column list for a query map through SpecialRepository and posts the
 * parsed result to data, or the failure to error.
 */
package com.quanora.nanchong.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quanora.nanchong.base.BaseViewModel
import com.quanora.nanchong.base.PageHelper
import com.quanora.nanchong.entity.Content
import com.quanora.nanchong.repository.SpecialRepository
import com.quanora.nanchong.utils.customLaunch
import com.quanora.nanchong.utils.customResponse

class SpecialViewModel(app: Application) : BaseViewModel(app) {
    val data = MutableLiveData<PageHelper<Content>>()
    val error = MutableLiveData<Throwable>()
    /**
     * Lazy, so the repository is created on the first initData call.
     */
    private val repository by lazy { SpecialRepository(app) }

    fun initData(map: Map<String, Any>) {
        customLaunch({
            customResponse(repository.columnList(map), {
                data.value = it
            }, {
                error.value = it
            })
        }, {
            error.value = it
        })
    }
}
