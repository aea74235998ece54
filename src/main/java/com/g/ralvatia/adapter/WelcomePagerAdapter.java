/*
 * Supplies ViewPager pages from a list of PagerContent, one page per entry, each inflated from
 * view_intro with its title and subtitle filled in. The page view serves as its own key:
 * instantiateItem adds it to the container and returns it, isViewFromObject compares by identity,
 * and destroyItem removes that same view.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.g.ralvatia.R;
import com.g.ralvatia.custom_views.PagerContent;

import java.util.List;

public class WelcomePagerAdapter extends PagerAdapter {

    public Context context;
    public List<PagerContent> pagerContents;

    public WelcomePagerAdapter(Context context, List<PagerContent> pagerContents) {
        this.pagerContents = pagerContents;
        this.context = context;
    }

    @Override
    public int getCount() {
        return pagerContents.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false, because the view is added to the container explicitly
        // below.
        View slidingView = LayoutInflater.from(context).inflate(R.layout.view_intro, container, false);
        TextView title = slidingView.findViewById(R.id.lblTitle);
        TextView subTitle = slidingView.findViewById(R.id.lblSubTitle);
        final PagerContent model = pagerContents.get(position);
        title.setText(model.getmTitle());
        subTitle.setText(model.getSubTitle());
        container.addView(slidingView);
        return slidingView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
