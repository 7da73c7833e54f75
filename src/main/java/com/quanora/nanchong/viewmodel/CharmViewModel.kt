/*
 * Fetches a list of Content through CharmRepository and exposes it as LiveData. initData forwards
 * the query map to charmList; success stores the list in data, and both failure callbacks store
 * their Throwable in error.
 */
package com.quanora.nanchong.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quanora.nanchong.base.BaseViewModel
import com.quanora.nanchong.entity.Content
import com.quanora.nanchong.repository.CharmRepository
import com.quanora.nanchong.utils.customLaunch
import com.quanora.nanchong.utils.customResponse

class CharmViewModel(app: Application) :
    BaseViewModel(app) {
    val data: MutableLiveData<List<Content>> = MutableLiveData()
    val error: MutableLiveData<Throwable> = MutableLiveData()

    private val repository: CharmRepository by lazy { CharmRepository(app) }

    /**
     * Each call starts a new load, and the value set last replaces what observers see.
     */
    fun initData(map: Map<String, Any>) {
        customLaunch({
            return@customLaunch customResponse(
                repository.charmList(map),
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
