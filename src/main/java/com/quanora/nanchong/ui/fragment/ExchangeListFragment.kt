/*
 * Shows one paged list of Content items whose source is chosen by the integer type in the fragment
 * arguments, with SmartRefreshLayout pull-to-refresh and load-more. The refresh and load-more
 * listeners set page and isMore, then call startLoadData, which sends a request through the view
 * model. The data or dataList observer then replaces or appends adapter rows, closes the matching
 * refresh state and moves page on. Because the listeners and observers share page and isMore,
 * isMore must be set before each request.
 */
package com.quanora.nanchong.ui.fragment

import android.content.Intent
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.quanora.nanchong.R
import com.quanora.nanchong.base.BaseFragment
import com.quanora.nanchong.entity.Content
import com.quanora.nanchong.ui.activity.ContentActivity
import com.quanora.nanchong.ui.activity.WebActivity
import com.quanora.nanchong.ui.adapter.ExchangeAdapter
import com.quanora.nanchong.utils.KEY1
import com.quanora.nanchong.utils.PAGE_SIZE
import com.quanora.nanchong.utils.SITE_ID
import com.quanora.nanchong.viewmodel.ExchangeListViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class ExchangeListFragment : BaseFragment<ExchangeListViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.base_recyclerview
    }

    override fun createViewModel(): Class<ExchangeListViewModel> {
        return ExchangeListViewModel::class.java
    }

    /**
     * Read once from the arguments under KEY1: it is 0 when the key is absent and null when the
     * fragment has no arguments.
     */
    private val type by lazy {
        arguments?.getInt(KEY1,0)
    }
    /**
     * Built on first use with the non-null type, so it must not be touched on a fragment created
     * without arguments.
     */
    private val adapter by lazy {
        ExchangeAdapter(R.layout.item_content,type!!)
    }
    /**
     * One-based index of the next page to request; refresh resets it to 1 and the observer that
     * gets a reply moves it forward.
     */
    private var page = 1
    /**
     * True while the pending request came from load-more, so its reply is appended instead of
     * replacing the list.
     */
    private var isMore = false

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerview).run {
            layoutManager = LinearLayoutManager(mContext)
            addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL))
            adapter = this@ExchangeListFragment.adapter
        }
    }

    override fun observerData() {
        viewModel.data.observe(viewLifecycleOwner) {
            if (isMore) {
                adapter.addData(it.items)
                // The reply's paging fields decide the end: page 3 with pageSize 10 and total 25
                // gives 30 >= 25, so load-more is closed for good.
                if (it.page * it.pageSize >= it.total) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                }
            } else {
                adapter.setList(it.items)
                if (it.page * it.pageSize >= it.total) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                }
            }
            // The next page is taken from the reply rather than counted here, so it follows the
            // page the server says it returned.
            page = it.page + 1
        }
        // This reply type has no paging totals, so an empty list is the only sign that nothing
        // more is left.
        viewModel.dataList.observe(viewLifecycleOwner) {
            if (isMore) {
                if (it.isEmpty()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
                        .finishLoadMoreWithNoMoreData()
                } else {
                    adapter.addData(it)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                }
            } else {
                adapter.setList(it)
                if (it.isEmpty()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
                        .finishLoadMoreWithNoMoreData()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                }
            }
            page += 1
        }
        viewModel.error.observe(viewLifecycleOwner) {
            // Any failure ends load-more or refresh with the failed state.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh(false)
        }
    }

    override fun initEvent() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .setOnRefreshListener {
                // Refresh starts over at page 1; without the reset, a pull after several
                // load-mores would request a later page and replace the whole list with it.
                isMore = false
                page = 1
                startLoadData()
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .setOnLoadMoreListener {
                // page is left as the last reply set it, so load-more asks for the page after the
                // one already shown.
                isMore = true
                startLoadData()
            }
        adapter.setOnItemClickListener { adapter, view, position ->
            if(type==null || type!=2){
                val intent = Intent(mContext, WebActivity::class.java)
                intent.putExtra(KEY1,(adapter.data[position] as Content).url)
                ActivityUtils.startActivity(intent)
            }else{
                val intent = Intent(mContext, ContentActivity::class.java)
                intent.putExtra(KEY1,(adapter.data[position] as Content).ID)
                ActivityUtils.startActivity(intent)
            }
        }
    }

    override fun startLoadData() {
        // Types 0 and 1 send the page as pageindex; every other type, 2 included, goes to
        // contentList with a page key and a fixed columnID.
        when (type) {
            0 -> {
                val map = HashMap<String, Any>().apply {
                    put("siteid", SITE_ID)
                    put("pageindex", page)
                    put("pagesize", PAGE_SIZE)
                }
                viewModel.zxList(map)
            }

            1 -> {
                val map = HashMap<String, Any>().apply {
                    put("siteid", SITE_ID)
                    put("pageindex", page)
                    put("pagesize", PAGE_SIZE)
                }
                viewModel.zjList(map)
            }

            else -> {
                val map = HashMap<String, Any>().apply {
                    put("siteid", SITE_ID)
                    put("columnID", "56f869fe-bc02-4a34-8ce5-ce63124f3ba6")
                    put("page", page)
                    put("pagesize", PAGE_SIZE)
                }
                viewModel.contentList(map)
            }
        }
    }
}
