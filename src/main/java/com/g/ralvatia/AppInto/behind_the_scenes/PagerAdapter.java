/*
 * Feeds intro pages to a ViewPager from a list of IntroFragment slots. A null slot is filled the
 * first time it is requested, by asking the listener to build a page from the dashboard at the
 * same index. fragments, dashboards and baseColours are all read by index, so they must be the
 * same length, and the fragment and colour lists must support set. Because getItemPosition reports
 * every page as gone, each notifyDataSetChanged makes the pager drop all pages and rebuild them
 * from the current lists.
 */
package com.g.ralvatia.AppInto.behind_the_scenes;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.g.ralvatia.AppInto.fragments.FragmentAppIntro;
import com.g.ralvatia.fragments.IntroFragment;
import com.g.ralvatia.retrofit.model.Dashboard;

import java.util.List;

public class PagerAdapter  extends FragmentStatePagerAdapter {
	public FragmentAppIntro.FragmentForParticularPositionListener fragmentListener;
	public List<IntroFragment> fragments;
	public List<Dashboard> dashboards;
	public List<Integer> baseColours;
	public long positionChangeTotal = 0;

	// Constructor
	public PagerAdapter( @NonNull FragmentManager fm, int behaviour, List<IntroFragment> fragments, List<Dashboard> dashboards,List<Integer> baseColours,  FragmentAppIntro.FragmentForParticularPositionListener fragmentListener) {
		super(fm, behaviour);
		// Removing the manager's existing fragments drops any fragments it already holds, so the
		// adapter starts from the supplied list only.
		if(fm.getFragments() != null) {
			FragmentTransaction transaction = fm.beginTransaction();
			for (Fragment old : fm.getFragments()) {
				if (old != null) {
					transaction.remove(old);
				}
			}
			// Runs the removals synchronously, before the adapter is used, and does not throw if
			// the manager's state has already been saved.
			transaction.commitNowAllowingStateLoss();
		}
		this.fragments = fragments;
		this.fragmentListener = fragmentListener;
		this.dashboards = dashboards;
		this.baseColours = baseColours;
	}


	@Override
	public int getCount() {
		return fragments.size();
	}



	@NonNull
	public List<IntroFragment> getFragments() {
		return fragments;
	}


	/**
	 * Adds the page count plus n to the running total; with 5 pages and n = 2, the total grows by
	 * 7.
	 */
	public void notifyChangeInPosition(int n) {
		positionChangeTotal += getCount() + n;
	}


	public void setDashboards(List<Dashboard> dashboards) {
		this.dashboards = dashboards;
	}

	/**
	 * Swapping the list does not notify the pager; the new pages appear only after
	 * notifyDataSetChanged.
	 */
	public void setFragments(List<IntroFragment> fragments) {
		this.fragments = fragments;
	}

	@Override
	public IntroFragment getItem(int position) {

		IntroFragment fragment = fragments.get(position);
		if (fragment == null) {

			// create the fragment lazily from its dashboard item
			fragment = fragmentListener.fragmentForGivenDashboardItem(dashboards.get(position));
			// If the listener returns null, the slot stays null, the colour entry is left
			// unchanged, and null is returned to the pager.
			fragments.set(position, fragment);
			if(fragment!= null) {
				baseColours.set(position, fragment.getBaseColour());
			}
		}


		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		if (object != null) {
			// Any real page gets POSITION_NONE, so on every data change the pager destroys it and
			// asks getItem for that position again.
			return POSITION_NONE;
		}
		return POSITION_UNCHANGED;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		// do nothing as default is to try to restore previous instantiated fragments
	}
}
