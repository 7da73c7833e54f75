/*
 * Binds Content items into list rows: the title and date go in as text, and an image is loaded
 * through GlideLoad from IMG_URL plus the item's relative path.
 */
package com.quanora.nanchong.ui.adapter

import android.widget.ImageView

import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanora.nanchong.R
import com.quanora.nanchong.entity.Content
import com.quanora.nanchong.utils.GlideLoad
import com.quanora.nanchong.utils.IMG_URL

class ContentAdapter(val layoutResId:Int):BaseQuickAdapter<Content,BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: Content) {
        holder.setText(R.id.contentTitle,item.title)
            .setText(R.id.contentDate,item.date)
        // Rows are recycled, so visibility has to be set in both branches. An empty imageUrl hides
        // contentImg, which stops it showing a previous item's picture.
        if (StringUtils.isEmpty(item.imageUrl)){
            holder.setGone(R.id.contentImg,true)
        }else{
            holder.setGone(R.id.contentImg,false);
            GlideLoad.loadImg(context,holder.getView<ImageView>(R.id.contentImg),"$IMG_URL${item.imageUrl}")
        }
    }
}
