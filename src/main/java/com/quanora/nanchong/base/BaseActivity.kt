/*
 * Base screen that sets the layout a subclass names, runs its setup hooks in a fixed order, and
 * lazily builds a ViewModel of the class it returns.
 */
package com.quanora.nanchong.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

abstract class BaseActivity<VM : BaseViewModel>() : AppCompatActivity() {

    /**
     * 懒加载viewModel对象
     */
    protected val viewModel by lazy {
        // Built on first access, and the provider is keyed to this activity, so the same instance
        // outlives configuration changes.
        ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(createViewModel())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before the hooks so initView can find views, and data loading runs
        // last, after observers are attached.
        setContentView(getLayoutId())
        initView()
        initEvent()
        observerData()
        startLoadData()

    }

    open fun startLoadData() {

    }


    /**
     * 初始化控件
     */
    abstract fun initView()

    /**
     * 初始化事件
     */
    abstract fun initEvent()

    /**
     * 观察数据
     */
    abstract fun observerData()

    /**
     * 获取布局id
     */
    abstract fun getLayoutId(): Int

    /**
     * 创建viewModel对象
     */
    abstract fun createViewModel(): Class<VM>


}
