/*
 * Binds Content items into rows. Type 1 shows the title with the reply time and no image. Any
 * other type shows the title, the date, and an image when imageUrl is not empty.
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

class SmsAdapter(val layoutResId:Int,private val type:Int):BaseQuickAdapter<Content,BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: Content) {
        if (type==1){
            holder.setText(R.id.contentTitle,item.title)
                .setText(R.id.contentDate,item.replyTime)
                .setGone(R.id.contentImg,true)
        }else{
            holder.setText(R.id.contentTitle,item.title)
                .setText(R.id.contentDate,item.date)
            // Visibility is set in both branches so that a recycled row does not keep the previous
            // item's image state.
            if (StringUtils.isEmpty(item.imageUrl)){
                holder.setGone(R.id.contentImg,true)
            }else{
                holder.setGone(R.id.contentImg,false);
                GlideLoad.loadImg(context,holder.getView<ImageView>(R.id.contentImg),"$IMG_URL${item.imageUrl}")
            }
        }

    }
}
