package com.g.ralvatia.AppInto.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.g.ralvatia.AppInto.behind_the_scenes.PagerAdapter;
import com.g.ralvatia.R;
import com.g.ralvatia.fragments.IntroFragment;
import com.g.ralvatia.retrofit.model.Dashboard;

import java.util.ArrayList;

/**
 * Fragment hosting a ViewPager of intro slides. Subclasses add their slides in init; slides move
 * on through nextPressed / moveBack, and pushFragment inserts a slide right after the current one.
 */
public abstract class FragmentAppIntro extends Fragment implements ViewPager.OnPageChangeListener {

    public static final int MAX_TAB_COUNT_IN_FIRST_ROW = 4;

    /** Builds the slide for a dashboard item whose fragment is not created yet. */
    public interface FragmentForParticularPositionListener {
        IntroFragment fragmentForGivenDashboardItem(Dashboard dashboard);
    }

    public ArrayList<IntroFragment> fragments = new ArrayList<>();
    public ArrayList<Dashboard> dashboards = new ArrayList<>();
    public ArrayList<Integer> baseColours = new ArrayList<>();
    public PagerAdapter pagerAdapter;
    public LockableViewPager pager;
    public ViewPager.PageTransformer transformer;
    public boolean reverseDrawingOrder;
    public boolean swipeLock;
    public boolean removeOnSlideChange;
    public int currentPosition = -1;
    public int pendingRemoval = -1;

    public abstract void init(Bundle savedInstanceState);

    public abstract void onDonePressed();

    /** True when next was pressed on the last slide, so the flow has no pages left. */
    public abstract void onNextPressed(boolean noMorePages);

    public abstract void onSlideChanged(int position);

    public abstract void addLinkedHubToDashboard(int newHubId);

    public abstract void removeLinkedHubsFromDashboard();

    public abstract void hideProgressBar();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides restored by the child manager are not the ones init builds again, so drop them.
        if (savedInstanceState != null && !getChildFragmentManager().getFragments().isEmpty()) {
            FragmentTransaction t = getChildFragmentManager().beginTransaction();
            for (Fragment f : getChildFragmentManager().getFragments()) t.remove(f);
            t.commitNowAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        pager = new LockableViewPager(inflater.getContext());
        pager.setId(R.id.introViewPager);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (fragments.isEmpty()) {
            init(savedInstanceState);
        }
        pagerAdapter = new PagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                fragments, dashboards, baseColours,
                this instanceof FragmentForParticularPositionListener ? (FragmentForParticularPositionListener) this : null);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        if (transformer != null) pager.setPageTransformer(reverseDrawingOrder, transformer);
        setProgressButtonToggles();
        currentPosition = -1;
        pager.post(new Runnable() {
            @Override
            public void run() {
                if (pager != null && currentPosition == -1) onPageSelected(pager.getCurrentItem());
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (pager != null) pager.removeOnPageChangeListener(this);
        pager = null;
        super.onDestroyView();
    }

    public void addSlide(IntroFragment fragment) {
        fragments.add(fragment);
        dashboards.add(null);
        baseColours.add(fragment.getBaseColour());
        if (pagerAdapter != null) pagerAdapter.notifyDataSetChanged();
    }

    /** Inserts the slide after the current one and shows it. */
    public void pushFragment(IntroFragment fragment, boolean cancelAnimation) {
        int target = pager == null || fragments.isEmpty() ? fragments.size() : pager.getCurrentItem() + 1;
        fragments.add(target, fragment);
        dashboards.add(target, null);
        baseColours.add(target, fragment.getBaseColour());
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            if (pager != null) pager.setCurrentItem(target, !cancelAnimation);
        }
    }

    public void removeAllFragments() {
        fragments.clear();
        dashboards.clear();
        baseColours.clear();
        currentPosition = -1;
        if (pagerAdapter != null) pagerAdapter.notifyDataSetChanged();
    }

    public IntroFragment getCurrentSlide() {
        if (pager == null || pager.getCurrentItem() >= fragments.size()) return null;
        return fragments.get(pager.getCurrentItem());
    }

    public void nextPressed() {
        nextPressed(pager == null ? 0 : pager.getCurrentItem() + 1);
    }

    public void nextPressed(int position) {
        if (pager == null) return;
        if (position >= 0 && position < fragments.size()) {
            pager.setCurrentItem(position, true);
            onNextPressed(false);
        } else {
            onDonePressed();
            onNextPressed(true);
        }
    }

    /** Back from a slide's own back button; a back-locked slide stays. */
    public void backPressed() {
        IntroFragment current = getCurrentSlide();
        if (current == null || !current.isBackLock()) moveBack();
    }

    public void moveBack() {
        if (pager != null && pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1, true);
        }
    }

    public void setCustomTransformer(ViewPager.PageTransformer transformer, boolean reverseDrawingOrder) {
        this.transformer = transformer;
        this.reverseDrawingOrder = reverseDrawingOrder;
        if (pager != null) pager.setPageTransformer(reverseDrawingOrder, transformer);
    }

    public void setSwipeLock(boolean swipeLock) {
        this.swipeLock = swipeLock;
        setProgressButtonToggles();
    }

    /** When set, the slide that is left on the next page change is removed from the pager. */
    public void setRemoveOnSlideChange(boolean removeOnSlideChange) {
        this.removeOnSlideChange = removeOnSlideChange;
    }

    /** Swiping is allowed unless locked or the current slide is back-locked. */
    public void setProgressButtonToggles() {
        if (pager == null) return;
        IntroFragment current = getCurrentSlide();
        pager.pagingEnabled = !swipeLock && (current == null || !current.isBackLock());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position >= fragments.size()) return;
        if (currentPosition >= 0 && currentPosition < fragments.size() && currentPosition != position) {
            fragments.get(currentPosition).onFragmentDisappearedInViewPager();
            if (removeOnSlideChange) {
                removeOnSlideChange = false;
                pendingRemoval = currentPosition;
            }
        }
        currentPosition = position;
        fragments.get(position).onFragmentAppearedInViewPager();
        setProgressButtonToggles();
        onSlideChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && pendingRemoval >= 0 && pendingRemoval < fragments.size()) {
            int removed = pendingRemoval;
            pendingRemoval = -1;
            fragments.remove(removed);
            dashboards.remove(removed);
            baseColours.remove(removed);
            if (removed < currentPosition) currentPosition--;
            pagerAdapter.notifyDataSetChanged();
            pager.setCurrentItem(currentPosition, false);
        }
    }

    /** ViewPager whose swiping can be switched off; setCurrentItem still works. */
    public static class LockableViewPager extends ViewPager {
        public boolean pagingEnabled = true;

        public LockableViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return pagingEnabled && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return pagingEnabled && super.onTouchEvent(ev);
        }
    }
}
