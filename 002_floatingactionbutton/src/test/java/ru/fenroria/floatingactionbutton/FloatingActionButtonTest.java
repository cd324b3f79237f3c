/*
 * Checks that this edition rebuilds its ripple background whenever a color setter runs, with the
 * normal color in layer 0 and the ripple color in layer 1.
 */
package ru.fenroria.floatingactionbutton;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;

import org.junit.Test;

public class FloatingActionButtonTest extends AbstractFloatingActionButtonTest {

	@Test
	public void rebuildsTheBackgroundWithNewColors() {
		mFab.setColor(Color.BLUE);
		mFab.setColorRipple(Color.GREEN);
		mFab.setColorPressed(Color.BLACK);
		RippleDrawable background = (RippleDrawable) mFab.getBackground();
		assertEquals(Color.BLUE, colorOf(background.getDrawable(0)));
		assertEquals(Color.GREEN, colorOf(background.getDrawable(1)));
	}
}
