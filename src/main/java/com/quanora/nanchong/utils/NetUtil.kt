/*
 * Coroutine helpers for view models. customLaunch runs a suspend block in viewModelScope and turns
 * any failure except cancellation into a toast plus the error callback. customResponse unwraps a
 * BaseResult, passing data to block on success or a Throwable with the message to error on
 * failure.
 */
package com.quanora.nanchong.utils

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.quanora.nanchong.base.BaseResult
import com.quanora.nanchong.base.BaseViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 *描述 网络请求协程封装
 */
fun BaseViewModel.customLaunch(
    block: suspend () -> Unit,
    error: (Throwable) -> Unit
) {
    viewModelScope.launch {
        try {
            block()
        } catch (e: Throwable) {
            // Rethrown so that cancelling the scope is not reported as a network error.
            if (e is CancellationException) throw e
            e.printStackTrace()
            ToastUtils.showShort("网络错误: ${e.message}")
            error(e)
        }
    }
}

fun <T> customResponse(
    bean: BaseResult<T>,
    block: (T) -> Unit,
    error: (Throwable) -> Unit
) {
    if (bean.success) {
        block(bean.data)
    } else {
        // The callback runs before the toast, and both use the same server message.
        error(Throwable(bean.message))
        ToastUtils.showShort(bean.message)
    }
}
