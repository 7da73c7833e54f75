/*
 * Shows service entries in a three-column grid, split into two groups, with two text buttons that
 * switch between the groups. When data arrives, the first two groups fill list1 and list2 and
 * their names label the buttons, and the first group is shown. Tapping an entry opens WebActivity
 * with the entry's url under KEY1 and its name under KEY2.
 */
package com.quanora.nanchong.ui.fragment

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.quanora.nanchong.R
import com.quanora.nanchong.base.BaseFragment
import com.quanora.nanchong.entity.ServiceBean
import com.quanora.nanchong.ui.activity.WebActivity
import com.quanora.nanchong.ui.adapter.ServiceAdapter
import com.quanora.nanchong.utils.KEY1
import com.quanora.nanchong.utils.KEY2
import com.quanora.nanchong.viewmodel.ServiceViewModel

class ServiceFragment:BaseFragment<ServiceViewModel>() {
    override fun getLayoutId()=R.layout.fragment_service


    private val adapter by lazy {
        ServiceAdapter(R.layout.item_service)
    }

    /**
     * These hold the entries of the first and second group. The observer refills them, and the
     * button handlers hand one of them to the adapter.
     */
    private val list1=mutableListOf<ServiceBean.DataBean>()
    private val list2=mutableListOf<ServiceBean.DataBean>()


    override fun createViewModel() = ServiceViewModel::class.java

    override fun initView() {
        requireView().findViewById<Toolbar>(R.id.mainBar).navigationIcon=null
        requireView().findViewById<TextView>(R.id.mainTitle).setText(R.string.main_item3)
        // The first button starts selected, which matches the observer showing list1 first.
        requireView().findViewById<TextView>(R.id.serviceBtn1).isSelected=true
        requireView().findViewById<TextView>(R.id.serviceBtn2).isSelected=false
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager=GridLayoutManager(mContext,3)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter=adapter
    }

    override fun initEvent() {
        // Each button selects itself, deselects the other and shows its own group, so exactly one
        // button is marked selected after a click.
        requireView().findViewById<TextView>(R.id.serviceBtn1).setOnClickListener {
            requireView().findViewById<TextView>(R.id.serviceBtn1).isSelected=true
            requireView().findViewById<TextView>(R.id.serviceBtn2).isSelected=false
            adapter.setList(list1)
        }
        requireView().findViewById<TextView>(R.id.serviceBtn2).setOnClickListener {
            requireView().findViewById<TextView>(R.id.serviceBtn2).isSelected=true
            requireView().findViewById<TextView>(R.id.serviceBtn1).isSelected=false
            adapter.setList(list2)
        }
        adapter.setOnItemClickListener { _, _, position ->
            val intent =  Intent(mContext,WebActivity::class.java)
            intent.putExtra(KEY1,adapter.data[position].url)
            intent.putExtra(KEY2,adapter.data[position].name)
            ActivityUtils.startActivity(intent)
        }
    }

    override fun observerData() {
        viewModel.data.observe(viewLifecycleOwner){
            // Only the first two groups are used, and the data must hold at least two of them or
            // the indexing throws.
            requireView().findViewById<TextView>(R.id.serviceBtn1).setText(it[0].name)
            requireView().findViewById<TextView>(R.id.serviceBtn2).setText(it[1].name)
            list1.clear()
            list1.addAll(it[0].data)
            list2.clear()
            list2.addAll(it[1].data)
            adapter.setList(list1)
        }
    }

    override fun startLoadData() {
        viewModel.initData()
    }
}
