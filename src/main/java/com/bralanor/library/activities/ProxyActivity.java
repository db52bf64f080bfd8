/*
 * Hosts every LatteDelegate page in one FrameLayout built in code. It loads the subclass's root
 * delegate on first creation and passes activity results down to LatteDelegate's static
 * dispatcher.
 */
package com.bralanor.library.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.bralanor.library.R;
import com.bralanor.library.delegates.LatteDelegate;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * An activity that only hosts delegates: it loads setRootDelegate() into its one container.
 */
public abstract class ProxyActivity extends SupportActivity {

    public abstract LatteDelegate setRootDelegate();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout container = new FrameLayout(this);
        container.setId(R.id.delegate_container);
        setContentView(container);
        if (savedInstanceState == null) {
            // Only on a fresh start: after recreation the fragment library restores the stack
            // itself, and loading again would add a second root.
            loadRootFragment(R.id.delegate_container, setRootDelegate());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery intents are started from this activity, so their results land here
        // and must be routed on to the waiting page.
        LatteDelegate.dispatchActivityResult(requestCode, resultCode, data);
    }
}
