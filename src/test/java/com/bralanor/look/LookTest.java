package com.bralanor.look;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bralanor.library.app.AccountManager;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.constant.Constants;
import com.bralanor.look.main.LookBottomDelegate;
import com.bralanor.look.sign.api.SignApi;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.ui.progress.LookLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;
import server.LookServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the replacement server runs in the same JVM, and the main looper is run
 * while waiting for it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LookTest {
    /**
     * One server for every test in the JVM. It is started on first use and never stopped between
     * tests.
     */
    private static LookServer sServer;
    /**
     * Seeded from the clock in seconds mod 100000, so numbers differ between runs as well as
     * between tests. For example, a seed of 12345 gives 13900012346 first.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 100000));

    /**
     * Synchronized so two callers never start two servers on port 8090.
     */
    protected static synchronized LookServer server() throws Exception {
        if (sServer == null) {
            sServer = LookServer.start(8090);
        }
        return sServer;
    }

    @Before
    public void startServer() throws Exception {
        server();
        // ButterKnife blocks every bound click until a task on the main looper runs again; one
        // left blocked by an earlier test would swallow this test's clicks.
        final Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so a null target sets it for every listener.
        enabled.setBoolean(null, true);
    }

    /**
     * Pages of earlier tests are never destroyed: their calls are cancelled (an answer for an
     * earlier account would sign this test's out), their loaders closed, and a new default
     * EventBus leaves them behind.
     */
    @After
    public void dropPages() throws Exception {
        // Cancelled first, so no answer for this test's account lands in the next test.
        RetrofitClient.cancelAll();
        // 200 ms of real time before the loaders close.
        Thread.sleep(200);
        LookLoader.dismiss();
        final Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        // EventBus.getDefault() builds a fresh bus once this is null, so old subscribers no longer
        // get events.
        instance.set(null, null);
    }

    /** A phone number no test has used yet. */
    protected static String newPhone() {
        // Always 11 digits while the counter stays below 100,000,000. For example, 42 gives
        // 13900000042.
        return String.format("139%08d", PHONES.incrementAndGet());
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Checked once before the looper runs, so a condition that already holds returns at once.
        boolean holds = condition.getAsBoolean();
        // At most 500 rounds of 20 ms, about 10 s of real time. Each round advances the app's
        // clock 20 ms and sleeps 20 ms, so answers from network threads can arrive.
        for (int i = 0; i < 500 && !holds; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            holds = condition.getAsBoolean();
        }
        // The latest toast usually says why the app stopped short.
        assertTrue("timed out, last toast: " + toast(), holds);
    }

    /** Lets the answers already asked for arrive: 300 ms of real time, then the main looper runs. */
    protected static void settle() throws InterruptedException {
        // Real time for the network threads, then the app's clock for the callbacks they posted.
        Thread.sleep(300);
        idle(300);
    }

    /** Runs the main looper for the given time of the app's clock. */
    protected static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The text of the latest toast, or null. */
    protected static String toast() {
        final Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast with a custom view holds its text in that view. Otherwise the shadow keeps the
        // text.
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : text(toast.getView());
    }

    /** The first text in the view, or null. */
    static String text(View view) {
        // Depth-first: a TextView wins before any later sibling's children are searched.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final String text = text(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** The first view under root that shows exactly this text, or null. */
    protected static View withText(View root, String text) {
        // Only the whole text matches, not a part of it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            final View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether a pull-to-refresh layout shows its spinner (refreshing or loading more). */
    protected static boolean spinning(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Only direct children are checked, not the pull layout's nested views.
            if (layout.getChildAt(i) instanceof ProgressBar && layout.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /** The row of the list that shows this text, or null. */
    protected static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits for the activity to start one of the expected class and builds it, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
        final Intent[] intent = new Intent[1];
        waitUntil(() -> {
            // getNextStartedActivity removes each intent it returns, so started activities of
            // other classes ahead of the expected one are dropped.
            for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null && started.getComponent().getClassName().equals(expected.getName())) {
                    intent[0] = started;
                    return true;
                }
            }
            return false;
        });
        // Built from the started intent, so the new activity sees its extras.
        return Robolectric.buildActivity(expected, intent[0]).setup().get();
    }

    /** The main activity of a new signed-in account, past the splash, showing the bottom tabs. */
    protected static MainActivity startSignedIn() throws Exception {
        return startSignedInController().get();
    }

    /** The same, with the controller that pauses and resumes it. */
    protected static ActivityController<MainActivity> startSignedInController() throws Exception {
        // The account must be saved before MainActivity is built, or the splash leads to sign-in.
        signIn();
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(3000);
        waitUntil(() -> page(controller.get(), LookBottomDelegate.class) != null);
        return controller;
    }

    /** The visible fragment of the given class, searched through the fragments' children, or null. */
    protected static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            // Hidden or viewless fragments are skipped along with all their children.
            if (fragment.isAdded() && !fragment.isHidden() && fragment.getView() != null) {
                if (type.isInstance(fragment)) {
                    return type.cast(fragment);
                }
                final T child = find(fragment.getChildFragmentManager(), type);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /** Waits until a page of the given class shows, and returns it. */
    protected static <T extends Fragment> T waitForPage(FragmentActivity activity, Class<T> type) throws InterruptedException {
        waitUntil(() -> page(activity, type) != null);
        return page(activity, type);
    }

    /** Taps bottom tab 0 首页, 1 分类, 2 发现 or 3 我的. */
    protected static void tab(MainActivity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.bottom_bar)).getChildAt(index).performClick();
        // Lets the tab switch posted by the click run.
        idle(100);
    }

    /** Registers a new account on the server with the app's own sign calls. */
    protected static String register(String password) throws Exception {
        final String phone = newPhone();
        final SignApi api = RetrofitClient.getInstance().create(SignApi.class);
        api.sms(phone, 1).execute();
        // The SMS code is read from the server's state. The assertion fails the test if
        // registration is refused.
        assertTrue(api.reg(phone, password, server().state().smsCode(phone), null, Constants.DEVICE, 0).execute().isSuccessful());
        return phone;
    }

    /** A new account, signed in as the sign-in screen leaves it. */
    protected static PersonalInfo signIn() throws Exception {
        final String phone = register("secret1");
        final PersonalInfo info = RetrofitClient.getInstance().create(SignApi.class)
                .login(phone, "secret1", Constants.DEVICE, 0).execute().body();
        // Saved and flagged as the sign-in screen would, so the app treats the account as signed
        // in.
        info.save();
        AccountManager.setSignState(true);
        return info;
    }
}
