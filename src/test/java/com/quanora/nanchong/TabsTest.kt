/*
 * Covers the files, service, exchange and my tabs of MainActivity, plus the notices list reached
 * from the exchange tab. tab() launches the app anew and keeps the activity in a field that page()
 * then searches, so tab() must come first in each test. Pager pages are picked out by their KEY1
 * int argument. shown() and click() work on laid-out row views rather than adapter data, so they
 * check what a user sees and positions count visible children. Some tests stop the server to check
 * that a failed refresh ends and keeps the rows.
 */
package com.quanora.nanchong

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quanora.nanchong.ui.activity.ContentActivity
import com.quanora.nanchong.ui.activity.MainActivity
import com.quanora.nanchong.ui.activity.SmsListActivity
import com.quanora.nanchong.ui.activity.WebActivity
import com.quanora.nanchong.ui.fragment.ContentListFragment
import com.quanora.nanchong.ui.fragment.ExchangeFragment
import com.quanora.nanchong.ui.fragment.ExchangeListFragment
import com.quanora.nanchong.ui.fragment.FileFragment
import com.quanora.nanchong.ui.fragment.MyFragment
import com.quanora.nanchong.ui.fragment.ServiceFragment
import com.quanora.nanchong.utils.PRIVACY
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class TabsTest : AppTest() {
    private lateinit var activity: MainActivity

    /** Starts the app (privacy already accepted) on the bottom tab [item] and returns its fragment. */
    private inline fun <reified F : Fragment> tab(item: Int): F {
        SPStaticUtils.put(PRIVACY, true)
        // Each call launches a new MainActivity, replacing the one kept by an earlier call.
        activity = launch(MainActivity::class.java)
        activity.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = item
        // single fails unless exactly one fragment of type F is added.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<F>().single()
        // The tab switch runs as a fragment transaction, so visibility changes only after the
        // looper runs.
        waitFor { fragment.isVisible }
        return fragment
    }

    /** The list of the ViewPager2 page of class [F] built with KEY1 [key], once it exists. */
    private inline fun <reified F : Fragment> page(key: Int): RecyclerView {
        var list: RecyclerView? = null
        waitFor {
            // Pager pages are identified by their KEY1 int argument; a page whose view is not
            // created yet yields null and the wait goes on.
            list = activity.supportFragmentManager.fragments.filterIsInstance<F>()
                .firstOrNull { it.arguments?.getInt("KEY1") == key }?.view?.findViewById(R.id.recyclerview)
            list != null
        }
        return list!!
    }

    /** What the rows of [list] show in [ids] (joined by a space), once they are laid out. */
    private fun shown(list: RecyclerView, ids: List<Int> = listOf(R.id.contentTitle)): List<String> {
        // After a data change the rows are rebound only on the next layout, so a pending layout
        // request would mean the texts may still be stale.
        waitFor { list.childCount > 0 && !list.isLayoutRequested }
        // Each row's texts for the given ids are joined by a space; with the name and right ids a
        // row reads like "清除缓存 1.000KB".
        return (0 until list.childCount).map { row -> ids.joinToString(" ") { text(list.getChildAt(row), it) } }
    }

    /** Taps the laid-out row [position] and returns the started intent. */
    private fun click(list: RecyclerView, position: Int): Intent {
        // The index is a child index, so it matches the adapter position only while the list is
        // unscrolled.
        list.getChildAt(position).performClick()
        return nextStarted()!!
    }

    @Test
    fun filesTabHasSevenTabsAndListsTheFirstColumn() {
        val files = tab<FileFragment>(R.id.main_item2)
        assertEquals(listOf("国省文件", "南府发", "南府函", "南府办发", "南府办函", "其他文件", "政策解读"), tabs(files.requireView()))
        // The files tab's first column is the page built with KEY1 100.
        assertEquals(listOf("国省文件1", "国省文件2"), shown(page<ContentListFragment>(100)))
    }

    @Test
    fun serviceTabListsTheFirstGroupAndOpensAnItemAsAWebPage() {
        val service = tab<ServiceFragment>(R.id.main_item3).requireView()
        val list = service.findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals(listOf("社保查询", "公积金", "户籍办理"), shown(list))
        assertEquals("个人办事", text(service, R.id.serviceBtn1))
        assertEquals("法人办事", text(service, R.id.serviceBtn2))
        // The first group's button starts out selected.
        assertTrue(service.findViewById<TextView>(R.id.serviceBtn1).isSelected)

        val intent = click(list, 1)
        assertStarted(WebActivity::class.java, "http://www.city-portal.example/zwfw/gjj.html", intent)
        // Service items pass the item's name as KEY2 for the web page's title.
        assertEquals("公积金", intent.getStringExtra("KEY2"))
    }

    @Test
    fun serviceButtonsSwitchTheGroupAndTheSelection() {
        val service = tab<ServiceFragment>(R.id.main_item3).requireView()
        val list = service.findViewById<RecyclerView>(R.id.recyclerview)
        val (first, second) = listOf(R.id.serviceBtn1, R.id.serviceBtn2).map { service.findViewById<TextView>(it) }
        // Rows must be present before switching, or the first group's answer could arrive after
        // the switch.
        waitFor { list.childCount > 0 }
        second.performClick()
        // Switching groups replaces the rows and moves the selection to the pressed button;
        // switching back restores the first group.
        assertEquals(listOf("企业开办", "税务登记"), shown(list))
        assertTrue(second.isSelected && !first.isSelected)
        assertEquals("税务登记", click(list, 1).getStringExtra("KEY2"))
        first.performClick()
        assertEquals(listOf("社保查询", "公积金", "户籍办理"), shown(list))
        assertTrue(first.isSelected && !second.isSelected)
    }

    @Test
    fun exchangeTabListsInterviewsThatOpenAsWebPagesAndEndsAFailedRefresh() {
        val exchange = tab<ExchangeFragment>(R.id.main_item4)
        assertEquals(listOf("在线访谈", "征集调查", "结果反馈"), tabs(exchange.requireView()))
        val list = page<ExchangeListFragment>(0)
        assertEquals(listOf("聊聊城市交通", "就业政策解读"), shown(list))
        // Interview items open as web pages with their link as KEY1.
        assertStarted(WebActivity::class.java, "http://www.city-portal.example/zxft/i1.html", click(list, 0))
        server.stop()
        // The list's parent is the SmartRefreshLayout; with the server down the refresh must still
        // end and the two rows remain.
        assertRefreshEnds(list.parent as SmartRefreshLayout)
        assertEquals(listOf("聊聊城市交通", "就业政策解读"), shown(list))
    }

    @Test
    fun resultFeedbackPageListsItsColumnAndOpensArticlesById() {
        val exchange = tab<ExchangeFragment>(R.id.main_item4)
        // Jumps straight to page 2 without smooth scrolling, so that page is created directly.
        exchange.requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(2, false)
        val list = page<ExchangeListFragment>(2)
        assertEquals(listOf("意见征集结果反馈", "网民留言选登"), shown(list))
        // Result-feedback items open as articles by ID instead of as web pages.
        assertStarted(ContentActivity::class.java, "e2", click(list, 1))
    }

    @Test
    fun exchangeCallButtonsOpenTheDialer() {
        val dialer = ComponentName("com.example.dialer", "com.example.dialer.Dial")
        // Registers an activity answering ACTION_DIAL with a tel: Uri, so the dial intent resolves
        // on Robolectric's package manager.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).run {
            addActivityIfNotPresent(dialer)
            addIntentFilterForActivity(dialer, IntentFilter(Intent.ACTION_DIAL).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("tel")
            })
        }
        val exchange = tab<ExchangeFragment>(R.id.main_item4).requireView()
        // Each call button starts the dialer with its own number.
        for ((button, number) in listOf(R.id.exchangeLeft to "tel:96960", R.id.exchangeRight to "tel:12345")) {
            exchange.findViewById<View>(button).performClick()
            val intent = nextStarted()!!
            assertEquals("android.intent.action.DIAL", intent.action)
            assertEquals(number, intent.dataString)
        }
    }

    @Test
    fun noticesOpenFromTheExchangeTabAndTheirItemsOpenAsWebPages() {
        tab<ExchangeFragment>(R.id.main_item4).requireView().findViewById<View>(R.id.exchangeBt1).performClick()
        val start = nextStarted()!!
        // The notices button sends 1 as KEY2, so a missing extra, read as 0 here, fails the check.
        assertEquals(1, start.getIntExtra("KEY2", 0))
        // The started intent is built into SmsListActivity to check where it leads.
        val notices = Robolectric.buildActivity(SmsListActivity::class.java, start).setup().get()
        assertEquals("最新短信选登", text(notices.window.decorView, R.id.mainTitle))
        val list = notices.findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals(listOf("关于小区停车的建议", "咨询入学报名时间", "反映路灯不亮"), shown(list))
        assertStarted(WebActivity::class.java, "http://www.city-portal.example/ldxx/n2.html", click(list, 1))
    }

    @Test
    fun loadingNoticesPastTheEndEndsTheListWithNoMoreData() {
        // KEY2 is passed as an int, as launch does for Int values.
        val notices = launch(SmsListActivity::class.java, "KEY1" to "最新短信选登", "KEY2" to 1)
        val list = notices.findViewById<RecyclerView>(R.id.recyclerview)
        val refresh = notices.findViewById<SmartRefreshLayout>(R.id.refresh)
        // The no-more-data flag is private in SmartRefreshLayout, so it is read through
        // reflection.
        val noMoreData = SmartRefreshLayout::class.java.getDeclaredField("mFooterNoMoreData").apply { isAccessible = true }
        waitFor { list.adapter!!.itemCount > 0 }
        assertFalse(noMoreData.getBoolean(refresh))
        // Loading past the last notice sets the no-more-data flag instead of adding rows, so the
        // count stays at 3.
        assertTrue(refresh.autoLoadMore())
        waitFor { noMoreData.getBoolean(refresh) }
        assertEquals(3, list.adapter!!.itemCount)
    }

    @Test
    fun myTabClearsTheCacheAndShowsTheNewSize() {
        // Puts 1024 bytes in the external app cache so the cache row shows 1.000KB.
        val cached = File(PathUtils.getExternalAppCachePath(), "page.html").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(1024)) }
        val list = tab<MyFragment>(R.id.main_item5).requireView().findViewById<RecyclerView>(R.id.recyclerview)
        val row = listOf(R.id.myNamme, R.id.myRight)
        assertEquals(listOf("清除缓存 1.000KB", "当前版本 1.0"), shown(list, row))

        // Tapping the cache row deletes the file before the click returns; the toast and the
        // updated size follow.
        list.getChildAt(0).performClick()
        assertFalse(cached.exists())
        waitFor { toast() == "清楚缓存成功" }
        // With the cache empty the size reads 0.000B, while the version row is unchanged.
        assertEquals(listOf("清除缓存 0.000B", "当前版本 1.0"), shown(list, row))
    }
}
