/*
 * Binds Content items into rows that show the item's name and a picture loaded by GlideLoad from
 * IMG_URL plus pic.
 */
package com.quanora.nanchong.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanora.nanchong.R
import com.quanora.nanchong.entity.Content
import com.quanora.nanchong.utils.GlideLoad
import com.quanora.nanchong.utils.IMG_URL

class SpecialAdapter(val layoutResId:Int):BaseQuickAdapter<Content,BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: Content) {
        holder.setText(R.id.specialName,item.name)
        // There is no empty check here, so an empty pic still requests IMG_URL on its own.
        GlideLoad.loadImg(context,holder.getView<ImageView>(R.id.specialImg),"$IMG_URL${item.pic}")
    }
}
