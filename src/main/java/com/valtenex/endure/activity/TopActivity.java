/*
 * Runs the main screen: a ViewPager of fragments with a scrollable row of tab labels and a sliding
 * indicator, a text line of shuffled quotes, an optional banner ad, and the goal flow. On each
 * resume the quotes are reloaded, and checkGoal compares the day count from StoicPref with the
 * stored "goal". With no goal stored it shows the first-start dialog and then the goal dialog.
 * When the goal is reached it shows congratulations, records the run, posts rank and country data,
 * and asks for the next goal. isGoalDialogShowing keeps later resumes from starting that chain
 * again until a goal is set.
 */
package com.valtenex.endure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.CycleInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.valtenex.endure.R;
import com.valtenex.endure.adapter.FragmentPageAdapter;
import com.valtenex.endure.lib.Conf;
import com.valtenex.endure.lib.StoicDegreeDetail;
import com.valtenex.endure.lib.StoicPref;
import com.valtenex.endure.lib.country.CountryApi;
import com.valtenex.endure.lib.rank.RankApi;
import com.valtenex.endure.storage.HistoryDao;
import com.valtenex.endure.storage.HistoryDto;
import com.valtenex.endure.storage.HistoryMigration;
import com.valtenex.endure.storage.QuoteDao;
import com.valtenex.endure.storage.QuoteDto;
import com.valtenex.endure.storage.QuoteMigration;
import com.valtenex.endure.view.AdMobWide;
import com.valtenex.endure.view.CongratsDialog;
import com.valtenex.endure.view.FirstStoicDialog;
import com.valtenex.endure.view.GoalDialog;

