/*
 * Runs three list requests through ExchangeListRepository and publishes the results as LiveData.
 * contentList fills data with a paged PageHelper, while zxList and zjList both fill dataList.
 * Failures from the response handler and from the launch itself all go to error.
 */
package com.quanora.nanchong.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quanora.nanchong.base.BaseViewModel
import com.quanora.nanchong.base.PageHelper
import com.quanora.nanchong.entity.Content
import com.quanora.nanchong.repository.ExchangeListRepository
import com.quanora.nanchong.utils.customLaunch
import com.quanora.nanchong.utils.customResponse

class ExchangeListViewModel(app: Application) : BaseViewModel(app) {
    val data = MutableLiveData<PageHelper<Content>>()
    val error = MutableLiveData<Throwable>()
    /**
     * zxList and zjList both write here, so whichever call finishes last overwrites the other's
     * list.
     */
    val dataList = MutableLiveData<List<Content>>()
    /**
     * Built on first use, so the repository is created only once a request method runs.
     */
    private val repository: ExchangeListRepository by lazy {
        ExchangeListRepository(
            app
        )
    }

    fun contentList(map: Map<String, Any>) {
        customLaunch({
            customResponse(repository.contentList(map), {
                data.value = it
            }, {
                error.value = it
            })
        }, {
            error.value = it
        })
    }

    fun zxList(map: Map<String, Any>) {
        customLaunch({
            customResponse(repository.zxList(map), {
                dataList.value = it
            }, {
                error.value = it
            })
        }, {
            error.value = it
        })
    }

    fun zjList(map: Map<String, Any>) {
        customLaunch({
            customResponse(repository.zjList(map), {
                dataList.value = it
            }, {
                error.value = it
            })
        }, {
            error.value = it
        })
    }
}
