/*
 * Base class whose subclasses all reach the endpoints through the single shared RetrofitClient.api
 * instance.
 */
package com.quanora.nanchong.net

import android.content.Context

/**
 * @description：如果页面需要加载数据，则需要定义对应的Repository。所有的Repository都必须继承本类
 */
open class NetRepository(context: Context) {

    val api: ApiService = RetrofitClient.api

}
