/*
 * Base fragment that inflates the subclass's layout, runs the setup hooks once the host activity
 * exists, and lazily builds a ViewModel scoped to this fragment.
 */
package com.quanora.nanchong.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

abstract class BaseFragment<VM : BaseViewModel> : Fragment() {
    /**
     * Set in onAttach; the cast throws if the host is not an AppCompatActivity, and reading it
     * before attach throws.
     */
    protected lateinit var mContext: AppCompatActivity

    /**
     * 懒加载viewModel对象
     */
    protected val viewModel by lazy {
        // Uses mContext.application, so first access must come after onAttach; the provider is
        // this fragment, so the instance is not shared with the activity.
        ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(mContext.application)
        ).get(createViewModel())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context as AppCompatActivity
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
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
