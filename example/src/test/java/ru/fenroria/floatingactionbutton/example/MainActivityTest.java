/*
 * Launches the example activity and checks that its button shows the expected color, and that each
 * click toggles the status and, once the looper idles, the icon.
 */
package ru.fenroria.floatingactionbutton.example;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.fenroria.floatingactionbutton.FloatingActionButton;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void showsTheButtonAndTogglesItsIconsOnClick() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		FloatingActionButton fab = (FloatingActionButton) activity.findViewById(R.id.fab);
		RippleDrawable background = (RippleDrawable) fab.getBackground();
		// Layer 0 of the ripple background holds the button's normal color.
		assertEquals(Color.parseColor("#3F51B5"), ((ShapeDrawable) background.getDrawable(0)).getPaint().getColor());

		fab.performClick();
		assertTrue(fab.getStatus());
		shadowOf(getMainLooper()).idle();
		// Robolectric records which resource each drawable came from, so the icon is identified by
		// resource id rather than by instance.
		assertEquals(android.R.drawable.ic_delete, shadowOf(fab.getDrawable()).getCreatedFromResId());

		fab.performClick();
		assertFalse(fab.getStatus());
		shadowOf(getMainLooper()).idle();
		assertEquals(android.R.drawable.ic_input_add, shadowOf(fab.getDrawable()).getCreatedFromResId());
	}
}
