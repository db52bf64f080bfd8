/*
 * Bottom dialog for choosing a gender. The man and woman options post a GenderEvent on the default
 * EventBus for whatever subscriber is registered. The cancel option posts nothing.
 */
package com.bralanor.look.main.personal.dialog;

import android.view.View;

import butterknife.OnClick;

import com.bralanor.look.R;
import com.bralanor.look.dialog.BasicBottomDialogFragment;
import com.bralanor.look.eventbus.GenderEvent;

import org.greenrobot.eventbus.EventBus;

public class GenderFragment extends BasicBottomDialogFragment {

    public static String TAG = "GenderFragment";

    public static GenderFragment instance() {
        return new GenderFragment();
    }

    @Override
    protected int setViewId() {
        return R.layout.fragment_gender;
    }

    @OnClick({R.id.tv_gender_man, R.id.tv_gender_women, R.id.tv_gender_cancel})
    public void onGenderClick(View v) {
        // The view id tells the three buttons apart. Cancel falls to default and posts no event.
        switch (v.getId()) {
            case R.id.tv_gender_man:
                EventBus.getDefault().post(new GenderEvent(GenderEvent.GENDER_MAN));
                break;

            case R.id.tv_gender_women:
                EventBus.getDefault().post(new GenderEvent(GenderEvent.GENDER_WOMAN));
                break;
            default:
                break;
        }
        // Runs for every branch, so the dialog closes after any choice, including cancel.
        dismiss();
    }
}
