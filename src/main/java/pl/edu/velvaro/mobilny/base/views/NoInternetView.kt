/*
 * Inflates the no-internet layout straight into this FrameLayout and exposes a swipe-message flag,
 * delegated through an object built with SwipeMessageInitializer for this view.
 */
package pl.edu.velvaro.mobilny.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import lb.SwipeMessageInitializer

import pl.edu.po.mobilny.R

import q.DelegateFactory

class NoInternetView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
	var isSwipeMessageVisible: Boolean by DelegateFactory.create(SwipeMessageInitializer(this))

	init {
		LayoutInflater.from(context).inflate(R.layout.view_no_internet, this)
	}
}
