/*
 * Loads a list of city sections through CharmViewModel and turns them into six fixed buttons on
 * the screen. startLoadData sends the request, and the result comes back through viewModel.data
 * instead of a return value. observerData watches that data and sets each matching button's text
 * and click listener. A tap opens HtmlActivity with the section's introduce text and name as
 * extras.
 */
package com.quanora.nanchong.ui.fragment

import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.quanora.nanchong.R
import com.quanora.nanchong.base.BaseFragment
import com.quanora.nanchong.ui.activity.HtmlActivity
import com.quanora.nanchong.utils.KEY1
import com.quanora.nanchong.utils.KEY2
import com.quanora.nanchong.viewmodel.CharmViewModel
import kotlinx.android.synthetic.main.fragment_charm.*

class CharmFragment : BaseFragment<CharmViewModel>() {
    // This layout supplies charmBt1 to charmBt6, which the code reaches through the synthetic
    // import.
    override fun getLayoutId(): Int = R.layout.fragment_charm

    override fun createViewModel(): Class<CharmViewModel> = CharmViewModel::class.java

    // Left empty because the buttons get their text and listeners only in observerData, once data
    // has arrived.
    override fun initView() {}

    override fun initEvent() {}

    // The request map holds a single "siteid" entry and is handed straight to initData.
    override fun startLoadData() {
        val map = HashMap<String, String>()
        map["siteid"] = "YOUR_SITE_ID"
        viewModel.initData(map)
    }

    override fun observerData() {
        // Observing with viewLifecycleOwner stops callbacks once the fragment's view is destroyed,
        // so the synthetic button references are only used while the view exists.
        viewModel.data.observe(viewLifecycleOwner) {
            // Each known section name is bound to its fixed button in the layout
            for (content in it) {
                // Names that match none of the six cases are skipped. A button whose name never
                // arrives keeps its layout text and gets no listener. If a name repeats, or the
                // data emits again, the later item's text and listener replace the earlier ones.
                when (content.name) {
                    "市情概览" -> {
                        charmBt1.text = content.name
                        // The listener captures this content item, so a tap sends the introduce
                        // text under KEY1 and the name under KEY2.
                        charmBt1.setOnClickListener {
                            val intent = Intent(mContext, HtmlActivity::class.java)
                            intent.putExtra(KEY1, content.introduce)
                            intent.putExtra(KEY2, content.name)
                            ActivityUtils.startActivity(intent)
                        }
                    }
                    "行政区域" -> {
                        charmBt2.text = content.name
                        charmBt2.setOnClickListener {
                            val intent = Intent(mContext, HtmlActivity::class.java)
                            intent.putExtra(KEY1, content.introduce)
                            intent.putExtra(KEY2, content.name)
                            ActivityUtils.startActivity(intent)
                        }
                    }
                    "自然资源" -> {
                        charmBt3.text = content.name
                        charmBt3.setOnClickListener {
                            val intent = Intent(mContext, HtmlActivity::class.java)
                            intent.putExtra(KEY1, content.introduce)
                            intent.putExtra(KEY2, content.name)
                            ActivityUtils.startActivity(intent)
                        }
                    }
                    "经济建设" -> {
                        charmBt4.text = content.name
                        charmBt4.setOnClickListener {
                            val intent = Intent(mContext, HtmlActivity::class.java)
                            intent.putExtra(KEY1, content.introduce)
                            intent.putExtra(KEY2, content.name)
                            ActivityUtils.startActivity(intent)
                        }
                    }
                    "人口统计" -> {
                        charmBt5.text = content.name
                        charmBt5.setOnClickListener {
                            val intent = Intent(mContext, HtmlActivity::class.java)
                            intent.putExtra(KEY1, content.introduce)
                            intent.putExtra(KEY2, content.name)
                            ActivityUtils.startActivity(intent)
                        }
                    }
                    "社会事业" -> {
                        // This is the last of the six cases, and each case differs from the others
                        // only in the button it targets.
                        charmBt6.text = content.name
                        charmBt6.setOnClickListener {
                            val intent = Intent(mContext, HtmlActivity::class.java)
                            intent.putExtra(KEY1, content.introduce)
                            intent.putExtra(KEY2, content.name)
                            ActivityUtils.startActivity(intent)
                        }
                    }
                }
            }
        }
    }
}
