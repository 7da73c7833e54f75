/*
 * Binds each ServiceBean.DataBean into a list row and sets only contentTitle, to the entry's name.
 * The layout given at construction must contain that view.
 */
package com.quanora.nanchong.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanora.nanchong.R
import com.quanora.nanchong.entity.ServiceBean

class ServiceAdapter(var layoutResId:Int):BaseQuickAdapter<ServiceBean.DataBean,BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: ServiceBean.DataBean) {
        holder.setText(R.id.contentTitle,item.name)
    }
}
