/*
 * Feedback screen. Submitting blank text shows a prompt and keeps the screen open; any other text
 * gets a thank-you toast, and the screen closes without further use of the text.
 */
package jzfd.rrgk.rfqbkvspim.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.rrgk.rfqbkvspim.R;
import jzfd.rrgk.rfqbkvspim.base.BaseActivity;

/**
 * 意见反馈: the text and a contact; an empty text is refused.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("意见反馈");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        EditText content = findViewById(R.id.et_feedback_content);
        findViewById(R.id.btn_feedback_submit).setOnClickListener(v -> {
            // trim() makes text of only spaces count as empty, so "   " gets the 请输入反馈内容 toast.
            if (TextUtils.isEmpty(content.getText().toString().trim())) {
                Toast.makeText(mContext, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(mContext, "提交成功，感谢您的反馈！", Toast.LENGTH_SHORT).show();
            finish();
        });
    }
}
