/*
 * Loads a single Content through ContentRepository and exposes it in data. initData forwards the
 * query map to content; success replaces data, and both failure callbacks store their Throwable in
 * error.
 */
package com.quanora.nanchong.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quanora.nanchong.base.BaseViewModel
import com.quanora.nanchong.entity.Content
import com.quanora.nanchong.repository.ContentRepository
import com.quanora.nanchong.utils.customLaunch
import com.quanora.nanchong.utils.customResponse

class ContentViewModel(app: Application) :
    BaseViewModel(app) {
    val data: MutableLiveData<Content> = MutableLiveData()
    /**
     * Private, so failures stored here are visible only inside this class.
     */
    private val error: MutableLiveData<Throwable> = MutableLiveData()

    private val repository: ContentRepository by lazy { ContentRepository(app) }

    fun initData(map: Map<String, Any>) {
        customLaunch({
            return@customLaunch customResponse(
                repository.content(map),
                {
                    data.value = it
                },
                {
                    error.value = it
                })
        },{
            error.value = it
        })
    }



}
