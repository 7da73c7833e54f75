/*
 * Hosts five tab fragments in one container and switches them from the bottom navigation bar. It
 * also shows a privacy consent dialog or, once consent is stored, an update prompt. startLoadData
 * asks the view model for version data, and each emission of viewModel.data reaches observerData.
 * There the stored PRIVACY flag picks one of the two dialogs. Accepting an update runs
 * downloadFile, which shows a progress dialog, downloads app.apk into the external cache and hands
 * the file to installApk. onBackPressed needs two presses within two seconds to leave.
 */
package com.quanora.nanchong.ui.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quanora.nanchong.R
import com.quanora.nanchong.base.BaseActivity
import com.quanora.nanchong.ui.fragment.ExchangeFragment
import com.quanora.nanchong.ui.fragment.FileFragment
import com.quanora.nanchong.ui.fragment.HomeFragment
import com.quanora.nanchong.ui.fragment.MyFragment
import com.quanora.nanchong.ui.fragment.ServiceFragment
import com.quanora.nanchong.utils.KEY1
import com.quanora.nanchong.utils.PRIVACY
import com.quanora.nanchong.viewmodel.MainViewModel
import com.permissionx.guolindev.PermissionX
import com.tanjiajun.widget.CircularArcProgressView
import java.io.File
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import top.limuyang2.customldialog.IOSMsgDialog
import top.limuyang2.ldialog.LDialog
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder
import top.limuyang2.ldialog.base.setOnClickListener
import top.limuyang2.ldialog.base.setText
import zlc.season.downloadx.State
import zlc.season.downloadx.download

class MainActivity:BaseActivity<MainViewModel>() {
    /**
     * Each fragment is created on first access, and that happens as soon as adds is built during
     * construction.
     */
    private val homeFragment by lazy { HomeFragment() }
    private val fileFragment by lazy { FileFragment() }
    private val serviceFragment by lazy { ServiceFragment() }
    private val exchangeFragment by lazy { ExchangeFragment() }
    private val myFragment by lazy { MyFragment() }
    /**
     * The list order is the index used by showHide in initEvent: 0 home, 1 file, 2 service, 3
     * exchange, 4 my. Reordering it changes which tab each navigation item shows.
     */
    private val adds = mutableListOf<Fragment>(
        homeFragment,fileFragment,serviceFragment,exchangeFragment,myFragment
    )

    override fun initView() {
        // All five fragments are added at once with index 0 shown and the rest hidden. Later tab
        // switches only toggle visibility, so each fragment keeps its state.
        FragmentUtils.add(supportFragmentManager,adds,R.id.hostFragment,null,0)
    }

    override fun initEvent() {
        // The listener returns true for every item so the tapped item is drawn as selected. An id
        // that matches no branch switches nothing.
        findViewById<BottomNavigationView>(R.id.navView).setOnNavigationItemSelectedListener {
            when(it.itemId){
                R.id.main_item1->{
                    FragmentUtils.showHide(0,adds)
                }
                R.id.main_item2->{
                    FragmentUtils.showHide(1,adds)
                }
                R.id.main_item3->{
                    FragmentUtils.showHide(2,adds)
                }
                R.id.main_item4->{
                    FragmentUtils.showHide(3,adds)
                }
                R.id.main_item5->{
                    FragmentUtils.showHide(4,adds)
                }

            }
            true
        }
    }

