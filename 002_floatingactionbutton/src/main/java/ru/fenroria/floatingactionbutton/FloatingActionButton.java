/*
 * A round image button whose background is built from three colors read from XML attributes or
 * given later through setters, and which can animate its own appearance and icon. Each color
 * setter runs initFab again, so the background is rebuilt every time. The show and hide helpers
 * load view animations and switch visibility, and their delayed forms post to a main-looper
 * handler. The icon helpers share the drawable list, the position index and the status flag, and
 * they do nothing until setDrawablesSrc supplies a list of a suitable size.
 */
package ru.fenroria.floatingactionbutton;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.ArrayList;

public class FloatingActionButton extends ImageView {

	/**
	 * Written by setStatus and by setImageIcon, and read back only through getStatus; drawing
	 * never reads it.
	 */
	private boolean mStatus = false;
	/**
	 * Index into mDrawablesFab of the icon shown next by setImageIconNext. setPosition does no
	 * range check, so a value at or past the list size makes the get call throw.
	 */
	private int mPosition = 0;
	/**
	 * Starts empty, so the icon methods return early until a list is set. setDrawablesSrc keeps
	 * the caller's list by reference, so later changes to that list are seen here.
	 */
	private ArrayList<Drawable> mDrawablesFab = new ArrayList<>();

	private int mColor;
	private int mColorPressed;
	private int mColorRipple;

	/**
	 * Bound to the main looper so delayed runnables run on the UI thread, whichever thread posted
	 * them.
	 */
	final Handler mMainThread;

	public FloatingActionButton(Context context) {
		this(context, null);
	}

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		mMainThread = new Handler(Looper.getMainLooper());

		// Resolved with no default style attribute or style resource. Each color falls back to a
		// color resource when the attribute is absent.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.FloatingActionButton, 0, 0);

		mColor = a.getColor(R.styleable.FloatingActionButton_bColor, getResources().getColor(R.color.pale_carmine));
		mColorPressed = a.getColor(R.styleable.FloatingActionButton_bColorPress, getResources().getColor(R.color.dark_pale_carmine));
		mColorRipple = a.getColor(R.styleable.FloatingActionButton_bColorRipple, getResources().getColor(android.R.color.white));
		a.recycle();

