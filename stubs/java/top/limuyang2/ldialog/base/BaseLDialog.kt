// Stand-in for the LDialog library (top.limuyang2.ldialog, not served by any registry here),
// written from the app's calls.
package top.limuyang2.ldialog.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

@Suppress("UNCHECKED_CAST")
abstract class BaseLDialog<T : BaseLDialog<T>> : DialogFragment() {
    internal lateinit var manager: FragmentManager
    private var layoutRes = 0
    private var backgroundRes = 0
    private var gravity = Gravity.CENTER
    private var widthScale = 0f
    private var animStyle = 0
    private var cancelableOutside = true
    private var viewHandlerListener: ViewHandlerListener? = null

    fun setLayoutRes(layoutRes: Int): T = apply { this.layoutRes = layoutRes } as T
    fun setBackgroundDrawableRes(backgroundRes: Int): T = apply { this.backgroundRes = backgroundRes } as T
    fun setGravity(gravity: Int): T = apply { this.gravity = gravity } as T
    fun setWidthScale(widthScale: Float): T = apply { this.widthScale = widthScale } as T
    fun setAnimStyle(animStyle: Int): T = apply { this.animStyle = animStyle } as T
    fun setCancelableOutside(cancelableOutside: Boolean): T = apply { this.cancelableOutside = cancelableOutside } as T
    fun setViewHandlerListener(listener: ViewHandlerListener): T = apply { viewHandlerListener = listener } as T

    fun show() {
        show(manager, javaClass.simpleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewHandlerListener?.convertView(ViewHolder(view), this)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        dialog.setCanceledOnTouchOutside(cancelableOutside)
        dialog.window?.apply {
            if (backgroundRes != 0) setBackgroundDrawableResource(backgroundRes)
            if (animStyle != 0) setWindowAnimations(animStyle)
            val params = attributes
            params.gravity = gravity
            if (widthScale > 0f) params.width = (resources.displayMetrics.widthPixels * widthScale).toInt()
            attributes = params
        }
    }
}

abstract class ViewHandlerListener {
    abstract fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>)
}

class ViewHolder(val convertView: View) {
    fun <V : View> getView(id: Int): V = convertView.findViewById(id)
}

fun ViewHolder.setText(id: Int, text: CharSequence): ViewHolder {
    getView<TextView>(id).text = text
    return this
}

fun ViewHolder.setOnClickListener(id: Int, listener: (View) -> Unit): ViewHolder {
    getView<View>(id).setOnClickListener(listener)
    return this
}
