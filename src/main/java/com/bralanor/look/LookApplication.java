package com.bralanor.look;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.bralanor.library.app.Latte;
import com.bralanor.library.delegates.web.event.EventManager;
import com.bralanor.look.event.EventCreator;
import com.bralanor.look.icon.FontEcModule;
import com.bralanor.look.interceptor.CheckAuthInterceptor;
import com.bralanor.look.interceptor.TokenInterceptor;
import com.bralanor.look.utils.PaperUtil;
import com.joanzapata.iconify.fonts.FontAwesomeModule;

/**
 * Configures the library at start: the API host chosen by the saved host flag, the interceptors,
 * the icon fonts, the WeChat app id and the events the home feed dispatches.
 */
public class LookApplication extends Application {
    /**
     * The saved host flag value that selects the test API host. Any other value selects the
     * production host.
     */
    private static final int HOST_TEST = 1001;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        Latte.init(this)
                .withApiHost(getString(PaperUtil.getHostFlag() == HOST_TEST ? R.string.api_host_test : R.string.api_host))
                .withInterceptor(new TokenInterceptor())
                .withInterceptor(new CheckAuthInterceptor())
                .withIcon(new FontAwesomeModule())
                .withIcon(new FontEcModule())
                .withWeChatAppId(getString(R.string.wx_app_id))
                .configure();
        // The home feed's events are added to the library's EventManager once per process, here.
        EventManager.getInstance().addEvents(EventCreator.events());
    }
}
