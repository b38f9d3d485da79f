/*
 * Holds one BBAdsBanner, set once in the constructor and read back through getBanner.
 */
package com.beltatia.trendy;

import com.draravel.sdk.android.view.banner.BBAdsBanner;

/**
 * Container of Banner elements.
 */
class BannerItem {

  private final BBAdsBanner banner;

  public BannerItem(final BBAdsBanner banner) {
    this.banner = banner;
  }

  public BBAdsBanner getBanner() {
    return banner;
  }
}
