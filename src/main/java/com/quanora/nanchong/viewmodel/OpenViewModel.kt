/*
 * Loads a list of Content from OpenRepository when initData is called and publishes it through
 * data. Failures reported by customResponse and failures caught by customLaunch both go into
 * error.
 */
package com.quanora.nanchong.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quanora.nanchong.base.BaseViewModel
import com.quanora.nanchong.entity.Content
import com.quanora.nanchong.repository.OpenRepository
import com.quanora.nanchong.utils.customLaunch
import com.quanora.nanchong.utils.customResponse

class OpenViewModel(app: Application) : BaseViewModel(app) {
    val data = MutableLiveData<MutableList<Content>>()
    private val error = MutableLiveData<Throwable>()
    private val repository by lazy { OpenRepository(app) }
    fun initData() {
        customLaunch({
            customResponse(repository.openList(), {
                // toMutableList copies the result so that it fits the MutableList type that data
                // holds.
                data.value = it.toMutableList()
            }, {
                error.value = it
            })
        }, {
            error.value = it
        })
    }
}
