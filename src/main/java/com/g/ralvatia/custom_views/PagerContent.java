package com.g.ralvatia.custom_views;

/**
 * Title and subtitle of one pager page.
 */
public class PagerContent {

    public String mTitle;
    public String subTitle;

    public PagerContent(String title, String subTitle) {
        this.mTitle = title;
        this.subTitle = subTitle;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
