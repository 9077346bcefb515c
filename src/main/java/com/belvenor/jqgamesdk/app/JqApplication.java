/*
 * Initializes the resource, SDK and device helpers once at process start, in that order, before
 * any activity is created.
 */
package com.belvenor.jqgamesdk.app;

import android.app.Application;

import com.belvenor.jqgamesdk.utils.DeviceUtils;
import com.belvenor.jqgamesdk.utils.SdkUtils;
import com.belvenor.jqgamesdk.utils.ResourceUtils;

public class JqApplication extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    ResourceUtils.init(this);
    SdkUtils.init(this);
    DeviceUtils.init(this);
  }
}
