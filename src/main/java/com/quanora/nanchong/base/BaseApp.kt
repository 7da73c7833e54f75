/*
 * Application class that sets app-wide defaults: the refresh header and footer for
 * SmartRefreshLayout, the utility library context, and multidex support.
 */
package com.quanora.nanchong.base

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.blankj.utilcode.util.Utils
import com.quanora.nanchong.R
import com.scwang.smart.refresh.footer.BallPulseFooter
import com.scwang.smart.refresh.header.BezierRadarHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class BaseApp : Application() {
    init {
        // Set in init, before any screen exists, so layouts created later pick up this header,
        // tinted with the main color.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            //全局设置主题颜色
            layout.setPrimaryColorsId(R.color.main_color, android.R.color.white)
            BezierRadarHeader(context)
        }

        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            BallPulseFooter(context)
        }
    }


    override fun onCreate() {
        super.onCreate()
        Utils.init(this)

    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installed in attachBaseContext so extra dex files load before onCreate runs.
        MultiDex.install(this)
    }
}
