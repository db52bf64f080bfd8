/*
 * Bottom dialog that shows a title and a body of text, with one button that dismisses it.
 * getInstance puts both strings into the arguments Bundle. initView reads them back and writes
 * them to the bound TextViews, so it depends on those views already being bound.
 */
package com.bralanor.look.main.personal.dialog;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralanor.look.R;
import com.bralanor.look.dialog.BasicBottomDialogFragment;

public class HelpCenterFragment extends BasicBottomDialogFragment {

    /**
     * The keys are public, so other code can build or read the same arguments Bundle.
     */
    public static final String KEY_PARAM_1 = "KEY_PARAM_1";
    public static final String KEY_PARAM_2 = "KEY_PARAM_2";

    public static final String TAG = "HelpCenterFragment";

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;

    private String title;
    private String content;

    public static HelpCenterFragment getInstance(String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PARAM_1, title);
        bundle.putString(KEY_PARAM_2, content);
        HelpCenterFragment helpCenterFragment = new HelpCenterFragment();
        helpCenterFragment.setArguments(bundle);
        return helpCenterFragment;
    }

    @Override
    protected int setViewId() {
        return R.layout.fragment_help_center;
    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        // Without arguments, title and content keep their current values, which start as null.
        // TextView shows null as empty text.
        if (arguments != null) {
            title = arguments.getString(KEY_PARAM_1);
            content = arguments.getString(KEY_PARAM_2);
        }
        mTvTitle.setText(title);
        mTvContent.setText(content);
    }

    @OnClick(R.id.btn)
    public void onViewClicked() {
        dismiss();
    }
}
