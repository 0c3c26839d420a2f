package pl.edu.velvaro.mobilny.barcode

import androidx.fragment.app.Fragment

/** Stand-in for the camera screen that scans a barcode (no camera here): only the member its dialog callback calls. */
class BarcodeScanFragment : Fragment() {
    /** The scan's dialog was answered: leave the screen. */
    fun onDialogButtonClicked() {
        if (isAdded) parentFragmentManager.popBackStack()
    }
}
