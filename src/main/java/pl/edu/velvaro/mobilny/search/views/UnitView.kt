/*
 * A card row showing a unit's name, postal address and optional logo. It inflates a fixed layout
 * into itself and looks up its child views once in init. bind fills those views from a
 * ListItemUnit and, unless in preview mode, makes the whole row open a UnitFragment for that unit.
 * The remaining setters only restyle the card and text or set the accessibility description, and
 * they work independently of bind.
 */
package pl.edu.velvaro.mobilny.search.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentManager
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import app.search.items.ListItemUnit
import app.ui.util.ViewUtils
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.units.UnitFragment
import androidx.core.os.bundleOf

class UnitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = DEFAULT_STYLE_ATTR
) : RelativeLayout(context, attrs, defStyleAttr) {

    val circleImageViewUnit: CircleImageView
    val textViewUnitName: TextView
    val textViewUnitAddress: TextView
    val layout: RelativeLayout
    val cardView: CardView
    val clickableLayer: View

    constructor(context: Context) : this(context, null)

    companion object {
        const val DEFAULT_STYLE_ATTR: Int = 0
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.fragment_search_list_item_unit, this)
        circleImageViewUnit = findViewById(R.id.circleImageViewUnit)
        textViewUnitName = findViewById(R.id.textViewUnitName)
        textViewUnitAddress = findViewById(R.id.textViewUnitAddress)
        layout = findViewById(R.id.unitItem)
        cardView = findViewById(R.id.cardViewUnit)
        clickableLayer = findViewById(R.id.clickableLayer)
    }

    /**
     * Returns this through apply, so it can be chained after construction. Text, address
     * visibility and logo are set on every call.
     */
    fun bind(unit: ListItemUnit, fm: FragmentManager?, isPreviewMode: Boolean) = apply {
        textViewUnitName.text = unit.name
        textViewUnitAddress.text = unit.postalAddress
        // A blank address such as "" or "   " is removed with GONE, so no empty line is left under
        // the name.
        textViewUnitAddress.visibility =
            if (unit.postalAddress.isBlank()) View.GONE else View.VISIBLE

        // Starts INVISIBLE so the avatar's space is kept and the name does not shift. It is shown
        // only when a URL is present; URLs containing "blank-" count as no logo, as in PersonView.
        circleImageViewUnit.visibility = View.INVISIBLE
        if (!unit.avatarUrl.isBlank() && !unit.avatarUrl.contains("blank-")) {
            // Picasso loads the image asynchronously, so the avatar becomes VISIBLE at once and
            // the picture appears when the load finishes.
            Picasso.get()
                .load(unit.avatarUrl)
                .into(circleImageViewUnit)
            circleImageViewUnit.visibility = View.VISIBLE
        }

        if (!isPreviewMode) {
            setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    // A unit with a blank id still gets the clickable background, but tapping it
                    // does nothing.
                    if (!unit.id.isBlank()) {
                        // The new fragment gets the unit id under the "UNIT_ID" argument key. The
                        // fm passed to bind, which may be null, is handed on unchanged.
                        ViewUtils.openFragment(
                            UnitFragment().apply {
                                arguments =
                                    bundleOf(
                                        "UNIT_ID" to
                                            unit.id
                                    )
                            },
                            fm
                        )
                    }
                }
            })
            ViewUtils.setClickableBackground(this, context, true)
        }
    }

    fun setCardBackgroundColor(color: Int) {
        cardView.setCardBackgroundColor(color)
    }

    fun setCustomContentDescription(description: String?) {
        // The description goes on the inner unitItem layout, not on this RelativeLayout itself.
        layout.contentDescription = description
    }

    /**
     * Only the name and address text take the colour. The avatar and card background are left
     * unchanged.
     */
    fun setTextColor(color: Int) {
        val textViewList: MutableList<TextView> = ArrayList()
        textViewList.add(textViewUnitAddress)
        textViewList.add(textViewUnitName)

        for (textView: TextView in textViewList) {
            textView.setTextColor(color)
        }
    }
}
