/*
 * Drives the home tab of MainActivity against PortalServer: the ten section tabs, list paging and
 * refresh, banner, clicks that start article, web or video pages, the open, special and charm
 * pages, and search. home() stores privacy consent and launches the app; page() switches a
 * ViewPager2 and finds the fragment behind the shown view; items() reads adapter data while
 * click() taps real rows. Several tests stop the server partway to check that a failed refresh or
 * page load ends and keeps the rows already shown.
 */
package com.quanora.nanchong

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SPStaticUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanora.nanchong.entity.Content
import com.quanora.nanchong.ui.activity.ContentActivity
import com.quanora.nanchong.ui.activity.HtmlActivity
import com.quanora.nanchong.ui.activity.MainActivity
import com.quanora.nanchong.ui.activity.SearchActivity
import com.quanora.nanchong.ui.activity.SmsListActivity
import com.quanora.nanchong.ui.activity.VideoActivity
import com.quanora.nanchong.ui.activity.WebActivity
import com.quanora.nanchong.ui.fragment.CharmFragment
import com.quanora.nanchong.ui.fragment.ContentListFragment
import com.quanora.nanchong.ui.fragment.HomeFragment
import com.quanora.nanchong.ui.fragment.OpenFragment
import com.quanora.nanchong.ui.fragment.OpenListFragment
import com.quanora.nanchong.ui.fragment.SpecialFragment
import com.quanora.nanchong.ui.fragment.WebFragment
import com.quanora.nanchong.utils.KEY1
import com.quanora.nanchong.utils.KEY2
import com.quanora.nanchong.utils.PRIVACY
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class HomeTest : AppTest() {
    private fun home(): View {
        // With consent stored first, the privacy dialog stays away and the home fragment is the
        // first screen.
        SPStaticUtils.put(PRIVACY, true)
        return launch(MainActivity::class.java).supportFragmentManager.fragments.first { it is HomeFragment }.requireView()
    }

    /** Shows page [n] of [pager] and returns its fragment, of type [F], once its view is in place. */
    private inline fun <reified F : Fragment> page(pager: ViewPager2, n: Int): F {
        // ViewPager2 creates pages lazily, so the page view exists only after a later layout pass,
        // hence the wait.
        pager.currentItem = n
        var view: View? = null
        waitFor {
            // ViewPager2's only child is its internal RecyclerView; each item view is a container
            // whose first child is the fragment's own view.
            view = ((pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(n)?.itemView as ViewGroup?)?.getChildAt(0)
            view != null
        }
        // findFragment walks up from the view to the fragment that owns it; the assertion message
        // names the class actually found.
        val fragment = FragmentManager.findFragment<Fragment>(view!!)
        assertTrue("page $n is ${fragment.javaClass.simpleName}", fragment is F)
        return fragment as F
    }

    private fun pager(root: View) = root.findViewById<ViewPager2>(R.id.viewPager)
    private fun list(fragment: Fragment) = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerview)
    private fun refresh(root: View) = root.findViewById<SmartRefreshLayout>(R.id.refresh)
    private fun webView(fragment: WebFragment) = (fragment.requireView() as ViewGroup).getChildAt(0) as WebView
    /**
     * Works for any list whose adapter holds Content items; any other item type fails the cast.
     */
    private fun items(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data.map { it as Content }
    /**
     * news(1..3) gives the titles of items 1 to 3, such as "城市要闻第1条".
     */
    private fun news(numbers: IntRange) = numbers.map { "城市要闻第${it}条" }

    /** Clicks item [position] as a user would (after any header) and returns the page it starts. */
    private fun click(list: RecyclerView, position: Int): Intent {
        // Adapter positions count the header rows: with the banner header, item 0 sits at adapter
        // position 1.
        val at = position + (list.adapter as BaseQuickAdapter<*, *>).headerLayoutCount
        list.scrollToPosition(at)
        // scrollToPosition only takes effect on the next layout, so the holder may not exist yet.
        waitFor { list.findViewHolderForAdapterPosition(at) != null }
        list.findViewHolderForAdapterPosition(at)!!.itemView.performClick()
        // nextStartedActivity removes the intent from Robolectric's queue, so each click's intent
        // is read once; !! fails when nothing was started.
        return nextStarted()!!
    }

    /** Loads the next page as a pull-up does; returns whether there was one to load. */
    private fun loadMore(refresh: SmartRefreshLayout): Boolean {
        // Waiting for the idle state first means a false result reflects the end of the data
        // rather than a refresh still in progress.
        waitFor { refresh.state == RefreshState.None }
        return refresh.autoLoadMore()
    }

    @Test
    fun homeListShowsBannerAndTitlesPagesToTheEndAndRefreshReplacesOrFails() {
        val root = home()
        assertEquals(listOf("南充要闻", "公示公告", "便民信息", "政府常务会议", "领导之窗", "信息公开", "专题专栏", "视频南充", "图说南充", "魅力南充"), tabs(root))
        val page = page<ContentListFragment>(pager(root), 0)
        val list = list(page)
        waitFor { items(list).isNotEmpty() }
        // The first page holds 10 items; the next page adds 2 more, 12 in total.
        assertEquals(news(1..10), items(list).map { it.title })
        // Adapter position 1, the first item after the banner header.
        assertEquals("城市要闻第1条", text(list.findViewHolderForAdapterPosition(1)!!.itemView, R.id.contentTitle))
        val banner = (list.adapter as BaseQuickAdapter<*, *>).headerLayout!!.findViewById<Banner<*, *>>(R.id.banner)
        waitFor { banner.realCount > 0 }
        // The banner's items are read through its adapter by real index up to realCount.
        assertEquals(listOf("h1", "h3", "h5", "h7", "h9"), (0 until banner.realCount).map { (banner.adapter.getData(it) as Content).ID })

        val refresh = refresh(page.requireView())
        assertTrue(loadMore(refresh))
        waitFor { items(list).size == 12 }
        assertEquals(news(1..12), items(list).map { it.title })
        assertFalse("no page after 12 of 12", loadMore(refresh))

        // A refresh reloads only the first page, so the list drops from 12 back to 10.
        assertTrue(refresh.autoRefresh())
        waitFor { items(list).size == 10 }
        assertEquals(news(1..10), items(list).map { it.title })

        // With the server down the refresh fails; assertRefreshEnds checks it still returns to
        // idle, and the rows stay as they were.
        server.stop()
        assertRefreshEnds(refresh)
        assertEquals(news(1..10), items(list).map { it.title })
    }

    @Test
    fun listClicksOpenArticlesByIdOtherLinksAsWebPagesAndVideoPageItemsAsVideos() {
        val pager = pager(home())
        val news = list(page<ContentListFragment>(pager, 0))
        waitFor { items(news).isNotEmpty() }
        // A news item starts ContentActivity with its ID as KEY1.
        assertStarted(ContentActivity::class.java, "h1", click(news, 0))

        val notices = list(page<ContentListFragment>(pager, 1))
        waitFor { items(notices).size == 2 }
        // The notices page's second item starts WebActivity with its link as KEY1.
        assertStarted(WebActivity::class.java, "http://www.city-portal.example/news/g2.html", click(notices, 1))

        val videos = list(page<ContentListFragment>(pager, 7))
        waitFor { items(videos).isNotEmpty() }
        // v1 shares an article link too: on the video page the video wins.
        assertStarted(VideoActivity::class.java, "v1", click(videos, 0))
    }

    @Test
    fun leadersPageLoadsItsAddress() {
        // Page 4 is a WebFragment that loads a fixed address rather than a list.
        val web = webView(page(pager(home()), 4))
        assertEquals("http://www.city-portal.example/ios/ldxx.html", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun openPageDropsTheThirdColumnAndShowsColumnsByContentIdOrAddress() {
        val open = page<OpenFragment>(pager(home()), 5).requireView()
        waitFor { tabs(open).isNotEmpty() }
        // The open page's inner tabs, in the order the pager pages below use.
        assertEquals(listOf("公开指南", "机构信息", "公开目录", "财政预决算"), tabs(open))
        val columns = pager(open)

        // This page loads the HTML as given, unwrapped by getHtmlData, through
        // loadDataWithBaseURL.
        val guide = shadowOf(webView(page(columns, 0))).lastLoadDataWithBaseURL
        assertEquals("<h3>公开指南</h3><p>依申请公开办法。</p>", guide.data)

        val offices = list(page<OpenListFragment>(columns, 1))
        waitFor { items(offices).isNotEmpty() }
        assertEquals(listOf("机构职能", "领导分工"), items(offices).map { it.title })
        assertStarted(ContentActivity::class.java, "x1a", click(offices, 0))
        server.stop()
        // The list's parent is the SmartRefreshLayout; the refresh must end even with the server
        // stopped.
        assertRefreshEnds(refresh(offices.parent as View))

        // The third column loads its page by address instead of showing a list.
        assertEquals("http://www.city-portal.example/xxgk/ml.html", shadowOf(webView(page(columns, 2))).lastLoadedUrl)
    }

    @Test
    fun specialPageShowsTopicsOpensTheirPagesAndEndsAFailedRefresh() {
        val topics = list(page<SpecialFragment>(pager(home()), 6))
        waitFor { items(topics).isNotEmpty() }
        // Topics are read by name, not title.
        assertEquals(listOf("文明城市创建", "乡村振兴", "优化营商环境"), items(topics).map { it.name })
        assertEquals("文明城市创建", text(topics.findViewHolderForAdapterPosition(0)!!.itemView, R.id.specialName))
        assertStarted(WebActivity::class.java, "http://www.city-portal.example/zt/s1.html", click(topics, 0))
        server.stop()
        assertRefreshEnds(refresh(topics.parent as View))
        // The failed refresh leaves all 3 topics in place.
        assertEquals(3, items(topics).size)
    }

    @Test
    fun charmButtonsOpenTheirSectionsHtml() {
        val charm = page<CharmFragment>(pager(home()), 9).requireView()
        val buttons = listOf(R.id.charmBt1, R.id.charmBt2, R.id.charmBt3, R.id.charmBt4, R.id.charmBt5, R.id.charmBt6)
        val names = listOf("市情概览", "行政区域", "自然资源", "经济建设", "人口统计", "社会事业")
        val html = listOf("一座江边城市。", "下辖三区六县。", "水土资源丰富。", "经济稳步增长。", "常住人口稳定。", "教育医疗均衡。").map { "<p>$it</p>" }
        // The buttons get their listeners only after the page's data arrives, so clicking earlier
        // would start nothing.
        waitFor { buttons.all { charm.findViewById<View>(it).hasOnClickListeners() } }
        buttons.forEachIndexed { i, id ->
            val button = charm.findViewById<Button>(id)
            assertEquals(names[i], button.text.toString())
            button.performClick()
            val intent = nextStarted()!!
            // Each button passes its section's HTML as KEY1 and its name as KEY2.
            assertStarted(HtmlActivity::class.java, html[i], intent)
            assertEquals(names[i], intent.getStringExtra(KEY2))
        }
    }

    @Test
    fun searchFromHomeStartsTheResultListAndCloses() {
        home().findViewById<View>(R.id.homeSearch).performClick()
        val opened = nextStarted()!!
        assertEquals(SearchActivity::class.java.name, opened.component!!.className)
        val search = Robolectric.buildActivity(SearchActivity::class.java, opened).setup().get()
        search.findViewById<EditText>(R.id.searchEt).setText("要闻")
        // The button on the right of the search bar submits the keyword.
        search.findViewById<View>(R.id.mainRight).performClick()
        val results = nextStarted()!!
        assertStarted(SmsListActivity::class.java, "要闻", results)
        // The default of -1 tells a missing extra apart from the expected 0.
        assertEquals(0, results.getIntExtra(KEY2, -1))
        // Search closes itself once the result list is started.
        assertTrue(search.isFinishing)
    }

    @Test
    fun emptyKeywordOnlyAsksForOne() {
        val search = launch(SearchActivity::class.java)
        search.findViewById<View>(R.id.mainRight).performClick()
        // An empty keyword only shows a toast; nothing starts and the page stays open.
        waitFor { toast() == "请输入搜索内容" }
        assertNull(nextStarted())
        assertFalse(search.isFinishing)
    }

    @Test
    fun searchResultsPageToTheEndAndOpenArticles() {
        // launch puts Int values as int extras, matching the activity's integer read of KEY2.
        val results = launch(SmsListActivity::class.java, KEY1 to "要闻", KEY2 to 0)
        assertEquals("要闻", text(results.window.decorView, R.id.mainTitle))
        val list = results.findViewById<RecyclerView>(R.id.recyclerview)
        waitFor { items(list).isNotEmpty() }
        assertEquals(news(1..10), items(list).map { it.title })
        val refresh = refresh(results.window.decorView)
        assertTrue(loadMore(refresh))
        waitFor { items(list).size == 12 }
        assertEquals(news(1..12), items(list).map { it.title })
        assertFalse("no page after 12 of 12", loadMore(refresh))
        // Position 10 is the 11th item, which arrived with the second page; click scrolls it into
        // view first.
        assertStarted(ContentActivity::class.java, "h11", click(list, 10))
    }

    @Test
    fun failedLoadMoreOrRefreshKeepsTheListAndCanBeRetried() {
        val results = launch(SmsListActivity::class.java, KEY1 to "要闻", KEY2 to 0)
        val list = results.findViewById<RecyclerView>(R.id.recyclerview)
        waitFor { items(list).isNotEmpty() }
        val refresh = refresh(results.window.decorView)
        server.stop()
        // The load starts even though the server is down; it then fails with a network-error toast
        // and the list keeps its 10 rows.
        assertTrue(loadMore(refresh))
        waitFor { toast()?.startsWith("网络错误") == true }
        waitFor { refresh.state == RefreshState.None }
        assertEquals(news(1..10), items(list).map { it.title })

        server.start()
        // The failure did not mark the list as finished, so the next load is allowed and brings
        // the missing 2.
        assertTrue("a failed page is not the end", loadMore(refresh))
        waitFor { items(list).size == 12 }
        server.stop()
        // A failed refresh keeps all 12 rows rather than falling back to the first page.
        assertRefreshEnds(refresh)
        assertEquals(news(1..12), items(list).map { it.title })
    }
}
