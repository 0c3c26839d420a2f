package pl.edu.velvaro.mobilny.umail

import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import pl.edu.po.mobilny.databinding.FragmentUmailSendToUnitPageBinding
import pl.edu.velvaro.mobilny.base.components.DropdownView
import pl.edu.velvaro.mobilny.search.views.UnitView

/** The unit page's binding from views already looked up (the generated constructor is private). */
@Suppress("UNUSED_PARAMETER")
fun FragmentUmailSendToUnitPageBinding(
    root: RelativeLayout, buttonAdd: ImageButton, etUmailSubject: TextInputLayout, etUmailText: TextInputLayout,
    progressBar: ProgressBar, selectCategory: DropdownView, sendingLayout: RelativeLayout, separator1: View,
    separator2: View, separator3: View, swSendConfirm: CheckBox, textViewSelectCategory: TextView,
    textViewUmailTo: TextView, unitView: UnitView
): FragmentUmailSendToUnitPageBinding = FragmentUmailSendToUnitPageBinding.bind(root)
