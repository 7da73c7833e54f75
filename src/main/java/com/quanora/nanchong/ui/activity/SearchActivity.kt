/*
 * Lets the user type a keyword and hands it to SmsListActivity as a search. Tapping mainRight
 * reads searchEt. An empty keyword shows a toast and the screen stays open. Otherwise
 * SmsListActivity starts with the keyword under KEY1 and type 0 under KEY2, and this screen
 * finishes so Back skips it.
 */
package com.quanora.nanchong.ui.activity

import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.quanora.nanchong.R
import com.quanora.nanchong.base.BaseActivity
import com.quanora.nanchong.utils.KEY1
import com.quanora.nanchong.utils.KEY2
import com.quanora.nanchong.viewmodel.NoDataViewModel

/*
* 功能:内容搜索
* */
class SearchActivity : BaseActivity<NoDataViewModel>() {
    override fun initView() {

    }

    override fun initEvent() {
        findViewById<Toolbar>(R.id.mainBar).setNavigationOnClickListener {
            ActivityUtils.finishActivity(this)
        }
        findViewById<ImageView>(R.id.mainRight).setOnClickListener {
            val keyword = findViewById<EditText>(R.id.searchEt).text.toString()
            // StringUtils.isEmpty only catches a zero-length string, so a keyword made only of
            // spaces still goes on to the search.
            if (StringUtils.isEmpty(keyword)) {
                ToastUtils.showShort("请输入搜索内容")
            } else {
                val intent = Intent(this, SmsListActivity::class.java)
                intent.putExtra(KEY1, keyword)
                // Type 0 makes SmsListActivity run a keyword search and open each result by
                // article ID in ContentActivity.
                intent.putExtra(KEY2, 0)
                ActivityUtils.startActivity(intent)
                ActivityUtils.finishActivity(this)
            }
        }
    }

    override fun observerData() {
    }

    override fun createViewModel(): Class<NoDataViewModel> {
        return NoDataViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }
}
