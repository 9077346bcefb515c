/*
 * Banner for the floating ball's gift page: an image address and a download address.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 悬浮球礼包页的横幅
 */
public class ResultFloatGiftBody {

    private String bannerImage;
    private String bannerDownUrl;

    public String getBannerImage() {
        return bannerImage;
    }

    public String getBannerDownUrl() {
        return bannerDownUrl;
    }
}
