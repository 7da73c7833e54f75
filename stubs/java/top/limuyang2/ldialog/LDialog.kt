// Stand-in for the LDialog library (top.limuyang2.ldialog, not served by any registry here),
// written from the app's calls.
package top.limuyang2.ldialog

import androidx.fragment.app.FragmentManager
import top.limuyang2.ldialog.base.BaseLDialog

class LDialog : BaseLDialog<LDialog>() {
    companion object {
        fun init(fragmentManager: FragmentManager): LDialog = LDialog().apply { manager = fragmentManager }
    }
}
