/*
 * Renders one meeting participant row. setItemViewData fills in the name, a coloured initials
 * avatar, an optional photo and a subtitle, then shows the accept, reject, email and
 * rejection-reason buttons to match the participant's data. External participants take their name
 * and initials from the external fields and get a fixed accent colour, while the others are built
 * from their user record. Button clicks call the four handler properties, which do nothing until
 * someone assigns them.
 */
package app.meetings.participants

import localization.localized
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.ThemeUtils
import app.ui.util.GenderedText
import app.ui.util.ViewUtils
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import pl.edu.po.mobilny.databinding.ParticipantItemBinding
import app.ui.util.genderedString
import androidx.core.os.bundleOf
import q.ColorResolver
import people.Avatar
import users.CurrentUser
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.entities.meetings.Action
import pl.edu.velvaro.mobilny.entities.meetings.MeetingParticipant

class MeetingParticipantView : RelativeLayout {

    /**
     * Receives the localized rejection reason name and then the rejection message.
     */
    var onRejectionReasonClickHandler: (String, String) -> Unit = { _: String, _: String -> }
    /**
     * The accept and reject handlers get a Bundle with only the participant id, while the email
     * handler's Bundle carries the whole participant.
     */
    var onAcceptParticipantClickHandler: (Bundle) -> Unit = { _: Bundle -> }
    var onRejectParticipantClickHandler: (Bundle) -> Unit = { _: Bundle -> }
    var onSendEmailClickHandler: (Bundle) -> Unit = { _: Bundle -> }

    private val binding: ParticipantItemBinding

