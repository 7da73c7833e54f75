// Stand-in for IOSMsgDialog from the LDialog library (top.limuyang2.customldialog, not served by
// any registry here), written from the app's calls. It reuses LDialog and the app's iOS-style layout.
package top.limuyang2.customldialog

import android.widget.Button
import androidx.fragment.app.FragmentManager
import com.quanora.nanchong.R
import top.limuyang2.ldialog.LDialog
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder
import top.limuyang2.ldialog.base.setText

class IOSMsgDialog private constructor(private val dialog: LDialog) {
    private var title: CharSequence = ""
    private var message: CharSequence = ""
    private var negative: DialogButton? = null
    private var positive: DialogButton? = null

    private class DialogButton(val text: CharSequence, val onClick: () -> Unit, val color: Int)

    companion object {
        fun init(fragmentManager: FragmentManager): IOSMsgDialog = IOSMsgDialog(
            LDialog.init(fragmentManager)
                .setLayoutRes(R.layout.layout_message_ios_dialog)
                .setBackgroundDrawableRes(R.drawable.shape_ios_dialog_bg)
        )
    }

    fun setTitle(title: CharSequence) = apply { this.title = title }
    fun setMessage(message: CharSequence) = apply { this.message = message }
    fun setWidthScale(widthScale: Float) = apply { dialog.setWidthScale(widthScale) }

    fun setNegativeButton(text: CharSequence, onClick: () -> Unit, color: Int) =
        apply { negative = DialogButton(text, onClick, color) }

    fun setPositiveButton(text: CharSequence, onClick: () -> Unit, color: Int) =
        apply { positive = DialogButton(text, onClick, color) }

    fun show() {
        dialog.setViewHandlerListener(object : ViewHandlerListener() {
            override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
                holder.setText(R.id.title_tv, title).setText(R.id.msg_tv, message)
                bind(holder.getView(R.id.neg_btn), negative, dialog)
                bind(holder.getView(R.id.pos_btn), positive, dialog)
            }
        }).show()
    }

    private fun bind(view: Button, button: DialogButton?, dialog: BaseLDialog<*>) {
        if (button == null) return
        view.text = button.text
        view.setTextColor(button.color)
        view.setOnClickListener {
            button.onClick()
            dialog.dismiss()
        }
    }
}
