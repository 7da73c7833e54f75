/*
 * Shows a paged, pull-to-refresh list of content for one column, named by the KEY1 argument. The
 * refresh and load-more listeners set isMore and page and then call startLoadData, which sends the
 * current page to the view model. The data observer reads that shared state to replace or append
 * items, ends the running gesture and advances page. Tapping an item opens ContentActivity with
 * its ID.
 */
package com.quanora.nanchong.ui.fragment

import android.content.Intent
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.quanora.nanchong.R
import com.quanora.nanchong.base.BaseFragment
import com.quanora.nanchong.ui.activity.ContentActivity
import com.quanora.nanchong.ui.adapter.ContentAdapter
import com.quanora.nanchong.utils.KEY1
import com.quanora.nanchong.utils.PAGE_SIZE
import com.quanora.nanchong.utils.SITE_ID
import com.quanora.nanchong.viewmodel.ContentListViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class OpenListFragment:BaseFragment<ContentListViewModel>(){
    override fun getLayoutId()=R.layout.base_recyclerview

    /**
     * This is read on first use, and startLoadData asserts it is non-null, so the fragment must be
     * created with a KEY1 string argument.
     */
    private val key by lazy {
        arguments?.getString(KEY1)
    }

    private val adapter by lazy {
        ContentAdapter(R.layout.item_content)
    }

    /**
     * The listeners set this before loading, and it tells the observer whether to append to the
     * list or replace it.
     */
    private var isMore=false

    /**
     * This is the next page to request. A refresh resets it to 1, and each result sets it to the
     * returned page plus one.
     */
    private var page =1

    override fun createViewModel() = ContentListViewModel::class.java

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerview).run {
            layoutManager=LinearLayoutManager(mContext)
            addItemDecoration(
                DividerItemDecoration(
                    mContext,
                    DividerItemDecoration.VERTICAL
                )
            )
            adapter=this@OpenListFragment.adapter
        }
    }

    override fun initEvent() {
       requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            isMore=false
            page=1
            startLoadData()
        }
       requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            isMore=true
            startLoadData()
        }
        adapter.setOnItemClickListener { _, _, position ->
           val intent =  Intent(mContext,ContentActivity::class.java)
            intent.putExtra(KEY1,adapter.data[position].ID)
            ActivityUtils.startActivity(intent)
        }
    }

    override fun observerData() {
        viewModel.data.observe(viewLifecycleOwner){
            if(isMore){
                adapter.addData(it.items)
                // All pages are loaded once page times pageSize reaches total. For example, page 3
                // with a page size of 20 against a total of 55 gives 60 >= 55, so load-more is
                // closed.
                if (it.page*it.pageSize>=it.total){
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                }else{
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                }

            }else{
                adapter.setList(it.items)
                if (it.page*it.pageSize>=it.total){
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                    // A refresh whose first page already covers the total also closes load-more,
                    // so the footer shows that there is no more data.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                }else{
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                }
            }
            // This comes from the response rather than being counted locally, so the next
            // load-more asks for the page after the one actually returned.
            page=it.page+1
        }

        viewModel.error.observe(viewLifecycleOwner){
            // The load-more or refresh in progress is finished, as failed.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh(false)
        }
    }

    override fun startLoadData() {
        viewModel.initData(
            mutableMapOf<String, Any>().apply {
                put("siteid",SITE_ID)
                put("columnID",key!!)
                put("page",page)
                put("pagesize",PAGE_SIZE)
            }
        )
    }

}
