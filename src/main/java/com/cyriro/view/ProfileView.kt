package com.cyriro.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.Glide
import com.cyriro.R
import com.cyriro.extensions.getDisplayName
import com.cyriro.model2.AppUser

/**
 * Round profile picture. Without an image it shows the color circle, with the first letter of
 * the name on it when the text is visible.
 */
class ProfileView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @BindView(R.id.profileImageView)
    lateinit var profileImageView: ImageView
    @BindView(R.id.textView)
    lateinit var textView: TextView
    @BindView(R.id.color)
    lateinit var viewColor: View

    /**
     * The layout must be inflated before binding: ButterKnife looks the bound views up among this
     * view's children, and it throws on any that is missing.
     */
    init {
        inflate(context, R.layout.view_profile, this)
        ButterKnife.bind(this)
    }

    /**
     * Shows the user's profile image, or the initial of the user's display name when
     * textVisible is true and there is no image.
     */
    fun setUserAndTextVisibility(textVisible: Boolean, user: AppUser?) {
        val name = user?.getDisplayName()?.trim()
        // The name is trimmed first so leading spaces don't give a blank initial: " ann " shows
        // "A". A null user or a blank name leaves the text empty.
        textView.text = if (name.isNullOrEmpty()) "" else name.substring(0, 1).uppercase()
        textView.visibility = if (textVisible) View.VISIBLE else View.GONE
        setImageUrl(user?.avatarImageFile?.url)
    }

    /**
     * The image covers the color circle and the text; with no url only they are shown.
     */
    fun setImageUrl(url: String?) {
        // Only null hides the image. Clearing the drawable keeps the previous user's picture from
        // showing after the view is set to another user.
        if (url == null) {
            profileImageView.setImageDrawable(null)
            profileImageView.visibility = View.GONE
        } else {
            profileImageView.visibility = View.VISIBLE
            Glide.with(this).load(url).into(profileImageView)
        }
    }
}
