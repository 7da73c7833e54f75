/*
 * Supplies one ExchangeListFragment page per integer in list, and passes that integer under KEY1
 * in the fragment's arguments.
 */
package com.quanora.nanchong.ui.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.quanora.nanchong.ui.fragment.ExchangeListFragment
import com.quanora.nanchong.utils.KEY1

class ExchangeViewPagerAdapter(fa: FragmentActivity, val list:MutableList<Int>) : FragmentStateAdapter(fa){
    override fun getItemCount(): Int {
        return list.size
    }

    override fun createFragment(position: Int): Fragment {
        val bundle=Bundle()
        // Each page takes the value at its position, so for a list of 3, 7 and 9, position 2 gets
        // 9.
        bundle.putInt(KEY1,list.get(position))
        val fragment:Fragment=ExchangeListFragment()
        fragment.arguments=bundle;
        return fragment
    }
}
