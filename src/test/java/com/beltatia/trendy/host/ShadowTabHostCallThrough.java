package com.beltatia.trendy.host;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the real TabHost run, so that a tab's Intent content starts as on a device. */
@Implements(TabHost.class)
public class ShadowTabHostCallThrough extends ShadowViewGroup {
}
