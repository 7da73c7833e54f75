/*
 * Builds the home-screen pages from a list of integer codes and picks the fragment by each code's
 * value. Code 4 shows a fixed HTML page in a WebFragment. Codes 6, 9 and 5 get their own
 * fragments. Any other code becomes a ContentListFragment that receives the code under KEY1.
 */
package com.quanora.nanchong.ui.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.quanora.nanchong.ui.fragment.CharmFragment
import com.quanora.nanchong.ui.fragment.ContentListFragment
import com.quanora.nanchong.ui.fragment.OpenFragment
import com.quanora.nanchong.ui.fragment.SpecialFragment
import com.quanora.nanchong.ui.fragment.WebFragment
import com.quanora.nanchong.utils.IMG_URL
import com.quanora.nanchong.utils.KEY1
import com.quanora.nanchong.utils.KEY2

class HomeViewPagerAdapter(fa: FragmentActivity,val list:MutableList<Int>) : FragmentStateAdapter(fa){
    override fun getItemCount(): Int {
        return list.size
    }

    override fun createFragment(position: Int): Fragment {
        val fragment:Fragment;
        val bundle=Bundle()
        bundle.putInt(KEY1,list.get(position))
        when(list[position]){
            4->{
                // KEY1 was first stored as an Int, and this replaces it with a String, since a
                // Bundle key holds only one value. KEY2 is set to 0 alongside the address.
                bundle.putString(KEY1,"${IMG_URL}ios/ldxx.html")
                bundle.putInt(KEY2,0)
                fragment= WebFragment()
                fragment.arguments=bundle;
            }
            6->{//专题专栏
                // The dedicated fragments for 6, 9 and 5 get no arguments, so the bundle built
                // above is not used for them.
                fragment= SpecialFragment()
            }
            9->{//魅力南充
                fragment= CharmFragment()
            }
            5->{//阳光政务
                fragment= OpenFragment()
            }
            else->{
                fragment= ContentListFragment()
                fragment.arguments=bundle;
            }
        }

        return fragment
    }
}
