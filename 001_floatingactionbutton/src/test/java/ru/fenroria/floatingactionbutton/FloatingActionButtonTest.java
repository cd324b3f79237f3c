/*
 * Checks the elevation change that only this edition makes when the two-icon toggle flips: pressed
 * elevation and no state list animator when on, resting elevation when off.
 */
package ru.fenroria.floatingactionbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class FloatingActionButtonTest extends AbstractFloatingActionButtonTest {

    @Test
    public void togglesTheElevation() {
        mFab.setDrawablesSrc(new ArrayList<>(Arrays.asList(mFirst, mSecond)));
        mFab.setImageIcon(true);
        assertNull(mFab.getStateListAnimator());
        // A delta of zero demands the exact dimension value.
        assertEquals(mActivity.getResources().getDimension(R.dimen.fab_elevation_press), mFab.getElevation(), 0);

        mFab.setImageIcon(false);
        assertEquals(mActivity.getResources().getDimension(R.dimen.fab_elevation), mFab.getElevation(), 0);
    }
}
