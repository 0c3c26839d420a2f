/*
 * Two-argument dialog callback that ignores both the dialog and the button value and only calls
 * onDialogButtonClicked on the fragment it was built with.
 */
package garrirel

import android.content.DialogInterface
import kotlin.jvm.internal.Lambda
import pl.edu.velvaro.mobilny.barcode.BarcodeScanFragment

class BarcodeDialogCallback(@JvmField val fragment : BarcodeScanFragment) : Lambda<Unit>(2), Function2<DialogInterface, Int, Unit>
{
    override fun invoke(dialogInterface : DialogInterface, button : Int)
    {
        fragment.onDialogButtonClicked()
    }
}
