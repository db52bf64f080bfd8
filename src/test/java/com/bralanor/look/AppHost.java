package com.bralanor.look;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's host on a machine with no device: grants the permissions the app asks for, gives the
 * device the location of -Dlook.location (lat,lng), starts the launcher activity, runs the main looper,
 * follows the activities the app starts, plays the steps of -Dlook.input ("type ID TEXT", "click ID"
 * or "click TEXT", "back", "wait MS", separated by ';'), then prints the texts on screen and saves
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private Activity mActivity;

    @Test
    public void run() throws Exception {
        // The user allows what the app asks for, and the device has the fix of -Dlook.location.
        final Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        final String[] fix = System.getProperty("look.location", "30.26,120.13").split(",");
        final Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(Double.parseDouble(fix[0]));
        location.setLongitude(Double.parseDouble(fix[1]));
        location.setTime(System.currentTimeMillis());
        final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(3500);
        for (String step : System.getProperty("look.input", "").split(";")) {
            final String[] words = step.trim().split(" ", 3);
            switch (words[0]) {
                case "type":
                    ((EditText) find(words[1])).setText(words[2]);
                    break;
                case "click":
                    find(step.trim().substring("click ".length())).performClick();
                    break;
                case "back":
                    mActivity.onBackPressed();
                    break;
                case "wait":
                    run(Long.parseLong(words[1]));
                    break;
                default:
                    continue;
            }
            run(1500);
        }
        final View root = mActivity.getWindow().getDecorView();
        System.out.println("== " + mActivity.getClass().getSimpleName());
        print(root);
        final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The shown view with this id name, else the clickable view around a shown text. */
    private View find(String name) {
        final int id = mActivity.getResources().getIdentifier(name, "id", mActivity.getPackageName());
        final View view = id == 0 ? withText(mActivity.getWindow().getDecorView(), name) : shown(mActivity.getWindow().getDecorView(), id);
        if (view == null) {
            throw new IllegalArgumentException("nothing shown as " + name);
        }
        View clickable = view;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        return clickable.isClickable() ? clickable : view;
    }

    private static View shown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper for the given time, in real time too so that the server can answer. */
    private void run(long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            final Intent next = Shadows.shadowOf(mActivity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                mActivity = (Activity) Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
