/*
 * A static screen that shows the precautions layout and sets up nothing else; its back view just
 * finishes the activity.
 */
package com.wz7.txr1.bqw;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.OnClick;

public class PrecautionsActivity extends BaseActivity {
  @OnClick(R.id.ivPageBack) public void onClick() {
    finish();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.activity_precaution;
  }

  @Override
  public void setupViews(@Nullable Bundle savedInstanceState) {

  }
}
