/*
 * Binds MyBean entries into list rows that show the name and one of two trailing views, chosen by
 * isJin.
 */
package com.quanora.nanchong.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanora.nanchong.R
import com.quanora.nanchong.entity.MyBean

class MyAdapter(var layoutResId:Int):BaseQuickAdapter<MyBean,BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: MyBean) {
        holder.setText(R.id.myNamme,item.name)
        // When isJin is true, myJin shows and myRight hides. Otherwise myRight shows the item's
        // right text and myJin hides.
        if(item.isJin){//true，说明可以直接进入
            holder.setGone(R.id.myJin,false)
                .setGone(R.id.myRight,true)
        }else{
            holder.setGone(R.id.myRight,false)
                .setGone(R.id.myJin,true)
                .setText(R.id.myRight,item.right)
        }
    }
}
