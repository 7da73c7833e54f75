/*
 * Follows the same flow as OpenViewModel. initData asks ServiceRepository.zwService for
 * ServiceBean items, puts the list into data unchanged, and sends both kinds of failure into
 * error.
 */
package com.quanora.nanchong.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quanora.nanchong.base.BaseViewModel
import com.quanora.nanchong.entity.ServiceBean
import com.quanora.nanchong.repository.ServiceRepository
import com.quanora.nanchong.utils.customLaunch
import com.quanora.nanchong.utils.customResponse

class ServiceViewModel(app: Application) : BaseViewModel(app) {
    val data = MutableLiveData<List<ServiceBean>>()
    private val error = MutableLiveData<Throwable>()
    /**
     * The repository is built lazily on first use, so creating the view model does no repository
     * work.
     */
    private val repository by lazy { ServiceRepository(app) }
    fun initData() {
        customLaunch({
            customResponse(repository.zwService(), {
                data.value = it
            }, {
                error.value = it
            })
        }, {
            error.value = it
        })
    }
}
