/*
 * Builds the documents tab: it clears the toolbar navigation icon, sets the title, and joins a
 * TabLayout to a ViewPager2 whose pages come from HomeViewPagerAdapter.
 */
package com.quanora.nanchong.ui.fragment

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quanora.nanchong.R
import com.quanora.nanchong.base.BaseFragment
import com.quanora.nanchong.ui.adapter.HomeViewPagerAdapter
import com.quanora.nanchong.viewmodel.NoDataViewModel

class FileFragment : BaseFragment<NoDataViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_file
    }

    override fun createViewModel(): Class<NoDataViewModel> {
        return NoDataViewModel::class.java
    }

    override fun initView() {
        requireView().findViewById<Toolbar>(R.id.mainBar).navigationIcon=null
        requireView().findViewById<TextView>(R.id.mainTitle).setText(R.string.main_item2)
        val items = arrayListOf("国省文件","南府发","南府函","南府办发","南府办函","其他文件","政策解读")
        // Each page key is its tab index plus 100, so the seven labels give 100 to 106, which do
        // not overlap the 0 to 9 keys that HomeFragment passes to the same adapter.
        val list = arrayListOf<Int>().apply {
            items.forEachIndexed { index, label ->
                add(index+100)
            }
        }
        val adapter = HomeViewPagerAdapter(mContext, list)
        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter=adapter
        // Tab titles are looked up by position in items, which works because list holds one entry
        // per label.
        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.tabLayout),
            requireView().findViewById<ViewPager2>(R.id.viewPager)
        ) { tab, position ->
            tab.text = items[position]
        }.attach()
    }

    override fun initEvent() {

    }

    override fun observerData() {

    }
}
