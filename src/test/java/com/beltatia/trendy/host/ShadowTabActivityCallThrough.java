package com.beltatia.trendy.host;

import android.app.TabActivity;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Lets the real TabActivity run. */
@Implements(TabActivity.class)
public class ShadowTabActivityCallThrough extends ShadowActivity {
}
