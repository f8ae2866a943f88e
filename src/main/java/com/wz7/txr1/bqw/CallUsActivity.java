/*
 * Shows a static contact page whose only action, the back arrow, closes it; setupViews has nothing
 * to prepare.
 */
package com.wz7.txr1.bqw;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.OnClick;

public class CallUsActivity extends BaseActivity {


    @Override
    public int getLayoutResId() {
        return R.layout.activity_call_us;
    }

    @Override
    public void setupViews(@Nullable Bundle savedInstanceState) {

    }

    @OnClick({R.id.ivPageBack})
    public void onClick() {
        finish();
    }

}
