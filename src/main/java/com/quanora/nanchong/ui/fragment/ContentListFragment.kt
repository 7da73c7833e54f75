/*
 * Shows a paged, pull-to-refresh list of content for one column, picked by an integer argument,
 * and for type 0 also a banner header above the list. The refresh and load-more listeners set
 * isMore and page, then call startLoadData, which builds a request map and passes it to the view
 * model. The data observer either replaces or appends the items, tells the refresh layout whether
 * more pages remain, and moves page forward. For type 0, a separate banner request fills
 * bannerList, which the header Banner shows.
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
import com.quanora.nanchong.ui.activity.VideoActivity
import com.quanora.nanchong.ui.activity.WebActivity
import com.quanora.nanchong.ui.adapter.ContentAdapter
import com.quanora.nanchong.ui.adapter.ImageTitleAdapter
import com.quanora.nanchong.utils.KEY1
import com.quanora.nanchong.utils.PAGE_SIZE
import com.quanora.nanchong.utils.SITE_ID
import com.quanora.nanchong.viewmodel.ContentListViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.config.BannerConfig
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.util.BannerUtils

class ContentListFragment : BaseFragment<ContentListViewModel>() {

    /**
     * Null when the fragment has no arguments, and 0 when the arguments lack KEY1. Both cases fall
     * through to the else branch of key, but only 0 also gets the banner.
     */
    private val type by lazy {
        arguments?.getInt(KEY1, 0)
    }
    /**
     * Column identifier sent as columnID. Any type not listed, including 0 and null, uses the else
     * value, which is the same column startLoadData requests for the banner.
     */
    private val key: String by lazy {
        when (type) {
            1 -> "a019ba74-cbf1-4154-aa16-5b495705e436"
            2 -> "4dc895bf-5595-4029-bdd3-256d0b832869"
            3 -> "60f9d528-e667-4591-a0dd-32b6a2f599ba"
            7 -> "3f7261dd-3bce-47ab-88e3-4d720cf9ca10"
            8 -> "d1c10994-3691-41f1-811e-c6747b0465a4"
            100 -> "d1770050-12aa-4b7d-80ba-cfcfeb78923b"
            101 -> "4a0d9432-c6ae-42f9-8fc7-5cead6f93861"
            102 -> "472103ec-f476-4052-a564-81576a16a35b"
            103 -> "aa29c4d7-38c0-4a94-8da1-f688c397d54a"
            104 -> "c441dfab-a82a-40cd-8b04-e7cb1c3f278e"
            105 -> "f0ab47db-474f-4d6f-b62e-cdc6adb4d730"
            106 -> "2b487a1f-c68d-4ddf-9ca9-6f1535f585ab"
            else -> "e6efd6e2-3d3c-4584-8ccb-d27bba4fb175"
        }
    }
    private val adapter by lazy {
        ContentAdapter(R.layout.item_content)
    }
    /**
     * Tells the data observer whether a response appends (load more) or replaces the list
     * (refresh).
     */
    private var isMore = false
    /**
     * Next page to request. The data observer sets it from each response.
     */
    private var page = 1

    //banner
    private val bannerList by lazy {
        mutableListOf<Content>()
    }
    /**
     * Set only in initView when type is 0.
     */
    private lateinit var banner: Banner<Content, ImageTitleAdapter>


    override fun getLayoutId(): Int = R.layout.base_recyclerview

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
            LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerview)
            .addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL))
        if (type == 0) {
            // The RecyclerView is passed only for layout params. attachToRoot is false because
            // addHeaderView places the view.
            val view = layoutInflater.inflate(
                R.layout.item_banner,
                requireView().findViewById<RecyclerView>(R.id.recyclerview),
                false
            )
            banner = view.findViewById(R.id.banner)
            banner.setAdapter(ImageTitleAdapter(bannerList))
            banner.addBannerLifecycleObserver(viewLifecycleOwner)//添加生命周期观察者
            banner.setIndicator(CircleIndicator(mContext))
            banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
            // Right margin is BannerConfig.INDICATOR_MARGIN and bottom margin is 12dp converted to
            // pixels.
            banner.setIndicatorMargins(
                IndicatorConfig.Margins(
                    0,
                    0,
                    BannerConfig.INDICATOR_MARGIN,
                    BannerUtils.dp2px(12F).toInt()
                )
            )
            // Items that are not Content are ignored. A Content opens ContentActivity with its ID
            // under KEY1.
            banner.setOnBannerListener { data, position ->
                if (data is Content) {
                    val intent = Intent(mContext, ContentActivity::class.java)
                    intent.putExtra(KEY1, data.ID)
                    ActivityUtils.startActivity(intent)
                }
            }
            adapter.addHeaderView(view)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
    }

    override fun initEvent() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            // Refresh goes back to page 1 and replace mode.
            isMore = false
            page = 1
            startLoadData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            // page is not changed here because the data observer already moved it past the last
            // loaded page.
            isMore = true
            startLoadData()
        }
        // Type 7 always opens VideoActivity by ID. Otherwise, a share link containing the given
        // prefix opens ContentActivity by ID, and any other link opens WebActivity with the share
        // string.
        adapter.setOnItemClickListener { _, _, position ->
            if (type != 7) {
                if (adapter.data[position].share.contains("http://www.nanchong.gov.cn/news/show/")) {
                    val intent = Intent(mContext, ContentActivity::class.java)
                    intent.putExtra(KEY1, adapter.data[position].ID)
                    ActivityUtils.startActivity(intent)
                } else {
                    val intent = Intent(mContext, WebActivity::class.java)
                    intent.putExtra(KEY1, adapter.data[position].share)
                    ActivityUtils.startActivity(intent)
                }

            } else {
                val intent = Intent(mContext, VideoActivity::class.java)
                intent.putExtra(KEY1, adapter.data[position].ID)
                ActivityUtils.startActivity(intent)
            }
        }
    }

    override fun observerData() {
        viewModel.apply {
            data.observe(viewLifecycleOwner) {
                if (isMore) {
                    adapter.addData(it.items)
                    // The last page is reached when page × pageSize covers total. For example,
                    // page 3, size 10, total 25 gives 30 ≥ 25, so there is no more data; page 2
                    // gives 20 < 25, so loading can go on.
                    if (it.page * it.pageSize >= it.total) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                    }
                } else {
                    adapter.setList(it.items)
                    if (it.page * it.pageSize >= it.total) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefreshWithNoMoreData()
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                    }
                }
                // For example, a response for page 1 sets page to 2, which the next load-more
                // sends.
                page = it.page + 1
            }
            // Both finish calls are made with false, so whichever action is running, refresh or
            // load more, stops as failed.
            error.observe(viewLifecycleOwner) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore(false)
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh(false)
            }
            // Inside apply, banner means the view model's banner data, so the fragment's Banner
            // view needs the this@ContentListFragment qualifier.
            banner.observe(viewLifecycleOwner) {
                bannerList.clear()
                bannerList.addAll(it)
                this@ContentListFragment.banner.setDatas(bannerList)
            }
        }
    }

    override fun startLoadData() {
        val map = HashMap<String, Any>()
        map["siteid"] = SITE_ID
        map["columnID"] = key
        map["page"] = page
        map["pagesize"] = PAGE_SIZE
        viewModel.initData(map)
        // The banner is asked for only on type 0 and only on refreshes or first loads, with count
        // 5. That is also the only case in which the banner view was created.
        if (type == 0 && !isMore) {
            val map1 = HashMap<String, Any>()
            map1["siteid"] = SITE_ID
            map1["columnID"] = "e6efd6e2-3d3c-4584-8ccb-d27bba4fb175"
            map1["count"] = 5
            viewModel.initBanner(map1)
        }
    }

    override fun createViewModel(): Class<ContentListViewModel> = ContentListViewModel::class.java
}