import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class TopActivity extends FragmentActivity {
    /**
     * In dp. setViewPager scales it by screen density; for example, 48 at density 2.0 gives 96 px
     * kept to the left of the indicator when the track scrolls.
     */
    private static final int INDICATOR_OFFSET = 48;
    private AdView adView;
    private View mIndicator;
    private int mIndicatorOffset;
    private ViewGroup mTrack;
    private HorizontalScrollView mTrackScroller;
    private TextView quote;
    private List<QuoteDto> quoteDtoList;
    private StoicPref stoicPref;
    private ViewPager viewPager;
    private Handler handler = new Handler();
    /**
     * Set when a first-start or congratulations dialog opens and cleared when the goal dialog
     * reports a goal. While it is set, checkGoal only updates the maximum degree.
     */
    private boolean isGoalDialogShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);
        Log.d("lang", Locale.getDefault().toString());
        EndureApplication.getGaTracker().set("&cd", getClass().getSimpleName());
        this.stoicPref = new StoicPref(this);
        // Created in every case so that onResume, onPause and onDestroy can call it without a null
        // check. When no ad is requested it stays hidden and is never added to the layout.
        this.adView = new AdView(this);
        this.adView.setVisibility(View.GONE);
        // An ad is requested only when "pr" is false (its default) and Conf.IS_DEBUG is false.
        if (!this.stoicPref.getBool("pr", false) && !Conf.IS_DEBUG) {
            AdRequest request = new AdRequest.Builder().setGender(1).setBirthday(new GregorianCalendar(1993, 1, 1).getTime()).build();
            // Stoic mode chooses which of the two ad units the banner loads.
            if (this.stoicPref.getBool("stoic_mode", false)) {
                this.adView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
            } else {
                this.adView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
            }
            this.adView.setAdSize(AdSize.BANNER);
            this.adView.loadAd(request);
            ((RelativeLayout) findViewById(R.id.adArea)).addView(this.adView);
            setAdsListeners();
        } else {
            this.adView.setVisibility(View.GONE);
        }
        setViewPager();
        this.quote = (TextView) findViewById(R.id.quote);
        this.quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopActivity.this.startActivity(new Intent(TopActivity.this, QuoteActivity.class));
            }
        });
    }

    private void setAdsListeners() {
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner becomes visible only after an ad has loaded; until then adArea shows
                // nothing.
                TopActivity.this.adView.setVisibility(View.VISIBLE);
                AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setDuration(5000L);
                animation.setInterpolator(new CycleInterpolator(3.0f));
            }
        });
    }

    private void setViewPager() {
        float density = getResources().getDisplayMetrics().density;
        // Example: at density 1.5, 48 becomes 72 px.
        this.mIndicatorOffset = (int) (INDICATOR_OFFSET * density);
        this.mTrackScroller = (HorizontalScrollView) findViewById(R.id.track_scroller);
        this.mTrack = (ViewGroup) findViewById(R.id.track);
        this.mIndicator = findViewById(R.id.indicator);
        this.viewPager = (ViewPager) findViewById(R.id.pager);
        final FragmentPageAdapter adapter = new FragmentPageAdapter(getSupportFragmentManager(), this, this.handler);
        this.viewPager.setAdapter(adapter);
        this.viewPager.setOnPageChangeListener(new PageChangeListener());
        LayoutInflater inflater = LayoutInflater.from(this);
        // One tab per adapter page, added in page order, so the child index in mTrack equals the
        // page position. updateIndicatorPosition relies on this.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = (TextView) inflater.inflate(R.layout.tab_item, this.mTrack, false);
            tab.setText(adapter.getPageTitle(position));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.v("position: ", " " + position);
                    // Moving the pager fires PageChangeListener, which slides the indicator; the
                    // tab click itself does not move it.
                    TopActivity.this.viewPager.setCurrentItem(position);
                    adapter.getRegisteredFragment(TopActivity.this.viewPager.getCurrentItem());
                }
            });
            this.mTrack.addView(tab);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.adView.resume();
        // Quotes are reloaded on every resume, because QuoteActivity may have deleted quotes or
        // changed "quotes_show" in the meantime.
        setQuotes();
        checkGoal();
    }

    // First start (no goal yet): the days already passed, then the goal. Goal reached: the run is
    // recorded and reported, and the next goal is asked for.
    private void checkGoal() {
        int currentDay = this.stoicPref.getCurrentDay();
        // Runs on every resume, even while a dialog chain is already open.
        storeMaxDegree(currentDay);
        if (this.isGoalDialogShowing) {
            return;
        }
        final GoalDialog goalDialog = new GoalDialog(this, new GoalDialog.OnGoalSetListener() {
            @Override
            public void onSet() {
                TopActivity.this.isGoalDialogShowing = false;
                // The days done may have changed: the page in view reloads with them.
                storeMaxDegree(TopActivity.this.stoicPref.getCurrentDay());
                FragmentPageAdapter adapter = (FragmentPageAdapter) TopActivity.this.viewPager.getAdapter();
                adapter.getRegisteredFragment(TopActivity.this.viewPager.getCurrentItem()).setMenuVisibility(true);
            }
        });
        // With no "goal" key this is a first start. The goal dialog opens only after
        // FirstStoicDialog reports onSet.
        if (!this.stoicPref.getPref().contains("goal")) {
            this.isGoalDialogShowing = true;
            new FirstStoicDialog(this, new FirstStoicDialog.OnFirstStoicListener() {
                @Override
                public void onSet() {
                    goalDialog.show();
                }
            }).show();
        } else if (currentDay >= this.stoicPref.get("goal", 0L)) {
            this.isGoalDialogShowing = true;
            new CongratsDialog(this, new CongratsDialog.CongratsDialogClosed() {
                @Override
                public void onClosed() {
                    // Runs before the new goal is chosen, so recordRun still reads the old "start"
                    // and "goal" values.
                    recordRun();
                    goalDialog.show();
                }
            }).show();
        }
    }

    private void storeMaxDegree(int currentDay) {
        int level = StoicDegreeDetail.getLevel(currentDay);
        // Only ever raises the stored value. For example, with 3 stored and a current level of 2,
        // nothing changes.
        if (this.stoicPref.get("max_degree", 0L) < level) {
            this.stoicPref.put("max_degree", level);
        }
    }

    private void recordRun() {
        int currentDay = this.stoicPref.getCurrentDay();
        // The history row gets the stored start, the current time, and the goal minus one. For
        // example, a goal of 30 is stored as 29.
        HistoryDao.getInstance(this, new HistoryMigration()).insert(new HistoryDto(this.stoicPref.get("start", 0L),
                System.currentTimeMillis(), (int) this.stoicPref.get("goal", 0L) - 1));
        // The rank post sends the level plus one. The country post sends the default locale's
        // country code with the current day count.
        RankApi.post(StoicDegreeDetail.getLevel(currentDay) + 1);
        CountryApi.post(Locale.getDefault().getCountry(), currentDay);
        // Uses the same condition as the banner in onCreate, so the wide ad appears only where
        // banners are requested.
        if (!this.stoicPref.getBool("pr", false) && !Conf.IS_DEBUG) {
            new AdMobWide(this).setView();
        }
    }

    @Override
    public void onPause() {
        // The ad is paused before the activity's own pause, the reverse of the order used in
        // onResume.
        this.adView.pause();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        EndureApplication.getGaTracker().send(MapBuilder.createAppView().build());
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            this.adView.destroy();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.top, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_setting) {
            startActivity(new Intent(this, SettingActivity.class));
            return true;
        }
        // Items other than settings go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Public; onResume calls it on every resume.
     */
    public void setQuotes() {
        this.quote.setSelected(true);
        QuoteDao dao = QuoteDao.getInstance(this, new QuoteMigration());
        this.quoteDtoList = dao.findAll();
        Collections.shuffle(this.quoteDtoList);
        // The quote line is shown only when "quotes_show" is true (its default) and at least one
        // quote exists; otherwise it is set to GONE.
        if (this.stoicPref.getBool("quotes_show", true) && this.quoteDtoList != null && this.quoteDtoList.size() != 0) {
            this.quote.setVisibility(View.VISIBLE);
            // Each quote is preceded by " , " and one more is added at the end. For example,
            // quotes A and B give " , A , B , ".
            StringBuffer buff = new StringBuffer("");
            for (QuoteDto dto : this.quoteDtoList) {
                buff.append(" , ").append(dto.getContent());
            }
            buff.append(" , ");
            this.quote.setText(buff.toString());
            return;
        }
        this.quote.setVisibility(View.GONE);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Starts idle, so a page selected before any scroll event moves the indicator immediately.
         */
        private int mScrollingState = ViewPager.SCROLL_STATE_IDLE;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            updateIndicatorPosition(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // While a drag or settle is in progress, onPageScrolled already tracks the indicator;
            // only a selection made while idle needs this explicit update.
            if (this.mScrollingState == ViewPager.SCROLL_STATE_IDLE) {
                updateIndicatorPosition(position, 0.0f);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            this.mScrollingState = state;
        }

        // Slides the tab indicator between the current and next tab and scrolls the track along.
        private void updateIndicatorPosition(int position, float positionOffset) {
            View current = TopActivity.this.mTrack.getChildAt(position);
            // The last tab has no next tab, so its own width is used for the blend.
            View next = position == TopActivity.this.mTrack.getChildCount() - 1 ? null : TopActivity.this.mTrack.getChildAt(position + 1);
            int currentLeft = current.getLeft();
            int currentWidth = current.getWidth();
            int nextWidth = next == null ? currentWidth : next.getWidth();
            // Blends the two widths by the offset. For example, widths 100 and 140 at offset 0.25
            // give 100*0.75 + 140*0.25 = 110.
            int indicatorWidth = (int) ((currentWidth * (1.0f - positionOffset)) + (nextWidth * positionOffset));
            // Moves right by the offset's share of the current tab's width. For example, left 200,
            // width 100 and offset 0.25 give 225.
            int indicatorLeft = (int) ((positionOffset * currentWidth) + currentLeft);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) TopActivity.this.mIndicator.getLayoutParams();
            lp.width = indicatorWidth;
            lp.setMargins(indicatorLeft, 0, 0, 0);
            TopActivity.this.mIndicator.setLayoutParams(lp);
            // Keeps the indicator mIndicatorOffset px in from the left edge. For example, left 225
            // with an offset of 96 scrolls to 129; HorizontalScrollView clamps targets outside its
            // scroll range.
            TopActivity.this.mTrackScroller.scrollTo(indicatorLeft - TopActivity.this.mIndicatorOffset, 0);
        }
    }
}
