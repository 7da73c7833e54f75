/*
 * Builds one page per Content item, based on which field is filled. A non-empty url opens in a
 * WebFragment with KEY2 set to 0. Otherwise a non-empty content opens in a WebFragment with KEY2
 * set to 1. Otherwise an OpenListFragment gets the item's ID under KEY1.
 */
package com.quanora.nanchong.ui.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.blankj.utilcode.util.StringUtils
import com.quanora.nanchong.entity.Content
import com.quanora.nanchong.ui.fragment.OpenListFragment
import com.quanora.nanchong.ui.fragment.WebFragment
import com.quanora.nanchong.utils.KEY1
import com.quanora.nanchong.utils.KEY2

class OpenViewPagerAdapter(fa: FragmentActivity,val list:MutableList<Content>) : FragmentStateAdapter(fa){
    override fun getItemCount(): Int {
        return list.size
    }

    override fun createFragment(position: Int): Fragment {
        val fragment:Fragment;
        val bundle= Bundle()
        // The checks run in order, so an item with both url and content uses the url. KEY1 carries
        // either an address or content text, and KEY2 tells the two cases apart.
        if (!StringUtils.isEmpty(list[position].url)){
            bundle.putString(KEY1,list[position].url)
            bundle.putInt(KEY2,0)
            fragment= WebFragment()
            fragment.arguments=bundle;
        }else if(!StringUtils.isEmpty(list[position].content)){
            bundle.putString(KEY1,list[position].content)
            bundle.putInt(KEY2,1)
            fragment= WebFragment()
            fragment.arguments=bundle;
        }else{
            bundle.putString(KEY1,list[position].ID)
            fragment= OpenListFragment()
            fragment.arguments=bundle;
        }

        return fragment
    }
}
