/*
 * Hosts an SDK screen whose class is named by the intent's "model" extra: the class is loaded by
 * reflection and built through its public constructor that takes an Activity, as RegisterModel and
 * PasswordSettingsModel do to lay out their views.
 */
package com.elvano.sdk.gtarcade;

import android.app.Activity;
import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;

/**
 * 承载 SDK 界面的 Activity，界面类名由 "model" 参数给出，界面类以本 Activity 构造
 */
public class SdkActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // If the named class is absent, has no such constructor, or its constructor throws, the trace
    // is printed and the Activity finishes instead of staying empty.
    try {
      Class.forName(getIntent().getStringExtra("model")).getConstructor(Activity.class)
          .newInstance(this);
    } catch (ClassNotFoundException | NoSuchMethodException | InstantiationException
        | IllegalAccessException | InvocationTargetException e) {
      e.printStackTrace();
      finish();
    }
  }
}
