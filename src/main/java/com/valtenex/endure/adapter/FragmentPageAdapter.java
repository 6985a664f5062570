/*
 * Supplies the top screen's view pager with five tabs: each position maps to a fragment from that
 * fragment's getInstance, and the title resource at the same index names the tab. instantiateItem
 * and destroyItem keep a map of the fragments attached now, so callers can reach a live page
 * through getRegisteredFragment.
 */
package com.valtenex.endure.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.valtenex.endure.R;
import com.valtenex.endure.fragment.BoardFragment;
import com.valtenex.endure.fragment.ChartFragment;
import com.valtenex.endure.fragment.DegreeFragment;
import com.valtenex.endure.fragment.HistoryFragment;
import com.valtenex.endure.fragment.RankingFragment;

/**
 * The five pages of the top screen, in tab order, and the fragments that are attached now.
 */
public class FragmentPageAdapter extends FragmentPagerAdapter {

    /**
     * Sets the tab order; getCount is this array's length, so a new tab needs an entry here and a
     * case in getItem.
     */
    private final int[] titles = {R.string.tab_history, R.string.tab_chart, R.string.tab_degree,
            R.string.tab_ranking, R.string.tab_board};

    private Context context;
    private Handler handler;
    private SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public FragmentPageAdapter(FragmentManager fm, Context context, Handler handler) {
        super(fm);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // The history is loaded on a worker thread and shown through this handler.
                HistoryFragment historyFragment = HistoryFragment.getInstance();
                historyFragment.setHandler(this.handler);
                return historyFragment;
            case 1:
                return ChartFragment.getInstance();
            case 2:
                return DegreeFragment.getInstance();
            case 3:
                return RankingFragment.getInstance();
            // Any position other than 0 to 3 lands here; with five titles that is only 4, the
            // board tab.
            default:
                return BoardFragment.getInstance();
        }
    }

    @Override
    public int getCount() {
        return this.titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.context.getString(this.titles[position]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment the manager already holds instead of calling
        // getItem, so recording the returned object covers both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        this.registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        this.registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for a page that is not attached at the moment, e.g. one the pager has
     * destroyed.
     */
    public Fragment getRegisteredFragment(int position) {
        return this.registeredFragments.get(position);
    }
}
