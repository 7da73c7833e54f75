/*
 * Lists either keyword search results or notices in a paged, pull-to-refresh RecyclerView, chosen
 * by the int under KEY2. startLoadData sends the current page to SmsListViewModel through
 * searchList or smsList. The matching LiveData observer then replaces or appends adapter rows,
 * ends the refresh or load-more spinner and advances page. Refresh resets page to 1 and isMore to
 * false, while load-more sets isMore to true. isMore then decides whether a result replaces or
 * extends the list, and errors end either spinner as failed.
 */
package com.quanora.nanchong.ui.activity

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.quanora.nanchong.R
import com.quanora.nanchong.base.BaseActivity
import com.quanora.nanchong.base.PageHelper
import com.quanora.nanchong.entity.Content
import com.quanora.nanchong.ui.adapter.SmsAdapter
import com.quanora.nanchong.utils.KEY1
import com.quanora.nanchong.utils.KEY2
import com.quanora.nanchong.utils.PAGE_SIZE
import com.quanora.nanchong.viewmodel.SmsListViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 功能:搜索的结果列表 或者 通知公告的列表
 */
class SmsListActivity : BaseActivity<SmsListViewModel>() {
    /**
     * Any value other than 0 is treated as the notice list, both in startLoadData and in the item
     * click handler.
     */
    private val type by lazy { intent.getIntExtra(KEY2, 0) }//0是搜索列表 1是通知公告
    private val keyword by lazy { intent.getStringExtra(KEY1) }//搜索关键字
    private val adapter by lazy { SmsAdapter(R.layout.item_content, type) }
    /**
     * page is the next page to request: it starts at 1, goes back to 1 on refresh, and is set by
     * the observers after each result.
     */
    private var page = 1
    //判断刷新加载
    private var isMore = false
    override fun getLayoutId(): Int {
        return R.layout.activity_sms_list
    }

    override fun initView() {
        //使用LinearRvLayout
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        //分割线
        findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter

    }

    override fun initEvent() {
        findViewById<Toolbar>(R.id.mainBar).setNavigationOnClickListener {
            ActivityUtils.finishActivity(this)
        }
        // When KEY1 is absent, keyword is null and the title shows empty.
        findViewById<TextView>(R.id.mainTitle).text = keyword
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            isMore = false
            // Resetting page before startLoadData makes a refresh ask for page 1 again, and isMore
            // false tells the observer to replace the rows instead of appending.
            page = 1
            startLoadData()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            // page is left as is here because the last observer call already advanced it to the
            // next page.
            isMore = true
            startLoadData()
        }
        //点击事件
        adapter.setOnItemClickListener { _, _, position ->
            if (type == 0) {
                val intent = Intent(this, ContentActivity::class.java)
                // Search results open by article ID in ContentActivity, while notices open their
                // url in WebActivity.
                intent.putExtra(KEY1, adapter.data[position].ID)
                ActivityUtils.startActivity(intent)
            } else {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra(KEY1, adapter.data[position].url)
                ActivityUtils.startActivity(intent)
            }
        }
    }

    override fun observerData() {
        viewModel.searchList.observe(this, Observer<PageHelper<Content>> {
            if (isMore) {
                adapter.addData(it.items)
                // Paging ends once the pages so far cover total: for example page 3 with pageSize
                // 10 and total 25 gives 30 ≥ 25, so no more data is offered.
                if (it.page * it.pageSize >= it.total) {
                    findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                }
            } else {
                adapter.setList(it.items)
                if (it.page * it.pageSize >= it.total) {
                    findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                }
            }
            // page follows the page number the server returned rather than a local count, so the
            // next request is the one after it.
            page = it.page + 1
        })
        // The notice list carries no total, so an empty result is the only end signal; a last page
        // that happens to be full still costs one more request that comes back empty.
        viewModel.smsList.observe(this, Observer {
            if (isMore) {
                if (it.isEmpty()) {
                    findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                } else {
                    adapter.addData(it)
                    findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                }
            } else {
                adapter.setList(it)
                if (it.isEmpty()) {
                    findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                }
            }
            // page is advanced here even when the result is empty.
            page++
        })
        viewModel.error.observe(this, Observer {
            // Any error ends a pending load-more or pull-to-refresh as failed.
            findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore(false)
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh(false)
        })
    }

    override fun startLoadData() {
        if (type == 0) {
            val map = HashMap<String, Any>()
            map["siteid"] = "YOUR_SITE_ID"
            // Search sends the page size as pagesize and notices send it as count; keyword is
            // forced non-null only for search, so a search started without KEY1 throws here.
            map["keyword"] = keyword!!
            map["page"] = page
            map["pagesize"] = PAGE_SIZE
            viewModel.searchList(map)
        } else {
            val map = HashMap<String, Any>()
            map["siteid"] = "YOUR_SITE_ID"
            map["page"] = page
            map["count"] = PAGE_SIZE
            viewModel.smsList(map)
        }

    }

    override fun createViewModel(): Class<SmsListViewModel> {
        return SmsListViewModel::class.java
    }
}
