/*
 * Shows one person as a row with an avatar, a name, a title line and a mail button, all filled in
 * by bind from a CurrentUser. bind picks either a Picasso-loaded photo or an initials circle
 * tinted with the user's colour, then sets the mail button, name order and title. The two click
 * setters read the user field only when a click happens, so bind must run before any click or the
 * lateinit field throws.
 */
package pl.edu.velvaro.mobilny.base.components

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.PreferenceManager

import app.ui.util.GenderedText
import app.ui.util.genderedString

import com.squareup.picasso.Picasso

import kb.MailVisibilityInitializer

import users.CurrentUser

import pl.edu.po.mobilny.R

import q.ColorResolver
import q.DelegateFactory

import pl.edu.po.mobilny.databinding.ViewPersonBinding


class PersonView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
	private val binding: ViewPersonBinding
	/**
	 * Set only by bind; because the listeners read it at click time, rebinding changes which user
	 * a listener receives.
	 */
	lateinit var user: CurrentUser

	init {
		// The binding is inflated unattached and then added with addView, so its root becomes a
		// child of this layout.
		binding = ViewPersonBinding.inflate(
			(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater),
			this, false,
		).also { addView(it.root) }
	}

	var isUserMailVisible: Boolean by DelegateFactory.create(MailVisibilityInitializer(this))

	fun bind(
		user: CurrentUser,
		title: String? = null,
		reversed: Boolean = false
	) {
		this.user = user
		val avatarUrl = user.avatar?.url
		// Avatar URLs containing "blank-" count as no avatar, so initials on a coloured circle are
		// shown instead.
		// The signed-in user's photo is hidden when the settings say so (hide_my_face).
		val photoHidden = user.id != null && user.id == CurrentUser.signedIn?.id &&
			PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hide_my_face", false)
		if (avatarUrl != null && !avatarUrl.contains("blank-") && !photoHidden) {
			Picasso.get().load(
				avatarUrl,
			).apply {
				noFade()
				resize(40, 40)
			}.into(binding.circleImageViewUser)

			binding.circleImageViewUser.visibility = View.VISIBLE
			binding.textViewAvatar.visibility = View.GONE
		} else {
			// Mutated first: the circle drawable is shared by every initials view.
			binding.textViewAvatar.background.mutate()
			(binding.textViewAvatar.background as GradientDrawable).setColor(
				ColorResolver.resolve(user.color, context)
			)
			binding.textViewAvatar.text = user.initials()

			// INVISIBLE rather than GONE keeps the photo view's space in the layout while the
			// initials show.
			binding.circleImageViewUser.visibility = View.INVISIBLE
			binding.textViewAvatar.visibility = View.VISIBLE
		}
		binding.imageButtonUserMail.visibility =
			if (user.mailVisible) View.VISIBLE else View.GONE
		// Null name parts are dropped, so a user with only a first name gets no stray space;
		// reversed puts the last name first.
		binding.textViewUserName.text = listOfNotNull(
			user.firstName, user.lastName
		).run {
			if (reversed) asReversed() else this
		}.joinToString(" ")

		// An explicit title wins, then the user's own title, then for type 2 a gendered student
		// label that includes the number when it is not blank; otherwise null clears the text.
		binding.textViewUserTitle.text = title ?: user.title?.text() ?: if (user.type == 2) {
			val studentNumber = user.studentNumber
			if (studentNumber.isNullOrBlank()) {
				context.genderedString(user, studentLabels)
			} else {
				context.genderedString(
					user, studentLabelsWithNumber, studentNumber
				)
			}
		} else {
			null
		}
	}

	fun setOnMailClickListener(listener: (CurrentUser) -> Unit) {
		binding.imageButtonUserMail.setOnClickListener { listener(user) }
	}

	fun setOnPersonClickListener(listener: (CurrentUser) -> Unit) {
		binding.root.setOnClickListener { listener(user) }
	}

	fun setTextColor(color: Int) {
		listOf(binding.textViewUserName, binding.textViewUserTitle).forEach {
			it.setTextColor(color)
		}
	}

	companion object {
		private val studentLabels = GenderedText(
			maleRes = R.string.student_male,
			femaleRes = R.string.student_female,
		)
		private val studentLabelsWithNumber = GenderedText(
			maleRes = R.string.student_male_with_number,
			femaleRes = R.string.student_female_with_number,
		)
	}
}
