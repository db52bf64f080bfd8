package com.bralanor.look;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app's host on a machine with no device: grants the permissions the app asks for, gives the
 * device the location of -Dlook.location (lat,lng), starts the launcher activity and runs the main
 * looper. It keeps the activities as Android does (the one under a new activity is paused and
 * stopped; a finished one hands its result down), answers the camera with the picture of
 * -Dlook.photo, prints each toast, plays the steps of -Dlook.input (separated by ';': "type ID TEXT",
 * "click ID" or "click TEXT", a touch at the view's centre, with "#N" for the Nth match and "*N" for
 * N quick taps; "back"; "wait MS"), then prints the texts of the activity and its dialogs and saves
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    /** The activities from the bottom up, each with the request that started it. */
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    private final List<ShadowActivity.IntentForResult> mRequests = new ArrayList<>();
    private int mToasts;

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
        mStack.add(Robolectric.buildActivity(MainActivity.class).setup());
        mRequests.add(null);
        run(3500);
        for (String step : System.getProperty("look.input", "").split(";")) {
            final String[] words = step.trim().split(" ", 3);
            switch (words[0]) {
                case "type":
                    ((EditText) find(words[1])).setText(words[2]);
                    break;
                case "click":
                    final String[] target = step.trim().substring("click ".length()).split("\\*");
                    final View view = find(target[0]);
                    for (int i = target.length > 1 ? Integer.parseInt(target[1]) : 1; i > 0; i--) {
                        tap(view);
                        run(50);
                    }
                    break;
                case "back":
                    final List<Dialog> dialogs = dialogs();
                    if (dialogs.isEmpty()) {
                        top().onBackPressed();
                    } else {
                        dialogs.get(dialogs.size() - 1).onBackPressed();
                    }
                    break;
                case "wait":
                    run(Long.parseLong(words[1]));
                    break;
                default:
                    continue;
            }
            run(1500);
        }
        System.out.println("== " + top().getClass().getSimpleName());
        for (View window : windows()) {
            if (window != top().getWindow().getDecorView()) {
                System.out.println("== dialog");
            }
            print(window);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The screen as the display draws it: the activity's window, then each dialog's where its gravity puts it. */
    private Bitmap screen() {
        final View root = top().getWindow().getDecorView();
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        for (View window : windows()) {
            final Rect at = new Rect();
            Gravity.apply(((WindowManager.LayoutParams) window.getLayoutParams()).gravity, window.getWidth(), window.getHeight(),
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), at);
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    private Activity top() {
        return mStack.get(mStack.size() - 1).get();
    }

    /** The dialogs shown over the top activity, the last on top. */
    private List<Dialog> dialogs() {
        final List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == top()) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    /** The windows of the top activity from the bottom up: the activity's, then its dialogs'. */
    private List<View> windows() {
        final List<View> windows = new ArrayList<>();
        windows.add(top().getWindow().getDecorView());
        for (Dialog dialog : dialogs()) {
            windows.add(dialog.getWindow().getDecorView());
        }
        return windows;
    }

    /** The shown view with this id name or text, "#N" taking the Nth, searched from the top window down. */
    private View find(String name) {
        final String[] parts = name.split("#");
        final int id = top().getResources().getIdentifier(parts[0], "id", top().getPackageName());
        final List<View> found = new ArrayList<>();
        final List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            collect(windows.get(i), id, parts[0], found);
        }
        final int index = parts.length > 1 ? Integer.parseInt(parts[1]) - 1 : 0;
        if (index >= found.size()) {
            throw new IllegalArgumentException("nothing shown as " + name);
        }
        return found.get(index);
    }

    private static void collect(View view, int id, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (id != 0 ? view.getId() == id : view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), id, text, found);
        }
    }

    /** A finger's touch at the view's centre, scrolled into sight first, given to its window. */
    private static void tap(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        final int[] at = new int[2];
        view.getLocationInWindow(at);
        final float x = at[0] + view.getWidth() / 2f;
        final float y = at[1] + view.getHeight() / 2f;
        final long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            final MotionEvent event = MotionEvent.obtain(now, SystemClock.uptimeMillis(), action, x, y, 0);
            event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Runs the main looper for the given time, in real time too so that the server can answer,
     * and meanwhile does what the system does with the activities and toasts.
     */
    private void run(long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            final ShadowActivity.IntentForResult next = Shadows.shadowOf(top()).getNextStartedActivityForResult();
            final ActivityController<? extends Activity> current = mStack.get(mStack.size() - 1);
            if (next != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction())) {
                camera(current, next);
            } else if (next != null && next.intent.getComponent() != null) {
                current.pause();
                mStack.add(Robolectric.buildActivity(Class.forName(next.intent.getComponent().getClassName())
                        .asSubclass(Activity.class), next.intent).setup());
                mRequests.add(next);
                current.stop();
            }
            finished();
            // The display draws a frame: what scrolls as it is drawn (a ViewPager's page change) moves on.
            screen();
            final List<Toast> toasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; mToasts < toasts.size(); mToasts++) {
                final Toast toast = toasts.get(mToasts);
                System.out.println("toast: " + (toast.getView() == null
                        ? ReflectionHelpers.getField(Shadow.extract(toast), "text") : LookTest.text(toast.getView())));
            }
        }
    }

    /** Closes the finished activities; the top one's result goes to the one under it, which resumes. */
    private void finished() {
        for (int i = mStack.size() - 1; i >= 0 && mStack.size() > 1; i--) {
            final ActivityController<? extends Activity> controller = mStack.get(i);
            if (!controller.get().isFinishing()) {
                continue;
            }
            if (i == mStack.size() - 1) {
                final ActivityController<? extends Activity> under = mStack.get(i - 1);
                controller.pause();
                under.restart();
                if (mRequests.get(i).requestCode >= 0) {
                    final ShadowActivity shadow = Shadows.shadowOf(controller.get());
                    Shadows.shadowOf(under.get()).receiveResult(mRequests.get(i).intent, shadow.getResultCode(), shadow.getResultIntent());
                }
                under.resume();
            }
            controller.stop().destroy();
            mStack.remove(i);
            mRequests.remove(i);
        }
    }

    /** The device's camera: the picture of -Dlook.photo written where the app asked, or cancelled without one. */
    private static void camera(ActivityController<? extends Activity> current, ShadowActivity.IntentForResult request) throws Exception {
        final String photo = System.getProperty("look.photo");
        if (photo != null) {
            final Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = current.get().getContentResolver().openOutputStream(output)) {
                Files.copy(Paths.get(photo), out);
            }
        }
        current.pause().stop().restart();
        Shadows.shadowOf(current.get()).receiveResult(request.intent, photo != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        current.resume();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof WebView) {
            System.out.println("web page: " + ((WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
