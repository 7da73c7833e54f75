/*
 * Loads a paged Content list and a banner list through one ContentListRepository and exposes both
 * as LiveData. initData and initBanner follow the same path, each forwarding its own map, but they
 * share the error LiveData, so an observer cannot tell which request failed.
 */
package com.quanora.nanchong.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quanora.nanchong.base.BaseViewModel
import com.quanora.nanchong.base.PageHelper
import com.quanora.nanchong.entity.Content
import com.quanora.nanchong.repository.ContentListRepository
import com.quanora.nanchong.utils.customLaunch
import com.quanora.nanchong.utils.customResponse

class ContentListViewModel(app: Application) :
    BaseViewModel(app) {

    val data: MutableLiveData<PageHelper<Content>> = MutableLiveData()
    val error: MutableLiveData<Throwable> = MutableLiveData()
    val banner: MutableLiveData<List<Content>> = MutableLiveData()

    /**
     * Created from the Application on first access, so the repository is not built until a load
     * runs.
     */
    private val repository: ContentListRepository by lazy { ContentListRepository(app) }

    fun initData(map: Map<String, Any>) {
        customLaunch({
            return@customLaunch customResponse(
                repository.contentList(map),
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

    /**
     * Runs independently of initData, and its list goes only to banner.
     */
    fun initBanner(map: Map<String, Any>) {
        customLaunch({
            return@customLaunch customResponse(
                repository.imgList(map),
                {
                    banner.value = it
                },
                {
                    error.value = it
                })
        },{
            error.value = it
        })
    }

}
