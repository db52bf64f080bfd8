/*
 * Drives the sign-in and sign-up screens under Robolectric against the test server reached through
 * server(), typing into EditTexts and tapping buttons as a user would. Each test waits either for
 * a toast or for next() to see the following activity, then checks the stored PersonalInfo. Phones
 * come from newPhone() or register(). SMS codes are read back from the server's state once the app
 * has asked for them, so the code flows can finish without a real phone.
 */
package com.bralanor.look;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.activity.SignActivity;
import com.bralanor.look.activity.SignUpActivity;
import com.bralanor.look.main.personal.api.MyApi;
import com.bralanor.look.sign.entity.PersonalInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class SignTest extends LookTest {

    /**
     * setup() runs the whole create-start-resume lifecycle, and each call builds a new instance,
     * which is why tests that finish sign-up build a fresh sign-in screen instead of reusing the
     * old one.
     */
    private static SignActivity signActivity() {
        return Robolectric.buildActivity(SignActivity.class).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Works on the password page only (ViewPager item 0), whose fields are et_phone_sign_in and
     * et_password; a caller that switched to the code page must switch back first.
     */
    private static void signInWith(SignActivity activity, String phone, String password) {
        type(activity, R.id.et_phone_sign_in, phone);
        type(activity, R.id.et_password, password);
        activity.findViewById(R.id.btn_sign_in).performClick();
    }

    @Test
    public void signInWithPassword() throws Exception {
        final String phone = register("secret1");
        final SignActivity activity = signActivity();
        signInWith(activity, phone, "secret1");
        next(activity, MainActivity.class);
        assertEquals(phone, PersonalInfo.get().phone);
        assertNotNull(PersonalInfo.get().token);
    }

    @Test
    public void signInWithSmsCode() throws Exception {
        final String phone = newPhone();
        final SignActivity activity = signActivity();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        type(activity, R.id.et_phone_fast_sign_in, phone);
        final TextView getCode = activity.findViewById(R.id.tv_auth_code);
        getCode.performClick();
        // The code is read from the server only after the tap has turned the button disabled.
        waitUntil(() -> !getCode.isEnabled());
        type(activity, R.id.et_auth_code, server().state().smsCode(phone));
        activity.findViewById(R.id.btn_sign_in).performClick();
        next(activity, MainActivity.class);
        assertEquals(phone, PersonalInfo.get().phone);
    }

    @Test
    public void signInChecksItsInputAndShowsTheServersAnswer() throws Exception {
        final SignActivity activity = signActivity();
        // Five digits are refused at once, so the toast is checked without waiting.
        signInWith(activity, "12345", "secret1");
        assertEquals("请输入正确的手机号", toast());
        signInWith(activity, newPhone(), "");
        assertEquals("密码不能为空", toast());
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        type(activity, R.id.et_phone_fast_sign_in, newPhone());
        activity.findViewById(R.id.btn_sign_in).performClick();
        assertEquals("验证码不能为空", toast());
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(0);
        final String phone = register("secret1");
        signInWith(activity, phone, "wrong1");
        // Server answers arrive asynchronously, so the wrong-password toast is polled for.
        waitUntil(() -> "账号或密码错误".equals(toast()));
        // a gateway's page instead of an answer
        server().answerNext("users/login", 502, "<html>Bad Gateway</html>");
        signInWith(activity, phone, "secret1");
        waitUntil(() -> "网络错误，返回错误参数有误".equals(toast()));
        assertNull(PersonalInfo.get());
    }

    /**
     * Taps a link on the sign-in screen and returns the SignUpActivity it opens; both tv_sign_up
     * and tv_forget_psw lead to this same activity.
     */
    private static SignUpActivity signUp(SignActivity from, int link) throws Exception {
        from.findViewById(link).performClick();
        return next(from, SignUpActivity.class);
    }

    private static void fillIn(SignUpActivity activity, String phone, String password) throws Exception {
        type(activity, R.id.et_phone, phone);
        activity.findViewById(R.id.tv_auth_code).performClick();
        // The code-sent toast confirms the server holds a code for this phone before smsCode()
        // reads it.
        waitUntil(() -> "验证码已发送".equals(toast()));
        type(activity, R.id.et_auth_code, server().state().smsCode(phone));
        type(activity, R.id.et_password, password);
    }

    @Test
    public void registerAfterReadingTheAgreement() throws Exception {
        final SignUpActivity activity = signUp(signActivity(), R.id.tv_sign_up);
        final String phone = newPhone();
        fillIn(activity, phone, "secret2");
        activity.findViewById(R.id.btn).performClick();
        // Without the agreement accepted, the first submit is refused synchronously.
        assertEquals("请先阅读并同意用户注册协议", toast());
        activity.findViewById(R.id.tv_protocol).performClick();
        // idle(100) lets the agreement dialog fragment be added before it is looked up by its tag.
        idle(100);
        final DialogFragment dialog = (DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("AgreementDialogFragment");
        final TextView content = dialog.getView().findViewById(R.id.tv_content);
        // The agreement text arrives asynchronously, and the dialog's btn is tapped only once the
        // text is there.
        waitUntil(() -> content.getText().length() > 0);
        dialog.getView().findViewById(R.id.btn).performClick();
        activity.findViewById(R.id.btn).performClick();
        // A successful sign-up finishes the activity and toasts that the user should now sign in.
        waitUntil(activity::isFinishing);
        assertEquals("注册成功，请登录", toast());
        final SignActivity signIn = signActivity();
        signInWith(signIn, phone, "secret2");
        next(signIn, MainActivity.class);
    }

    @Test
    public void recoverAForgottenPassword() throws Exception {
        final String phone = register("secret1");
        // The forgot link reuses the sign-up form; filling it in for an already registered phone
        // sets a new password, which the sign-in below then uses.
        final SignUpActivity activity = signUp(signActivity(), R.id.tv_forget_psw);
        fillIn(activity, phone, "secret3");
        activity.findViewById(R.id.btn).performClick();
        waitUntil(activity::isFinishing);
        final SignActivity signIn = signActivity();
        signInWith(signIn, phone, "secret3");
        next(signIn, MainActivity.class);
    }

    @Test
    public void aRejectedTokenSignsTheUserOut() throws Exception {
        final PersonalInfo info = signIn();
        // A token the server will not accept, saved so that the next request carries it.
        info.token = "expired";
        info.save();
        // Built before the call so the test can see it finish when the user is signed out.
        final SignActivity activity = signActivity();
        try {
            // The interceptor cancels every call, this one too, when it signs the user out.
            RetrofitClient.getInstance().create(MyApi.class).logout(info.id).execute();
            fail();
        } catch (IOException canceled) {
            assertNull(PersonalInfo.get());
            assertTrue(activity.isFinishing());
            // After sign-out the app starts a fresh sign-in screen.
            next(activity, SignActivity.class);
        }
    }
}
