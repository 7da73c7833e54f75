/*
 * Builds the exchange screen: a toolbar with no navigation icon, a ViewPager2 of three pages
 * labelled by tabs, and five click targets. Three of them open activities and two open the phone
 * dialer. No data is observed: NoDataViewModel is only given to BaseFragment, and observerData
 * does nothing.
 */
package com.quanora.nanchong.ui.fragment

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quanora.nanchong.R
import com.quanora.nanchong.base.BaseFragment
import com.quanora.nanchong.ui.activity.SmsListActivity
import com.quanora.nanchong.ui.activity.WebActivity
import com.quanora.nanchong.ui.adapter.ExchangeViewPagerAdapter
import com.quanora.nanchong.utils.KEY1
import com.quanora.nanchong.utils.KEY2
import com.quanora.nanchong.viewmodel.NoDataViewModel

class ExchangeFragment : BaseFragment<NoDataViewModel>() {
    override fun getLayoutId(): Int = R.layout.fragment_exchange
    override fun initView() {
        requireView().findViewById<Toolbar>(R.id.mainBar).navigationIcon = null
        requireView().findViewById<TextView>(R.id.mainTitle).setText(R.string.main_item4)

        val titles = arrayOf("在线访谈", "征集调查", "结果反馈")
        // One index per title (0, 1, 2), so the adapter's page count matches titles and
        // titles[position] stays in range in the mediator.
        val datas = ArrayList<Int>()
        for (i in titles.indices) {
            datas.add(i)
        }
        val adapter = ExchangeViewPagerAdapter(mContext, datas)
        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter = adapter
        // attach() is what links the tabs to the pager. Without it the tabs stay empty and do not
        // follow swipes.
        TabLayoutMediator(requireView().findViewById<TabLayout>(R.id.tabLayout), requireView().findViewById<ViewPager2>(R.id.viewPager)) { tab, position -> tab.text = titles[position]
        }.attach()
    }

    override fun initEvent() {
        // SmsListActivity gets a title string under KEY1 and the integer 1 under KEY2.
        requireView().findViewById<TextView>(R.id.exchangeBt1).setOnClickListener {
            val intent = Intent(mContext, SmsListActivity::class.java)
            intent.putExtra(KEY1, "最新短信选登")
            intent.putExtra(KEY2, 1)
            ActivityUtils.startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.exchangeBt2).setOnClickListener {
            // WebActivity takes the URL to load under KEY1, as the list fragment also passes it.
            val intent = Intent(mContext, WebActivity::class.java)
            intent.putExtra(KEY1, "http://www.nanchong.gov.cn/ncszdx/ap/idea/ideaUnControlAction.do?actionCase=ideaProcPublic")
            ActivityUtils.startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.exchangeBt3).setOnClickListener {
            val intent = Intent(mContext, WebActivity::class.java)
            intent.putExtra(KEY1, "http://www.nanchong.gov.cn/user/sendmsg.html")
            ActivityUtils.startActivity(intent)
        }
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is needed.
        requireView().findViewById<ConstraintLayout>(R.id.exchangeLeft).setOnClickListener {
            val intent=Intent()
            intent.action=Intent.ACTION_DIAL
            intent.data= Uri.parse("tel:96960")
            ActivityUtils.startActivity(intent)
        }
        requireView().findViewById<ConstraintLayout>(R.id.exchangeRight).setOnClickListener {
            val intent=Intent()
            intent.action=Intent.ACTION_DIAL
            intent.data= Uri.parse("tel:12345")
            ActivityUtils.startActivity(intent)
        }
    }

    override fun createViewModel(): Class<NoDataViewModel> = NoDataViewModel::class.java
    override fun observerData() {}
}