    override fun observerData() {
        viewModel.data.observe(this) { bean ->
            if (SPStaticUtils.getBoolean(PRIVACY)){
                // The prompt appears only when the installed version code is lower than the remote
                // one. For example, installed 3 and remote 4 shows the dialog, while equal codes
                // show nothing.
                if (AppUtils.getAppVersionCode()<bean.version){
                    IOSMsgDialog.init(supportFragmentManager)
                        .setTitle("检测到新版本")
                        .setMessage(bean.changeLog)
                        .setNegativeButton("取消",{

                        }, ContextCompat.getColor(this,R.color.grey1))
                        .setPositiveButton("立即更新",{
                            // Only the positive button starts a download. The negative button just
                            // closes the dialog.
                            downloadFile(bean.installUrl)
                        }, ContextCompat.getColor(this,R.color.main_color))
                        .setWidthScale(0.85f)
                        .show()
                }
            }else{

                // The text ends with the six characters of the bracketed policy title followed by
                // a final full stop, and both spans below depend on that ending.
                val string = SpannableString("本应用尊重并保护所有用户的个人隐私。为了给你提供更准确，更有个性化的服务，本应用会按照隐私政策的规定使用和披露你的个人信息，可阅读《隐私政策》。")
                // The range length-7 to length-1 covers the bracketed title and leaves out the
                // last character. Editing the end of the sentence shifts this range.
                string.setSpan(object : ClickableSpan(){
                    override fun onClick(widget: View) {
                        val intent = Intent(this@MainActivity, PrivacyActivity::class.java)
                        // PrivacyActivity gets the page title under KEY1.
                        intent.putExtra(KEY1,"隐私政策")
                        ActivityUtils.startActivity(intent)
                    }

                }, string.length-7, string.length-1,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)


                // This span is given the same range as the link and recolours it in the main
                // colour with the underline turned off.
                string.setSpan(object : UnderlineSpan(){
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(this@MainActivity,R.color.main_color)
                        ds.isUnderlineText = false
                    }
                }, string.length-7, string.length-1,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The consent dialog cannot be dismissed by an outside tap, so the user must press
                // one of its two buttons.
                LDialog.init(supportFragmentManager)
                    .setLayoutRes(R.layout.layout_message_ios_dialog)//设置dialog布局文件
                    .setBackgroundDrawableRes(R.drawable.shape_ios_dialog_bg)//设置dialog背景
                    .setGravity(Gravity.CENTER)//设置dialog展示位置
                    .setWidthScale(0.85f) // 宽度比例[0,1]
                    .setAnimStyle(R.style.LDialogBottomAnimation)//设置dialog动画效果
                    .setViewHandlerListener(object : ViewHandlerListener(){
                        override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
                            holder.setText(R.id.title_tv,"隐私政策")
                                .getView<TextView>(R.id.msg_tv)
                                .apply {
                                    text = string
                                    // Without LinkMovementMethod the ClickableSpan never receives
                                    // taps.
                                    movementMethod = LinkMovementMethod.getInstance()
                                }
                            holder.getView<Button>(R.id.neg_btn)
                                .apply {
                                    text = "不同意并退出"
                                    setTextColor(ContextCompat.getColor(this@MainActivity,R.color.grey1))
                                    setOnClickListener {
                                        dialog.dismiss()
                                        // Declining stores nothing, so the consent dialog appears
                                        // again the next time version data arrives.
                                        ActivityUtils.finishActivity(this@MainActivity)
                                    }
                                }
                            holder.getView<Button>(R.id.pos_btn)
                                .apply {
                                    text = "同意"
                                    setTextColor(ContextCompat.getColor(this@MainActivity,R.color.main_color))
                                    setOnClickListener {
                                        // Consent is saved first, so later emissions take the
                                        // update branch instead of showing this dialog.
                                        SPStaticUtils.put(PRIVACY,true)
                                        dialog.dismiss()
                                        val PERMISSIONS_STORAGE = arrayOf(
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE
                                        )
                                        // Storage permissions are requested right after consent.
                                        // PermissionX shows an explanation dialog or a
                                        // go-to-settings dialog for any permissions that were
                                        // denied.
                                        PermissionX.init(this@MainActivity)
                                            .permissions(*PERMISSIONS_STORAGE)
                                            .onExplainRequestReason { scope, deniedList ->
                                                scope.showRequestReasonDialog(deniedList, "需要您同意以下权限才能正常使用", "确定", "取消")
                                            }
                                            .onForwardToSettings { scope, deniedList ->
                                                scope.showForwardToSettingsDialog(deniedList, "您需要去设置中手动开启以下权限", "确定", "取消")
                                            }
                                            .request { allGranted, grantedList, deniedList ->
                                            }
                                    }
                                }
                        }
                    })
                    .setCancelableOutside(false)
                    .show()
            }
        }
    }

    override fun startLoadData() {
        // The result of this request arrives later through viewModel.data in observerData.
        viewModel.versionUpdate("https://appupdate.example/json/update.json")
    }

    /**
     * 下载文件
     */
    private fun downloadFile(downUrl: String) {
        // The APK is written to and read from this app-specific external cache directory.
        val externalAppCachePath = PathUtils.getExternalAppCachePath()
        LDialog.init(supportFragmentManager)
            .setLayoutRes(R.layout.dialog_progress)//设置布局文件
            .setBackgroundDrawableRes(R.drawable.shape_ios_dialog_bg)//设置背景色
            .setGravity(Gravity.CENTER)//设置对齐方式
            .setWidthScale(0.85f)
            .setAnimStyle(R.style.LDialogBottomAnimation)//设置dialog动画效果
            .setViewHandlerListener(object : ViewHandlerListener() {
                // The download is created and started inside convertView, so it begins when the
                // dialog's view is built.
                override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
                    val progress = holder.getView<CircularArcProgressView>(R.id.progress)
                    val dialogRight = holder.getView<TextView>(R.id.dialog_right)
                    // Any earlier app.apk under the same name is deleted before the new download
                    // writes there.
                    File(externalAppCachePath, "app.apk").delete()
                    // The download task is tied to the activity's lifecycleScope and saves to the
                    // same path that installApk reads later.
                    val link = this@MainActivity.lifecycleScope.download(downUrl, "app.apk", externalAppCachePath)
                    // This counter makes the success branch run only once. The first Succeed state
                    // sees 1, installs and dismisses, and the count then goes up so any later
                    // Succeed state is ignored.
                    var state = 1
                    link.state(500).onEach {
                        if (it is State.Succeed) {
                            if (state == 1) {
                                ToastUtils.showShort("下载完成")
                                installApk(File(externalAppCachePath, "app.apk"))
                                dialog.dismiss()
                            }
                            state++
                        }
                        // The label shows downloaded size over total size, each formatted by
                        // ConvertUtils into a readable unit.
                        dialogRight.text = "${ConvertUtils.byte2FitMemorySize(it.progress.downloadSize)}/${
                            ConvertUtils.byte2FitMemorySize(
                                it.progress.totalSize
                            )
                        }"
                        // The progress fraction is downloaded bytes divided by total bytes. For
                        // example, 5 MB of 20 MB gives 0.25.
                        progress.setPercent(it.progress.downloadSize.toFloat() / it.progress.totalSize)
                    }.launchIn(this@MainActivity.lifecycleScope)


                    //关闭监听
                    holder.setOnClickListener(R.id.dialog_left) {
                        // Cancel removes the download task before closing the dialog.
                        link.remove()
                        dialog.dismiss()
                    }
                    //开始下载
                    link.start()
                }
            })
            .setCancelableOutside(false)//外部点击是否可以消失
            .show()
    }
    fun installApk(file: File) {
        val intent = Intent()
        // FLAG_ACTIVITY_NEW_TASK starts the installer as a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Intent.ACTION_VIEW
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            val apkUri: Uri = FileProvider.getUriForFile(
                this,
                "com.quanora.nanchong.fileprovider",
                file
            )
            // Without this read grant the installer could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // 给目标应用一个临时授权
            intent.setDataAndType(
                apkUri,
                "application/vnd.android.package-archive"
            )
        } else {
            intent.setDataAndType(
                Uri.fromFile(file),
                "application/vnd.android.package-archive"
            )
        }
        startActivity(intent)
    }
    /**
     * This holds the time of the last back press that only showed the toast. A start value of 0
     * makes the first press always show the toast.
     */
    private var firstPressedTime: Long = 0
    // 两次退出程序
    override fun onBackPressed() {
        // A second press within 2000 ms leaves the activity. For example, a press at t+1500 exits,
        // while a press at t+2500 shows the toast again and restarts the window.
        if (System.currentTimeMillis() - firstPressedTime < 2000) {
            super.onBackPressed()
        } else {
            firstPressedTime = System.currentTimeMillis()
            ToastUtils.showShort("再按一次退出")
        }
    }
    /**
     * The base class uses this class to create the viewModel used in observerData and
     * startLoadData.
     */
    override fun createViewModel(): Class<MainViewModel>  = MainViewModel::class.java
    /**
     * The base class inflates this layout, which must contain hostFragment and navView.
     */
    override fun getLayoutId(): Int = R.layout.activity_main
}
