/*
 * Shows a person's profile. UserDisplayViewModel loads the person through getBasicUserData and
 * turns the answer into a CurrentUser inside UserDisplayModel, stamped with the load time.
 * UserDisplayFragment hands that user to the person view, wires its mail button to
 * ViewUtils.sendEmail, and fills in the e-mail and position texts.
 */
package pl.edu.velvaro.mobilny.userdisplay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.util.ViewUtils
import model.TimestampedModel
import pl.edu.po.mobilny.R
import pl.edu.po.mobilny.databinding.FragmentUserDisplayBinding
import pl.edu.velvaro.mobilny.base.UsosFragment
import pl.edu.velvaro.mobilny.base.UsosViewModel
import pl.edu.velvaro.mobilny.usosapi.getBasicUserData
import time.Clock
import users.CurrentUser

class UserDisplayModel(val user: CurrentUser, override var lastUpdateTimestampMs: Long = Clock.now()) : TimestampedModel

/** Loads the person of the argument USER_ID (the signed-in user when it is missing). */
class UserDisplayViewModel(arguments: Bundle) : UsosViewModel<UserDisplayModel>(arguments) {
    /**
     * When USER_ID is missing, the null userId makes send leave user_id out of the request
     * entirely, rather than sending an empty value.
     */
    override suspend fun load() = UserDisplayModel(CurrentUser.from(getBasicUserData(userId = arguments.getString("USER_ID"))))
}

/** A person's profile: name, titles, photo or initials, e-mail and position; the mail button writes to them. */
class UserDisplayFragment : UsosFragment<UserDisplayViewModel, UserDisplayModel>(UserDisplayViewModel::class) {
    override val titleRes: Int get() = R.string.fragment_user_display_title
    private lateinit var binding: FragmentUserDisplayBinding

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentUserDisplayBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun bindModel(model: UserDisplayModel) {
        binding.personView.bind(model.user)
        // The listener is set again on every bind. Whatever the view passes back goes straight to
        // ViewUtils.sendEmail, together with the navigation fragment manager.
        binding.personView.setOnMailClickListener { ViewUtils.sendEmail(context, navigationFragmentManager, it) }
        binding.textViewEmail.text = model.user.email
        binding.textViewPositions.text = model.user.detail
    }
}
