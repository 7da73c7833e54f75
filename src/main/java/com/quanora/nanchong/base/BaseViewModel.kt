/*
 * Shared ViewModel base with two Boolean LiveData flags, unset until first posted, for a dialog
 * and finishing.
 */
package com.quanora.nanchong.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

abstract class BaseViewModel(app: Application) : AndroidViewModel(app) {
    var isShowDialog: MutableLiveData<Boolean> = MutableLiveData()
    var isFinish: MutableLiveData<Boolean> = MutableLiveData()


}
