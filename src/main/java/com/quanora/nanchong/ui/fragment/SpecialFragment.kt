/*
 * Shows a paged list in a pull-to-refresh recycler view, and tapping a row opens WebActivity with
 * that row's url under KEY1. Refresh resets page to 1 and clears isMore, while load-more sets
 * isMore, and both then call startLoadData to request the current page. The data observer reads
 * isMore to either replace or append the rows, then moves page past the page the server returned.
 * An error finishes both refresh and load-more as failed.
 */
package com.quanora.nanchong.ui.fragment

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.quanora.nanchong.R
import com.quanora.nanchong.base.BaseFragment
import com.quanora.nanchong.ui.activity.WebActivity
import com.quanora.nanchong.ui.adapter.SpecialAdapter
import com.quanora.nanchong.utils.KEY1
import com.quanora.nanchong.utils.PAGE_SIZE
import com.quanora.nanchong.utils.SITE_ID
import com.quanora.nanchong.viewmodel.SpecialViewModel
import kotlinx.android.synthetic.main.base_recyclerview.*

/**
 * 专题
 */
class SpecialFragment:BaseFragment<SpecialViewModel>() {
    private val adapter:SpecialAdapter by lazy { SpecialAdapter(R.layout.item_special) }
    private var page=1
    // Must be set before startLoadData, because the data observer reads it to choose between
    // appending and replacing.
    private var isMore=false
    override fun getLayoutId(): Int = R.layout.base_recyclerview

    override fun initView() {
        recyclerview.layoutManager=LinearLayoutManager(mContext)
        recyclerview.adapter=adapter
    }

    override fun initEvent() {
        refresh.setOnRefreshListener {
            isMore=false
            page=1
            startLoadData()
        }
        refresh.setOnLoadMoreListener {
            isMore=true
            startLoadData()
        }
        adapter.setOnItemClickListener { _, _, position ->
            var intent=Intent(mContext,WebActivity::class.java)
            intent.putExtra(KEY1,adapter.data[position].url)
            ActivityUtils.startActivity(intent)
        }
    }

    override fun observerData() {
        viewModel.data.observe(viewLifecycleOwner, Observer {
            if (isMore){
                adapter.addData(it.items)
                // The end is reached once page times pageSize covers total, e.g. page 3, pageSize
                // 10, total 25 gives 30 >= 25.
                if (it.page*it.pageSize>=it.total) refresh.finishLoadMoreWithNoMoreData()
                else refresh.finishLoadMore()
            }else{
                adapter.setList(it.items)
                if (it.page*it.pageSize>=it.total) refresh.finishLoadMoreWithNoMoreData()
                else refresh.finishRefresh()
            }
            // Takes the page from the response, so the next load-more asks for the following page.
            page=it.page+1
        })
        viewModel.error.observe(viewLifecycleOwner, Observer {
            refresh.finishLoadMore(false)
            refresh.finishRefresh(false)
        })
    }

    override fun startLoadData() {
        var map=HashMap<String,Any>()
        map["siteid"]= SITE_ID
        map["columnID"]="74c3779b-910c-44cc-8b9e-4463ac607801"
        map["page"]=page
        map["pagesize"]= PAGE_SIZE
        viewModel.initData(map)
    }

    override fun createViewModel(): Class<SpecialViewModel> = SpecialViewModel::class.java
}
