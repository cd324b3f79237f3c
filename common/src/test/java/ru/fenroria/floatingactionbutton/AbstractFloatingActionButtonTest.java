/*
 * Shared Robolectric tests that each edition's FloatingActionButtonTest inherits and runs against
 * its own FloatingActionButton. Every test starts from setUp, which shows a fresh button in a
 * fresh activity. Tests then drive the main looper's virtual clock with idleFor, idle and
 * drawFrame to reach the moment an animation or delayed post takes effect. Color checks read the
 * oval ShapeDrawable layers of the RippleDrawable background through colorOf.
 */
package ru.fenroria.floatingactionbutton;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The tests both editions pass, compiled into each edition's tests against that edition; each
 * edition's FloatingActionButtonTest adds what only it does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AbstractFloatingActionButtonTest {

	protected final Drawable mFirst = new ColorDrawable(Color.RED);
	protected final Drawable mSecond = new ColorDrawable(Color.GREEN);
	protected Activity mActivity;
	protected FloatingActionButton mFab;

	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		mFab = new FloatingActionButton(mActivity);
		mActivity.setContentView(mFab);
		// Runs anything posted during attach so each test begins with an empty queue.
		shadowOf(getMainLooper()).idle();
	}

	protected static int colorOf(Drawable oval) {
		// Throws ClassCastException if the layer is not a ShapeDrawable, which fails the test
		// rather than reading a wrong color.
		return ((ShapeDrawable) oval).getPaint().getColor();
	}

	private static void idleFor(long mills) {
		// Advances the looper's virtual clock by exactly mills milliseconds, running every task
		// that comes due.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(mills));
	}

	/** With the Choreographer paused, draws the next frame, on which a rotation starts. */
	private static void drawFrame() {
		shadowOf(getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
	}

	@Test
	public void stylesFromAttributesOrDefaults() {
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.bColor, "#0000ff")
				.addAttribute(R.attr.bColorRipple, "#00ff00")
				.build();
		// A second button built from the attribute set, whose layers must carry the given colors
		// instead of the defaults.
		RippleDrawable given = (RippleDrawable) new FloatingActionButton(mActivity, attrs).getBackground();
		assertEquals(Color.BLUE, colorOf(given.getDrawable(0)));
		assertEquals(Color.GREEN, colorOf(given.getDrawable(1)));

		RippleDrawable defaults = (RippleDrawable) mFab.getBackground();
		assertEquals(mActivity.getResources().getColor(R.color.pale_carmine), colorOf(defaults.getDrawable(0)));
		assertEquals(Color.WHITE, colorOf(defaults.getDrawable(1)));
		// Without attributes the button keeps a state list animator, which the 001 edition's
		// toggle test expects to be cleared.
		assertNotNull(mFab.getStateListAnimator());
	}

	@Test
	public void slidesOutAndInAtTheBottom() {
		mFab.slideOutBottom();
		assertEquals(View.GONE, mFab.getVisibility());
		assertTrue(mFab.getAnimation() instanceof TranslateAnimation);

		mFab.slideInBottom();
		assertEquals(View.VISIBLE, mFab.getVisibility());
		assertTrue(mFab.getAnimation() instanceof TranslateAnimation);
	}

	@Test
	public void slidesOnlyAfterTheDelay() {
		mFab.slideOutBottomPostDelayed(500);
		mFab.slideInBottomPostDelayed(1000);
		// Times are cumulative: at 499 ms neither post has run, at 500 the slide-out hides the
		// button, and 500 ms later, at 1000, the slide-in shows it again.
		idleFor(499);
		assertEquals(View.VISIBLE, mFab.getVisibility());
		idleFor(1);
		assertEquals(View.GONE, mFab.getVisibility());
		idleFor(500);
		assertEquals(View.VISIBLE, mFab.getVisibility());
	}

	@Test
	public void scalesOutAndInAtTheCenter() {
		mFab.scaleOutCenter();
		assertEquals(View.GONE, mFab.getVisibility());
		assertTrue(mFab.getAnimation() instanceof ScaleAnimation);

		mFab.scaleInCenter();
		assertEquals(View.VISIBLE, mFab.getVisibility());
		assertTrue(mFab.getAnimation() instanceof ScaleAnimation);
	}

	@Test
	public void scalesOnlyAfterTheDelay() {
		mFab.scaleOutCenterPostDelayed(500);
		mFab.scaleInCenterPostDelayed(1000);
		idleFor(499);
		assertEquals(View.VISIBLE, mFab.getVisibility());
		idleFor(1);
		assertEquals(View.GONE, mFab.getVisibility());
		idleFor(500);
		assertEquals(View.VISIBLE, mFab.getVisibility());
	}

	@Test
	public void cyclesIconsHalfwayThroughTheRotation() {
		mFab.setImageIconNext();
		// With no drawables set, the call leaves the button without an icon.
		assertNull(mFab.getDrawable());

		mFab.setDrawablesSrc(new ArrayList<>(Arrays.asList(mFirst, mSecond)));
		// Pausing the Choreographer holds the rotation until drawFrame, so the 149 and 150 ms
		// steps count from the frame on which it starts; the finally block unpauses it so the
		// static pause cannot leak into later tests.
		ShadowChoreographer.setPaused(true);
		try {
			mFab.setImageIconNext();
			assertSame(mFirst, mFab.getDrawable());
			// The current icon stays in place while the position moves on to the icon shown
			// halfway through.
			assertEquals(1, mFab.getPosition());
			drawFrame();
			idleFor(149);
			assertSame(mFirst, mFab.getDrawable());
			idleFor(1);
			assertSame(mSecond, mFab.getDrawable());

			mFab.setImageIconNext();
			assertSame(mSecond, mFab.getDrawable());
			// With two icons the position wraps from 1 back to 0.
			assertEquals(0, mFab.getPosition());
			drawFrame();
			idleFor(150);
			assertSame(mFirst, mFab.getDrawable());
		} finally {
			ShadowChoreographer.setPaused(false);
		}
	}

	@Test
	public void togglesTwoIcons() {
		mFab.setDrawablesSrc(new ArrayList<>(Arrays.asList(mFirst, mSecond, mFirst)));
		mFab.setImageIcon(true);
		// Three drawables are refused because the toggle needs exactly two, so status stays false
		// and no icon is set.
		assertFalse(mFab.getStatus());
		assertNull(mFab.getDrawable());

		mFab.setDrawablesSrc(new ArrayList<>(Arrays.asList(mFirst, mSecond)));
		mFab.setImageIcon(true);
		assertTrue(mFab.getStatus());
		assertSame(mFirst, mFab.getDrawable());
		// The swap to the second icon only happens once posted work runs.
		shadowOf(getMainLooper()).idle();
		assertSame(mSecond, mFab.getDrawable());

		mFab.setImageIcon(false);
		assertFalse(mFab.getStatus());
		assertSame(mSecond, mFab.getDrawable());
		shadowOf(getMainLooper()).idle();
		assertSame(mFirst, mFab.getDrawable());
	}
}
