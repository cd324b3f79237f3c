/*
 * An ImageView subclass that draws itself as a coloured oval button and offers show/hide
 * animations and an animated icon swap. The constructor reads three colours from XML and builds
 * either a ripple background with a state-list animator (Lollipop and later) or a pressed-state
 * oval list (earlier). Slide and scale methods set visibility and start an animation, and their
 * PostDelayed variants post the same call to a main-looper Handler. setDrawablesSrc supplies the
 * icons that setImageIconNext cycles through with mPosition and that setImageIcon toggles with
 * mStatus; both swap the icon halfway through a rotation.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.ArrayList;

public class FloatingActionButton extends ImageView {

    /**
     * Bound to the main looper, so delayed show/hide calls and mid-rotation icon swaps run on the
     * UI thread whichever thread schedules them.
     */
    final Handler mMainThread;
    /**
     * Holds the list passed to setDrawablesSrc itself, not a copy, so later changes by the caller
     * change the icons shown.
     */
    private ArrayList<Drawable> mDrawablesFab = new ArrayList<>();
    /**
     * Written by setStatus and setImageIcon; within this class only getStatus reads it.
     */
    private boolean mStatus = false;
    /**
     * Index of the icon setImageIconNext starts from; it wraps to 0 at the list size and must stay
     * below that size.
     */
    private int mPosition = 0;


    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        mMainThread = new Handler(Looper.getMainLooper());

        // No default style is applied, so each colour not set in XML falls back to the given
        // colour resource; the array is recycled once the three values are read.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.FloatingActionButton, 0, 0);

        int mColor = a.getColor(R.styleable.FloatingActionButton_bColor,
                this.getResources().getColor(R.color.pale_carmine));
        int mColorPressed = a.getColor(R.styleable.FloatingActionButton_bColorPress,
                this.getResources().getColor(R.color.dark_pale_carmine));
        int mColorRipple = a.getColor(R.styleable.FloatingActionButton_bColorRipple,
                this.getResources().getColor(android.R.color.white));

        a.recycle();

        //Style
        this.setScaleType(ImageView.ScaleType.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The first matching state set wins, so an enabled button gets the ripple colour and
            // any other state gets the base colour.
            ColorStateList mColorStateList = new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{}},
                    new int[]{mColorRipple, mColor});

            this.setStateListAnimator(AnimatorInflater.loadStateListAnimator(this.getContext(), R.anim.animator));

            ShapeDrawable mShapeEnabled = new ShapeDrawable(new OvalShape());
            mShapeEnabled.getPaint().setColor(mColor);

            ShapeDrawable mShapePressEnabled = new ShapeDrawable(new OvalShape());
            mShapePressEnabled.getPaint().setColor(mColorRipple);

            // The first oval is the visible content; the second serves as the mask, and only its
            // shape matters, clipping the ripple to the oval.
            RippleDrawable mRippleDrawable = new RippleDrawable(mColorStateList, mShapeEnabled, mShapePressEnabled);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.setBackgroundDrawable(mRippleDrawable);
            } else {
                this.setBackground(mRippleDrawable);
            }
        } else {
            // Without ripple support, the pressed look comes from mColorPressed, which no other
            // branch uses.
            ShapeDrawable mShapePressEnabled = new ShapeDrawable(new OvalShape());
            mShapePressEnabled.getPaint().setColor(mColorPressed);

            ShapeDrawable mShapeEnabled = new ShapeDrawable(new OvalShape());
            mShapeEnabled.getPaint().setColor(mColor);

            StateListDrawable res = new StateListDrawable();
            // A StateListDrawable takes the first entry that matches, so pressed-and-enabled must
            // come before enabled alone; the empty set covers a disabled button.
            res.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, mShapePressEnabled);
            res.addState(new int[]{android.R.attr.state_enabled}, mShapeEnabled);
            res.addState(new int[]{}, mShapeEnabled);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.setBackgroundDrawable(res);
            } else {
                this.setBackground(res);
            }
        }
    }

    public void slideInBottom() {
        Animation slidein = AnimationUtils.loadAnimation(getContext(),
                R.anim.slide_in_bottom);

        // Visibility is set before the animation starts so the entering motion is visible.
        this.setVisibility(VISIBLE);
        this.startAnimation(slidein);
    }

    public void slideOutBottom() {
        Animation slideout = AnimationUtils.loadAnimation(getContext(),
                R.anim.slide_out_bottom);

        this.setVisibility(GONE);
        this.startAnimation(slideout);
    }

    /**
     * The delay is in milliseconds; posted runnables stay queued on the handler, and nothing here
     * removes them.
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
        Animation scalein = AnimationUtils.loadAnimation(getContext(),
                R.anim.scale_in_center);

        this.setVisibility(VISIBLE);
        this.startAnimation(scalein);
    }

    public void scaleOutCenter() {
        Animation scaleout = AnimationUtils.loadAnimation(getContext(),
                R.anim.scale_out_center);

        this.setVisibility(GONE);
        this.startAnimation(scaleout);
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

    public void setDrawablesSrc(ArrayList<Drawable> drawables){
        mDrawablesFab = drawables;
    }

    /**
     * An empty list returns without animating. With 3 icons and mPosition 2, current is 2 and next
     * wraps to 0.
     */
    public void setImageIconNext(){
        int size = mDrawablesFab.size();
        if(size == 0)
            return;

        final int current = mPosition;
        final int next = current + 1 == size ? 0 : current + 1;

        final Animation anim = AnimationUtils.loadAnimation(getContext(),
                R.anim.rotate_right_center);

        anim.setAnimationListener(new AnimationListenerFab() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);

                // swap the icon halfway through the rotation
                mMainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setImageDrawable(mDrawablesFab.get(next));
                    }
                }, animation.getDuration() / 2);

            }
        });

        // The current icon is set before the rotation starts so it begins from a known image;
        // mPosition advances at once, and the runnable uses the captured next value rather than
        // the field.
        setImageDrawable(mDrawablesFab.get(current));
        this.startAnimation(anim);

        mPosition = next;
    }

    /**
     * Does nothing unless exactly two icons are set. A status of true rotates icon 0 into icon 1,
     * and false rotates icon 1 into icon 0; the status is also stored in mStatus.
     */
    public void setImageIcon(boolean status) {
        if(mDrawablesFab.size() != 2)
            return;

        final Animation anim = AnimationUtils.loadAnimation(getContext(),
                R.anim.rotate_right_center);

        mStatus = status;
        final int current = status ? 0: 1;
        final int next = status ? 1: 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The state-list animator is cleared so the explicit elevation below is not overridden
            // on press; after this the constructor's press animator is no longer applied.
            this.setStateListAnimator(null);
            this.setElevation(status ?
                    getResources().getDimension(R.dimen.fab_elevation_press) :
                    getResources().getDimension(R.dimen.fab_elevation));
        }

        anim.setAnimationListener(new AnimationListenerFab() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);

                // swap the icon halfway through the rotation
                mMainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setImageDrawable(mDrawablesFab.get(next));
                    }
                }, animation.getDuration() / 2);

            }
        });

        setImageDrawable(mDrawablesFab.get(current));
        this.startAnimation(anim);
    }

    /**
     * Gives empty bodies for all three callbacks, so the anonymous listeners above override only
     * onAnimationStart.
     */
    public abstract class AnimationListenerFab implements Animation.AnimationListener {
        public void onAnimationStart(Animation anim) {
        }

        public void onAnimationRepeat(Animation anim) {
        }

        public void onAnimationEnd(Animation anim) {
        }
    }
}
