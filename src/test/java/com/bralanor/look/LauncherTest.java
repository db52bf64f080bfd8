/*
 * Checks what MainActivity opens on launch under Robolectric: with no account it waits out the
 * splash and hands off to SignActivity, and a signed-in account lands on the four bottom tabs.
 */
package com.bralanor.look;

import android.view.ViewGroup;
import android.widget.TextView;

import com.bralanor.look.activity.SignActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LauncherTest extends LookTest {

    @Test
    public void withoutAccountTheSplashLeadsToSignIn() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Through 2900 ms of the app's clock only the splash shows and nothing has started, so the
        // hand-off must come in the next 200 ms.
        idle(2900);
        assertNull(shadowOf(activity).peekNextStartedActivity());
        idle(200);
        next(activity, SignActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSignedInAccountGoesStraightToTheTabs() throws Exception {
        final MainActivity activity = startSignedIn();
        assertFalse(activity.isFinishing());
        final ViewGroup bar = activity.findViewById(R.id.bottom_bar);
        assertEquals(4, bar.getChildCount());
        assertEquals("我的", ((TextView) bar.getChildAt(3).findViewById(R.id.tv_bottom_item)).getText().toString());
    }
}
