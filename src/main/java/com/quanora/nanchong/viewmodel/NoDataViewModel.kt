/*
 * Adds no state or behaviour beyond BaseViewModel.
 */
package com.quanora.nanchong.viewmodel

import android.app.Application
import com.quanora.nanchong.base.BaseViewModel

class NoDataViewModel(app: Application) : BaseViewModel(app) {
}
