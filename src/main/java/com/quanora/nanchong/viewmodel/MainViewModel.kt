/*
 * Asks MainRepository for version-update information and publishes the first returned entry to
 * data. A failed result, or any exception other than cancellation, is shown to the user as a short
 * toast instead.
 */
package com.quanora.nanchong.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.quanora.nanchong.base.BaseViewModel
import com.quanora.nanchong.entity.VersionUpdate
import com.quanora.nanchong.repository.MainRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class MainViewModel(app: Application) : BaseViewModel(app) {
    val data = MutableLiveData<VersionUpdate.DataBean>()
    private val repository: MainRepository by lazy { MainRepository(app) }
    fun versionUpdate(url: String) {
        viewModelScope.launch {
            try {
                val resp = repository.versionUpdate(url)
                if (resp.result) {
                    // Only the first entry is used; an empty list offers no update.
                    if (resp.data.isNotEmpty()) data.value = resp.data[0]
                } else {
                    ToastUtils.showShort(resp.message)
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine stops normally when viewModelScope is
                // cleared, instead of being shown as a network-error toast.
                if (e is CancellationException) throw e
                ToastUtils.showShort("网络错误: ${e.message}")
            }
        }
    }
}
