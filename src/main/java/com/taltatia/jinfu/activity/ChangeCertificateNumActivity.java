/*
 * Edits a certificate number: the current value comes in as the "SEND_TO_MICROCARD_SETTING" string
 * extra and is shown in a text box. initView must run before fillCertNum, since it creates the
 * binding that fillCertNum writes to. Saving returns the trimmed text under the same key as
 * RESULT_OK, but only after it passes the 16-digit check; back closes the screen with no result
 * set.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.mbean.BeanChangeCertificateNum;
import com.taltatia.jinfu.utils.SnackBarManager;

import java.util.regex.Pattern;

/**
 * 证书编号修改
 */
public class ChangeCertificateNumActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 绑定布局
     */
    private BeanChangeCertificateNum certNumBinding;

    /**
     * 微金至个人证书
     */
    private String certNum;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout: //返回按钮
                finish();
                break;
            case R.id.title_bar_right_layout: //保存按钮
                if (validateCertNum()) { //证书编号验证
                    Intent intent = new Intent();
                    // The value is read and trimmed again here rather than taken from the check,
                    // so the same trimmed text that passed the check is what gets returned.
                    intent.putExtra("SEND_TO_MICROCARD_SETTING", certNumBinding.editText.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_certificate_num);
        initView();
        fillCertNum();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 验证证书编号
     */
    private boolean validateCertNum() {
        boolean b = false;
        // Trimming first means "  1234567890123456 " passes, while empty input gets its own
        // message.
        String num = certNumBinding.editText.getText().toString().trim();
        if (TextUtils.isEmpty(num))
            SnackBarManager.showShort(this, "亲~证书编号不能为空哦~");
        else {
            // Exactly sixteen digits and nothing else: 15 digits, 17 digits or any letter fail
            // with the second message.
            String patern = "^\\d{16}$";
            if (!Pattern.matches(patern, num))
                SnackBarManager.showShort(this, "请输入正确的16位证书编号");
            else
                b = true;
        }
        return b;
    }

    /**
     * 接收微金至个人证书信息绑定
     */
    public void fillCertNum() {
        // A missing extra gives null, which leaves the text box empty.
        certNum = getIntent().getStringExtra("SEND_TO_MICROCARD_SETTING");
        certNumBinding.editText.setText(certNum);
    }

    /**
     * 初始化界面
     */
    public void initView() {
        initTitleBar(); //初始化头
        titleBar.setMiddleText("证书编号").setLeftIcon(R.drawable.icon_title_back_white).setRightText("保存");
        titleBar.setAllBackgroundColor(getResources().getColor(R.color.title_right_color));
        certNumBinding = new BeanChangeCertificateNum(this); //绑定布局
    }

}
