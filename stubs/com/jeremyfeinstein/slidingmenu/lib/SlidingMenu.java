/*
 * Stand-in for the SlidingMenu library, which no package registry serves: only the members that
 * MainActivity and credits call, written from those callers. The menu lies behind the content on
 * the left; toggle() slides the content aside to show it, with the shadow at the content's edge.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	private final View shadow;
	private int shadowWidth;
	private float fadeDegree;
	private boolean slidingEnabled = true;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		shadow = new View(context);
		behind.setVisibility(GONE);
		shadow.setVisibility(GONE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
	}

	/** Only the left menu exists here. */
	public void setMode(int mode) {
	}

	/** The menu opens from the home button alone: there is no drag here. */
	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		shadow.getLayoutParams().width = shadowWidth;
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	/** The content dims by this much while the menu is open. */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	/** With sliding off, toggle() leaves the menu as it is. */
	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	/** Moves the activity's content into this view and puts this view in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored and the content is always moved; the library does this only for
		// SLIDING_CONTENT and wraps the window's decor view for SLIDING_WINDOW.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(child);
		}
		content.addView(this);
	}

	/** Width of the open menu, in pixels. */
	public void setBehindWidth(int width) {
		behind.getLayoutParams().width = width;
		behind.requestLayout();
	}

	public void setMenu(int layoutResId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, behind);
	}

	/**
	 * Switches at once, unlike the library, which animates the content sliding aside; here the
	 * open position is a plain translation.
	 */
	public void toggle() {
		if (!slidingEnabled) {
			return;
		}
		boolean open = behind.getVisibility() != VISIBLE;
		int width = behind.getLayoutParams().width;
		behind.setVisibility(open ? VISIBLE : GONE);
		shadow.setVisibility(open ? VISIBLE : GONE);
		shadow.setTranslationX(width - shadowWidth);
		above.setTranslationX(open ? width : 0);
		above.setAlpha(open ? 1 - fadeDegree : 1);
	}
}
