/*
 * Feeds a banner with Content items. Each page is inflated from banner_image_title and shows an
 * image and a title.
 */
package com.quanora.nanchong.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quanora.nanchong.R
import com.quanora.nanchong.entity.Content
import com.quanora.nanchong.utils.GlideLoad
import com.quanora.nanchong.utils.IMG_URL
import com.youth.banner.adapter.BannerAdapter

class ImageTitleAdapter(list:MutableList<Content>):BannerAdapter<Content,ImageTitleAdapter.ImageTitleHolder>(list) {

    /**
     * Looks up both child views once, when the holder is created, so binding does not search the
     * layout again.
     */
    class ImageTitleHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val bannerImg: ImageView = itemView.findViewById(R.id.bannerImg)
        val bannerTitle: TextView = itemView.findViewById(R.id.bannerTitle)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageTitleHolder {
        val view=LayoutInflater.from(parent?.context).inflate(R.layout.banner_image_title,parent,false)
        return ImageTitleHolder(view)
    }

    override fun onBindView(holder: ImageTitleHolder?, data: Content?, position: Int, size: Int) {
        holder?.apply {
            // If holder is null, nothing is bound. If data is null, the string template puts the
            // text null after IMG_URL and the title is set to null.
            GlideLoad.loadImg(bannerImg.context,bannerImg,"$IMG_URL${data?.imageUrl}")
            bannerTitle.text=data?.title
        }
    }
}
