/*
 * Supplies two leave-request tabs to a ViewPager: position 0 creates a fragment for a new request
 * and position 1 one for older requests, each built on demand; the state adapter may destroy and
 * recreate them, keeping only their saved state.
 */
package com.pelsator.strargroup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelsator.strargroup.fragments.FragmentNewLeaveReq;
import com.pelsator.strargroup.fragments.FragmentOldLeaveReq;

public class PagerAdapter extends FragmentStatePagerAdapter{

    int mNumOfTabs;

    public PagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new FragmentNewLeaveReq();
            case 1:
                return new FragmentOldLeaveReq();
            default:
                // Any position other than 0 or 1 yields null, so only a tab count of two or fewer
                // gives a fragment for every tab.
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
