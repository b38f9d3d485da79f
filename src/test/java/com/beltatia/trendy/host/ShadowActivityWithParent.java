package com.beltatia.trendy.host;

import android.app.Activity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** A tab's activity sees the TabActivity that holds it as its parent, as on a device. */
@Implements(Activity.class)
public class ShadowActivityWithParent extends ShadowActivity {
  @RealObject private Activity activity;

  @Implementation
  @Override
  public Activity getParent() {
    // Reads the framework's own mParent field, so the parent is whatever the activity was attached
    // with.
    return ReflectionHelpers.getField(activity, "mParent");
  }
}
