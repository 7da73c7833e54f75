package com.quanora.nanchong.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 *描述 Glide加载图片
 */
object GlideLoad {

    /**
     * Loads whatever Glide accepts for the url, including null.
     */
    fun loadImg(context: Context, img: ImageView, url: String?) {
        Glide.with(context).load(url).into(img)
    }

    /**
     * Same as loadImg, but the image is cropped to a circle before it is shown.
     */
    fun loadImgCircle(context: Context, img: ImageView, url: String?) {
        val options= RequestOptions()
        Glide.with(context).load(url).apply(options.circleCrop()).into(img)
    }

    /**
     * Loads a drawable resource id instead of a URL.
     */
    fun loadImg(context: Context, img: ImageView, imageResId: Int){
        Glide.with(context).load(imageResId).into(img)
    }
}