		// CENTER draws the icon at its own size in the middle of the view, with no scaling.
		setScaleType(ImageView.ScaleType.CENTER);
		initFab();
	}

	private void initFab() {
		// The ripple background is used from LOLLIPOP on; below it the pressed color is shown
		// through a state list. mColorPressed affects only that branch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The ripple tint is mColorRipple while the view is enabled. The empty state set is
			// listed last because the first matching set wins, so it catches the disabled case and
			// gives mColor.
			ColorStateList list = new ColorStateList(
					new int[][]{
							new int[]{android.R.attr.state_enabled},
							new int[]{}
					},
					new int[]{
							mColorRipple,
							mColor
					}
			);
			this.setStateListAnimator(AnimatorInflater.loadStateListAnimator(this.getContext(), R.anim.animator));
			ShapeDrawable enabled = new ShapeDrawable(new OvalShape());
			enabled.getPaint().setColor(mColor);
			ShapeDrawable ripple = new ShapeDrawable(new OvalShape());
			ripple.getPaint().setColor(mColorRipple);
			// The second argument is the visible oval in mColor. The third is the mask, which
			// keeps the ripple inside the oval.
			RippleDrawable rippleDrawable = new RippleDrawable(list, enabled, ripple);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				setBackgroundDrawable(rippleDrawable);
			} else {
				setBackground(rippleDrawable);
			}
		} else {
			ShapeDrawable pressed = new ShapeDrawable(new OvalShape());
			pressed.getPaint().setColor(mColorPressed);
			ShapeDrawable enabled = new ShapeDrawable(new OvalShape());
			enabled.getPaint().setColor(mColor);
			StateListDrawable stateListDrawable = new StateListDrawable();
			// A StateListDrawable uses the first entry that matches, so pressed plus enabled must
			// come before enabled alone. The empty set at the end covers the disabled state.
			stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
			stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabled);
			stateListDrawable.addState(new int[]{}, enabled);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				setBackgroundDrawable(stateListDrawable);
			} else {
				setBackground(stateListDrawable);
			}
		}
	}

	public void slideInBottom() {
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
		// Made visible before the animation starts, so the slide-in can be seen.
		setVisibility(View.VISIBLE);
		startAnimation(animation);
	}

	public void slideOutBottom() {
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom);
		setVisibility(View.GONE);
		startAnimation(animation);
	}

	/**
	 * The delay is in milliseconds. Each call posts its own runnable and nothing cancels it, so
	 * several pending calls all run when they fall due.
	 */
	public void slideInBottomPostDelayed(int mills) {
		mMainThread.postDelayed(new Runnable() {
			@Override
			public void run() {
				slideInBottom();
			}
		}, mills);
	}

	public void slideOutBottomPostDelayed(int mills) {
		mMainThread.postDelayed(new Runnable() {
			@Override
			public void run() {
				slideOutBottom();
			}
		}, mills);
	}

	public void scaleInCenter() {
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_in_center);
		setVisibility(View.VISIBLE);
		startAnimation(animation);
	}

	public void scaleOutCenter() {
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_out_center);
		setVisibility(View.GONE);
		startAnimation(animation);
	}

	public void scaleInCenterPostDelayed(int mills) {
		mMainThread.postDelayed(new Runnable() {
			@Override
			public void run() {
				scaleInCenter();
			}
		}, mills);
	}

	public void scaleOutCenterPostDelayed(int mills) {
		mMainThread.postDelayed(new Runnable() {
			@Override
			public void run() {
				scaleOutCenter();
			}
		}, mills);
	}

	public void setStatus(boolean status) {
		mStatus = status;
	}

	public boolean getStatus() {
		return mStatus;
	}

	public void setPosition(int position) {
		mPosition = position;
	}

	public int getPosition() {
		return mPosition;
	}

	public void setDrawablesSrc(ArrayList<Drawable> drawables) {
		mDrawablesFab = drawables;
	}

	public void setImageIconNext() {
		if (mDrawablesFab.size() == 0) return;

		final int current = mPosition;
		// Wraps to the start. With three drawables and mPosition 2, next is 0.
		final int next = (current + 1) == mDrawablesFab.size() ? 0 : current + 1;
		final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_right_center);
		animation.setAnimationListener(new AnimationListenerFab() {
			@Override
			public void onAnimationStart(Animation anim) {
				super.onAnimationStart(anim);
				// swap the icon halfway through the rotation
				mMainThread.postDelayed(new Runnable() {
					@Override
					public void run() {
						setImageDrawable(mDrawablesFab.get(next));
					}
				}, animation.getDuration() / 2);
			}
		});
		// The current icon is set first, then the listener swaps in the next one during the
		// rotation.
		setImageDrawable(mDrawablesFab.get(current));
		startAnimation(animation);
		// Advanced right away, not when the swap runs, so a quick second call starts from the new
		// index.
		mPosition = next;
	}

	/**
	 * Works only with exactly two drawables. With status true the view shows index 0 and turns to
	 * index 1; with false it goes from 1 to 0. mPosition is left unchanged.
	 */
	public void setImageIcon(final boolean status) {
		if (mDrawablesFab.size() != 2) return;
		final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_right_center);
		mStatus = status;

		final int current = status ? 0 : 1;
		final int next = status ? 1 : 0;

		animation.setAnimationListener(new AnimationListenerFab() {
			@Override
			public void onAnimationStart(Animation animation) {
				mMainThread.postDelayed(new Runnable() {
					@Override
					public void run() {
						setImageDrawable(mDrawablesFab.get(next));
					}
				}, animation.getDuration() / 2);
			}
		});
		setImageDrawable(mDrawablesFab.get(current));
		startAnimation(animation);
	}

	/**
	 * Each color setter replaces the whole background. On LOLLIPOP and later it also reloads the
	 * state list animator.
	 */
	public void setColor(int color) {
		mColor = color;
		initFab();
	}

	public void setColorRipple(int color) {
		mColorRipple = color;
		initFab();
	}

	public void setColorPressed(int pressed) {
		mColorPressed = pressed;
		initFab();
	}

	/**
	 * An adapter with empty methods, so the anonymous listeners override only onAnimationStart. As
	 * an inner class it can reach the button's handler and drawables.
	 */
	public abstract class AnimationListenerFab implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

}