    // the attribute set is not passed on to the layout
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context, null, defStyleAttr
    ) {
        // The layout is inflated without attaching and then added as the only child, so binding
        // wraps that child rather than this layout.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView = inflater.inflate(
            R.layout.registrations_employee_meeting_participants_item,
            this,
            false
        )
        addView(rootView)
        binding = ParticipantItemBinding.bind(rootView)
        ViewUtils.setClickableBackground(binding.mainContainer, context, true)
    }

    @SuppressLint("SetTextI18n")
    fun setItemViewData(item: MeetingParticipant) = with(binding) {

        val avatarBackground = textViewAvatar.background as GradientDrawable
        // The background drawable may share state with other views inflated from the same
        // resource, and mutating it first keeps the colour set below from tinting every row.
        avatarBackground.mutate()

        if (item.isExternal == true) {
            with(textViewAvatar) {
                // Last name comes before first name and missing parts are dropped, so a last name
                // of Nowak alone gives Nowak with no stray space.
                val name = listOfNotNull(item.externalLastName, item.externalFirstName).joinToString(" ")
                binding.textViewUserName.text = name

                // Initials run first name then last name, with ? for a missing or empty part, so
                // Anna with no last name gives A?.
                text = "${item.externalFirstName?.firstOrNull() ?: '?'}${item.externalLastName?.firstOrNull() ?: '?'}"

                circleImageViewUser.visibility = INVISIBLE
                visibility = VISIBLE
                avatarBackground.setColor(ThemeUtils.getThemeAttrColor(this@MeetingParticipantView.context, R.attr.blueAccent))
                background = avatarBackground

                textViewUserTitle.visibility = GONE
            }
        } else {
            // A participant that is not external must carry a user, and a null user throws here.
            val person = CurrentUser.fromUser(item.user!!)
            val name = listOfNotNull(person.lastName, person.firstName).joinToString(" ")
            binding.textViewUserName.text = name

            val studentNumberProperty = person.studentNumber
            val titleProperty = person.title?.text()

            circleImageViewUser.visibility = INVISIBLE
            textViewAvatar.visibility = VISIBLE
            binding.textViewAvatar.text = person.initials()

            // avatar background color
            avatarBackground.setColor(ColorResolver.resolve(item.user?.id, context))
            binding.textViewAvatar.background = avatarBackground

            // thumbnail
            val avatarOnUSOSAPI: Avatar? = person.avatar
            // The photo is loaded only when the URL is present and does not contain blank-. A null
            // URL makes the contains check null rather than false, so it takes the cancel branch.
            if (avatarOnUSOSAPI != null && avatarOnUSOSAPI.url?.contains("blank-") == false) {
                Picasso.get()
                    .load(avatarOnUSOSAPI.url)
                    .resize(40, 40)
                    .noFade()
                    .into(
                        binding.circleImageViewUser,
                        object : Callback {
                            // The initials stay shown until the image arrives, and they remain if
                            // loading fails.
                            override fun onSuccess() {
                                binding.textViewAvatar.visibility = INVISIBLE
                                binding.circleImageViewUser.visibility =
                                    VISIBLE
                            }

                            override fun onError(e: Exception) { }
                        }
                    )
            } else {
                // A recycled row drops the load it started for its previous participant.
                Picasso.get().cancelRequest(binding.circleImageViewUser)
            }

            // A non-blank title wins. Otherwise type 2 gets the gendered student label, with the
            // student number when one is set, and any other type gets empty text, which hides the
            // subtitle below.
            binding.textViewUserTitle.text = when {
                titleProperty.isNullOrBlank() -> when {
                    person.type == 2 ->
                        if (studentNumberProperty.isNullOrBlank()) {
                            context.genderedString(person, studentLabels)
                        } else {
                            context.genderedString(person, studentLabelsWithNumber, studentNumberProperty)
                        }
                    else -> ""
                }
                else -> titleProperty
            }
            binding.textViewUserTitle.visibility = if (binding.textViewUserTitle.text.isBlank()) GONE else VISIBLE

        }

        // Each button is shown only when its action is listed, but its listener is set either way,
        // so a recycled row never keeps the previous participant's click handler.
        val actions = item.lecturerActions
        binding.imageButtonAccept.visibility = if (actions.contains(Action.ACCEPT)) {
            VISIBLE
        } else {
            GONE
        }
        binding.imageButtonAccept.setOnClickListener {
            onAcceptParticipantClickHandler(
                bundleOf("EMPLOYEE_MEETING_PARTICIPANTS_FRAGMENT_PARTICIPANT_ID" to item.id)
            )
        }
        binding.imageButtonReject.visibility = if (actions.contains(Action.REJECT)) {
            VISIBLE
        } else {
            GONE
        }
        binding.imageButtonReject.setOnClickListener {
            onRejectParticipantClickHandler(
                bundleOf("EMPLOYEE_MEETING_PARTICIPANTS_FRAGMENT_PARTICIPANT_ID" to item.id)
            )
        }
        binding.imageButtonUserMail.visibility = if (actions.contains(Action.SEND_EMAIL)) {
            VISIBLE
        } else {
            GONE
        }
        binding.imageButtonUserMail.setOnClickListener {
            onSendEmailClickHandler(
                bundleOf("EMPLOYEE_MEETING_PARTICIPANTS_FRAGMENT_PARTICIPANT" to item)
            )
        }

        // The reason button follows the message, so its click, which asserts the message is
        // non-null, is offered only when the message is non-blank.
        binding.btnRejectionReason.visibility = if (item.rejectionSubstantiationMessage.isNullOrBlank()) {
            GONE
        } else {
            VISIBLE
        }
        binding.btnRejectionReason.setOnClickListener {
            onRejectionReasonClickHandler(
                item.rejectionSubstantiation?.name.localized(),
                item.rejectionSubstantiationMessage!!
            )
        }

    }

    /**
     * Row clicks go to the inner container, which received the clickable background in the
     * constructor, instead of to this outer layout.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        binding.mainContainer.setOnClickListener(l)
    }



    companion object {

        /**
         * Male and female label pairs chosen by genderedString, and the with-number pair is also
         * given the student number.
         */
        private val studentLabels = GenderedText(R.string.student_male, R.string.student_female)
        private val studentLabelsWithNumber =
            GenderedText(R.string.student_male_with_number, R.string.student_female_with_number)

    }

}
