/*
 * Settings list with a cache row, which shows the size of the external app cache folder, and a
 * fixed version row. startLoadData and a successful cache clear both call initList, which rebuilds
 * both rows from the folder's current size, so the shown size follows the folder.
 */
package com.quanora.nanchong.ui.fragment

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.CacheDiskStaticUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ToastUtils
import com.quanora.nanchong.R
import com.quanora.nanchong.base.BaseFragment
import com.quanora.nanchong.entity.MyBean
import com.quanora.nanchong.ui.adapter.MyAdapter
import com.quanora.nanchong.viewmodel.NoDataViewModel

class MyFragment : BaseFragment<NoDataViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_my
    }

    override fun createViewModel(): Class<NoDataViewModel> {
        return NoDataViewModel::class.java
    }

    private val adapter by lazy { MyAdapter(R.layout.item_my) }

    override fun initView() {
       requireView().findViewById<RecyclerView>(R.id.recyclerview).run {
           layoutManager=LinearLayoutManager(mContext)
           addItemDecoration(DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL))
           adapter=this@MyFragment.adapter
       }
    }

    override fun initEvent() {
        adapter.setOnItemClickListener { adapter, view, position ->
            when(position){
                0->{
                    // The disk cache and the external cache folder are cleared separately. The
                    // toast and the list rebuild depend only on the folder deletion succeeding, so
                    // if it fails the old size stays on screen.
                    CacheDiskStaticUtils.clear()
                    if (FileUtils.deleteAllInDir(PathUtils.getExternalAppCachePath())){
                        ToastUtils.showShort("清楚缓存成功")
                        initList()
                    }
                }
            }
        }
    }

    override fun observerData() {

    }

    override fun startLoadData() {
        initList()
    }

    private fun initList() {
        val list = arrayListOf<MyBean>()
        // The size is read fresh on every call and never stored, so each rebuild shows the folder
        // as it is now.
        var size = FileUtils.getSize(PathUtils.getExternalAppCachePath())
        list.add(MyBean("清除缓存", size,false))
        list.add(MyBean("当前版本","1.0",false))
        adapter.setList(list)
    }
}
