package com.bralanor.look;

import com.bralanor.look.activity.SignActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LauncherTest extends LookTest {

    @Test
    public void withoutAccountTheSplashLeadsToSignIn() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(2900);
        assertNull(shadowOf(activity).peekNextStartedActivity());
        idle(200);
        next(activity, SignActivity.class);
        assertTrue(activity.isFinishing());
    }
}
