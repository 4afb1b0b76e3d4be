/*
 * Serves a pager from two parallel lists. getItem and getCount read the fragment list, and
 * getPageTitle reads the title list at the same index. Both lists must be set through the setters
 * before the pager first asks for them.
 */
package com.example.adapter.index.information;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments, titled by the title list in the same order.
 */
public class InformationAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private List<String> titleList;

    public InformationAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
    }

    /**
     * Needs at least as many titles as fragments, since getCount is taken from the fragment list
     * alone.
     */
    public void setTitleTist(List<String> titleList) {
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
