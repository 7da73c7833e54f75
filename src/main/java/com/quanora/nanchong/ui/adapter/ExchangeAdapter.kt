/*
 * Binds Content items into list rows. The second text line depends on the type fixed at
 * construction: interview time for 0, status for 1, and date with an optional image for any other
 * value.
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

//互动交流适配器
class ExchangeAdapter(val layoutResId:Int,val type:Int):BaseQuickAdapter<Content,BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: Content) {
        // Types 0 and 1 always hide the image, and only the default branch loads one. All three
        // branches set the same views, so a recycled row keeps nothing from the previous item.
        when(type){
            0->{
                holder.setText(R.id.contentTitle,item.title)
                    .setText(R.id.contentDate,item.interviewTime)
                    .setGone(R.id.contentImg,true)
            }
            1->{
                holder.setText(R.id.contentTitle,item.title)
                    .setText(R.id.contentDate,item.status)
                    .setGone(R.id.contentImg,true)
            }
            else -> {
                holder.setText(R.id.contentTitle,item.title)
                    .setText(R.id.contentDate,item.date)
                // Visibility is set in both branches because recycled rows keep their earlier
                // state. An empty imageUrl hides the view.
                if (StringUtils.isEmpty(item.imageUrl)){
                    holder.setGone(R.id.contentImg,true)
                }else{
                    holder.setGone(R.id.contentImg,false);
                    GlideLoad.loadImg(context,holder.getView<ImageView>(R.id.contentImg),"$IMG_URL${item.imageUrl}")
                }
            }
        }

    }
}
