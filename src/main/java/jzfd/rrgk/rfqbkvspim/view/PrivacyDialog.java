/*
 * Shows a consent dialog that cannot be cancelled, with inline links to the privacy policy and the
 * user agreement, and keeps the user's agreement as a boolean in a private preferences file.
 * showPrivacy reads that flag first and builds the dialog only when it is unset. Agreeing writes
 * the flag and then calls onYesClick. Refusing calls onNoClick without writing anything, so the
 * next call shows the dialog again. Each button dismisses the dialog before its action runs.
 */
package jzfd.rrgk.rfqbkvspim.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import jzfd.rrgk.rfqbkvspim.R;
import jzfd.rrgk.rfqbkvspim.activity.PrivacyActivity;

/**
 * 隐私政策弹窗 of a first launch. Agreeing is remembered, so later launches skip it.
 */
public class PrivacyDialog extends Dialog {

    /**
     * File and key of the stored flag; it is only ever written as true, and a missing key reads as
     * false.
     */
    private static final String SP_NAME = "privacy";
    private static final String KEY_AGREED = "agreed";

    public interface OnClickBottomListener {
        void onYesClick();

        void onNoClick();
    }

    /**
     * Shows the dialog unless the user agreed before.
     *
     * @return true when it is shown: the listener decides what comes next
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (sp.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        // apply() updates the in-memory preferences at once, so a later showPrivacy in the same
        // process already sees the agreement before the disk write finishes.
        new PrivacyDialog(activity, () -> {
            sp.edit().putBoolean(KEY_AGREED, true).apply();
            listener.onYesClick();
        }, listener::onNoClick).show();
        return true;
    }

    private PrivacyDialog(Activity activity, Runnable onYes, Runnable onNo) {
        super(activity, R.style.CustomDialog);
        setContentView(R.layout.dialog_privacy);
        // Back presses and touches outside do not close the dialog, so the only ways out are the
        // two buttons.
        setCancelable(false);
        String appName = activity.getString(R.string.app_name);
        // The text is built piece by piece so that appendLink can take each link's start offset
        // from the current length.
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用" + appName + "！请您仔细阅读");
        appendLink(text, "《隐私政策》", activity, PrivacyActivity.ShowPolicy);
        text.append("和");
        appendLink(text, "《用户协议》", activity, PrivacyActivity.ShowUserAgreement);
        text.append("，同意后开始使用我们的服务。");
        TextView content = findViewById(R.id.tv_privacy_content);
        content.setText(text);
        // Without this movement method the ClickableSpans would not receive taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.btn_privacy_agree).setOnClickListener(v -> {
            dismiss();
            onYes.run();
        });
        findViewById(R.id.btn_privacy_refuse).setOnClickListener(v -> {
            dismiss();
            onNo.run();
        });
    }

    /**
     * The span runs from the length before the append to the length after it. With 10 characters
     * already present and a 6-character label, it covers 10–16. EXCLUSIVE_EXCLUSIVE keeps text
     * appended later out of the link.
     */
    private static void appendLink(SpannableStringBuilder text, String label, Activity activity, int type) {
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // type selects the page to show: ShowPolicy or ShowUserAgreement.
                PrivacyActivity.showRule(activity, type);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
