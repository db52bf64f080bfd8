/*
 * Shows one EditText for a single profile field, with a title, hint and keyboard chosen from the
 * type passed in the Intent. onCreate clamps that type and prefills the text. The save action on
 * tv_end runs save(), which checks the trimmed text for that type and finishes with the result
 * only when the checks pass. Each failed check shows a toast and keeps the screen open.
 */
package com.bralanor.look.main.personal.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.util.StatusBarUtil;
import com.bralanor.look.R;
import com.bralanor.look.utils.InputUtil;

/**
 * Edits one text of the profile for PersonInfoDelegate, as an activity: key_type picks the field
 * (1 nickname, 2 name, 3 phone, 4 email, 5 address), KEY_CONTENT holds its current value, and the
 * saved text comes back as KEY_CONTENT_BACK with RESULT_OK. Back returns nothing.
 */
public class PersonInfoEditDelegate extends AppCompatActivity {
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_CONTENT = "KEY_CONTENT";
    public static final String KEY_CONTENT_BACK = "KEY_CONTENT_BACK";
    /**
     * Index 0 repeats the nickname label so that each type from 1 to 5 can index this array
     * directly. It is used both as the title and inside the hint and toast texts.
     */
    private static final String[] FIELDS = {"昵称", "昵称", "姓名", "手机号", "邮箱", "详细地址"};
    private static final int NICKNAME_MAX = 20;

    private int mType;
    private EditText mEtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info_edit);
        StatusBarUtil.setStatusColor(this, R.color.white);
        // A missing extra means nickname.
        mType = getIntent().getIntExtra(KEY_TYPE, 1);
        // Anything outside 1 to 5 falls back to nickname. For example, 0 or 6 becomes 1, so FIELDS
        // is never read out of range.
        if (mType < 1 || mType >= FIELDS.length) {
            mType = 1;
        }
        final ImageView back = findViewById(R.id.iv_start);
        back.setImageResource(R.drawable.back_black);
        back.setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(FIELDS[mType]);
        findViewById(R.id.tv_end).setOnClickListener(v -> save());
        mEtContent = findViewById(R.id.et_content);
        mEtContent.setHint("请输入" + FIELDS[mType]);
        // Only phone and email change the keyboard; the other types keep the input type given in
        // the layout.
        if (mType == 3) {
            mEtContent.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (mType == 4) {
            mEtContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        final String content = getIntent().getStringExtra(KEY_CONTENT);
        if (content != null) {
            mEtContent.setText(content);
            // Puts the cursor after the prefilled text so typing continues at its end.
            mEtContent.setSelection(content.length());
        }
    }

    /** The nickname is required (at most 20 characters); a phone or email must be well formed. */
    private void save() {
        // Trimmed before every check, so a nickname of only spaces counts as empty and the saved
        // value carries no outer blanks.
        final String content = mEtContent.getText().toString().trim();
        if (mType == 1 && TextUtils.isEmpty(content)) {
            ToastUtils.showLong(R.string.input_not_empty, FIELDS[mType]);
            return;
        }
        if (mType == 1 && content.length() > NICKNAME_MAX) {
            ToastUtils.showLong(R.string.personal_nickname_too_long);
            return;
        }
        // An empty phone fails isMobileSimple and is refused, while an empty email skips the check
        // and is saved as an empty string.
        if ((mType == 3 && !RegexUtils.isMobileSimple(content))
                || (mType == 4 && !content.isEmpty() && !RegexUtils.isEmail(content))) {
            ToastUtils.showLong(R.string.pls_input_correct, FIELDS[mType]);
            return;
        }
        // The keyboard is hidden before finish so it does not stay over the previous screen.
        InputUtil.hideSoftInput(this, mEtContent);
        setResult(RESULT_OK, new Intent().putExtra(KEY_CONTENT_BACK, content));
        finish();
    }
}
