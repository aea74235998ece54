/*
 * Pages through a list of title and subtitle pairs, inflating one intro view per PagerContent.
 * Each page view is added to the container and returned as its own key, which isViewFromObject
 * matches by identity and destroyItem removes. The title's all-caps setting follows the app
 * config's heading text setting.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.custom_views.PagerContent;

import java.util.List;

public class SingleSignOnPagerAdapter extends PagerAdapter {

    public List<PagerContent> pages;
    public Context context;

    public SingleSignOnPagerAdapter(Context context, List<PagerContent> pages) {
        this.pages = pages;
        this.context = context;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the layout root's own layout params are dropped and the
        // container's defaults apply when addView attaches it.
        View view = inflater.inflate(R.layout.view_sso_intro, null, false);
        TextView title = view.findViewById(R.id.lblTitle);
        TextView subTitle = view.findViewById(R.id.lblSubTitle);
        PagerContent content = pages.get(position);
        title.setText(content.getmTitle());
        AppConfigController.getInstance(context);
        title.setAllCaps(AppConfigController.getHeadingText().getAllCaps());
        subTitle.setText(content.getSubTitle());

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
