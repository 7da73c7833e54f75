/*
 * Runs two independent requests that share one error LiveData. searchList yields a PageHelper page
 * of Content and smsList a plain list. Each takes a parameter map built by the caller and passes
 * it straight to SmsListRepository. Unlike in the sibling view models, error is public, so a
 * screen can observe it.
 */
package com.quanora.nanchong.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quanora.nanchong.base.BaseViewModel
import com.quanora.nanchong.base.PageHelper
import com.quanora.nanchong.entity.Content
import com.quanora.nanchong.repository.SmsListRepository
import com.quanora.nanchong.utils.customLaunch
import com.quanora.nanchong.utils.customResponse

class SmsListViewModel(app: Application) : BaseViewModel(app) {
    val searchList = MutableLiveData<PageHelper<Content>>()
    val smsList = MutableLiveData<List<Content>>()
    val error = MutableLiveData<Throwable>()
    private val repository by lazy { SmsListRepository(app) }
    fun searchList(map: Map<String, Any>) {
        customLaunch({
            customResponse(repository.searchList(map), {
                searchList.value = it
            }, {
                error.value = it
            })
        }, {
            error.value = it
        })
    }

    fun smsList(map: Map<String, Any>) {
        customLaunch({
            // Both calls write to the same error, so it holds only the latest failure from either
            // request.
            customResponse(repository.smsList(map), { smsList.value = it }, { error.value = it })
        }, {
            error.value = it
        })
    }
}
