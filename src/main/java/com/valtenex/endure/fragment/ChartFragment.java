/*
 * Draws a time chart of streak history with two lines: the running count of days kept and the goal
 * for each day. The data comes from HistoryDao records in ascending order, followed by the current
 * run stored in StoicPref. getActiveSeries builds both series day by day, getMaxYValue sets the
 * y-axis ceiling, and openChart assembles the renderers and replaces the chart view. The chart is
 * rebuilt when the view is created and each time the fragment becomes the visible page.
 */
package com.valtenex.endure.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valtenex.endure.R;
import com.valtenex.endure.lib.DateUtil;
import com.valtenex.endure.lib.StoicPref;
import com.valtenex.endure.storage.HistoryDao;
import com.valtenex.endure.storage.HistoryDto;
import com.valtenex.endure.storage.HistoryMigration;

import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * グラフ画面
 */
public class ChartFragment extends Fragment {

    /**
     * The single instance returned by getInstance and kept for the life of the process.
     */
    private static ChartFragment chartFragment;

    /**
     * Kept so openChart can find the chart container when it is called from setMenuVisibility.
     */
    private View view;
    private HistoryDao historyDao;
    private GraphicalView mChart;

    public static ChartFragment getInstance() {
        if (chartFragment == null) {
            chartFragment = new ChartFragment();
        }
        return chartFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chart, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        historyDao = HistoryDao.getInstance(getActivity(), new HistoryMigration());

        openChart();
    }

    /**
     * Redraws only when the fragment is attached and becoming visible, so records saved on other
     * screens show up whenever this page is shown again.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.isAdded() && menuVisible) {
            openChart();
        }
    }

    /**
     * チャートを開く
     */
    private void openChart() {

        // Skips drawing when detached, because the history lookup, string resources and
        // preferences all go through the activity.
        if (getActivity() != null) {
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.chart);

            List<HistoryDto> historyDtoList = historyDao.findAll("asc");
            TimeSerieses timeSerieses = getActiveSeries(historyDtoList);

            XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
            // The active series is added first and the goal series second, matching renderer
            // indices 0 and 1 below.
            dataset.addSeries(timeSerieses.activeSeries);
            dataset.addSeries(timeSerieses.goalSeries);

            // XYSeriesRenderer：系列の設定
            XYSeriesRenderer xySeriesRendererActive = new XYSeriesRenderer();
            xySeriesRendererActive.setColor(Color.YELLOW);      // 色YELLOW
            xySeriesRendererActive.setPointStyle(PointStyle.CIRCLE); // ポイント形状
            xySeriesRendererActive.setFillPoints(true);        // ポイント内部のドットを表示
            xySeriesRendererActive.setLineWidth(8);

            // XYSeriesRenderer：系列の設定
            XYSeriesRenderer xySeriesRendererGoal = new XYSeriesRenderer();
            xySeriesRendererGoal.setColor(Color.parseColor("#e33b29"));      // 色赤
            xySeriesRendererGoal.setPointStyle(PointStyle.CIRCLE); // ポイント形状
            xySeriesRendererGoal.setFillPoints(true);        // ポイント内部のドットを表示
            xySeriesRendererGoal.setLineWidth(8);

            // XYMultipleSeriesRenderer：チャート全体のデザインに関する設定
            XYMultipleSeriesRenderer multipleSeriesRenderer = new XYMultipleSeriesRenderer(2);
            multipleSeriesRenderer.setChartTitle(getString(R.string.chart_title));
            multipleSeriesRenderer.setChartTitleTextSize(45);
            multipleSeriesRenderer.setXTitle(getActivity().getString(R.string.chart_x));        // X軸ラベル
            multipleSeriesRenderer.setYTitle(getActivity().getString(R.string.chart_y));    // Y軸ラベル
            multipleSeriesRenderer.setPanEnabled(false);        // 軸のスクロールをOFF
            multipleSeriesRenderer.setClickEnabled(false);      // クリックできないようにする
            multipleSeriesRenderer.setLegendTextSize(25);
            multipleSeriesRenderer.setFitLegend(false);
            multipleSeriesRenderer.setLegendHeight(50);
            multipleSeriesRenderer.setLabelsTextSize(30);
            multipleSeriesRenderer.setAxisTitleTextSize(30);
            // The x axis starts at the earliest active point, so the plot begins at the first
            // recorded day.
            multipleSeriesRenderer.setXAxisMin(timeSerieses.activeSeries.getMinX());
            multipleSeriesRenderer.setMargins(new int[]{70, 70, 70, 30});
            multipleSeriesRenderer.setYLabelsPadding(15);
            multipleSeriesRenderer.setMarginsColor(Color.parseColor("#2b2b2b"));

            double maxValue = getMaxYValue(timeSerieses);

            // Adds 3 of headroom above the higher line. For example, a goal maximum of 31 and an
            // active maximum of 12 give a y maximum of 34.
            multipleSeriesRenderer.setYAxisMax(maxValue + 3);
            multipleSeriesRenderer.addSeriesRenderer(0, xySeriesRendererActive);
            multipleSeriesRenderer.addSeriesRenderer(1, xySeriesRendererGoal);

            // Dates are labelled "MM/dd". removeAllViews runs first so a repeated openChart
            // replaces the chart instead of stacking a second one.
            mChart = ChartFactory.getTimeChartView(getActivity(), dataset, multipleSeriesRenderer, "MM/dd");
            layout.removeAllViews();
            layout.addView(mChart);
        }
    }

    /**
     * 現在のチャートからYの最大値を取得
     * @param timeSerieses
     * @return
     */
    private double getMaxYValue(TimeSerieses timeSerieses) {
        // 現在の連続達成の最大値
        double activeMaxY = timeSerieses.activeSeries.getMaxY();

        // 目標値の最大値
        double goalMaxY = timeSerieses.goalSeries.getMaxY();

        // Returns the larger of the two series maxima.
        if (activeMaxY < goalMaxY) {
            return goalMaxY;
        } else {
            return activeMaxY;
        }
    }

    /**
     * 達成タイムシリーズを取得
     * @param historyDtoList
     * @return
     */
    private TimeSerieses getActiveSeries(final List<HistoryDto> historyDtoList) {

        // Walks one day at a time from the first record's start to the last record's end, adding
        // one point to each series per day.
        TimeSeries activeSeries = new TimeSeries(getActivity().getString(R.string.chart_title));
        TimeSeries goalSeries = new TimeSeries(getActivity().getString(R.string.chart_title_goal));

        if (historyDtoList.size() > 0) {

            int keepCount = 0; // 継続日数
            long loopDate = historyDtoList.get(0).getStartDate(); // 最初の開始日
            // The goal line is plotted at target days plus one.
            int goalDays = historyDtoList.get(0).getTargetDays() + 1; // 一番最初の目標日
            int historyCount = 0; // 履歴のインデックス

            // 過去のやつ終了
            while (loopDate < historyDtoList.get(historyDtoList.size() - 1).getEndDate()) {

                // 目標値の設定
                if (historyDtoList.size() <= historyCount) {

                    // リストサイズを超えている場合は日付だけ進める
                    loopDate = DateUtil.advanceNum(loopDate, 1);
                    continue;
                } else if (loopDate <= historyDtoList.get(historyCount).getStartDate()) {

                    // 開始前
                    keepCount = 0;

                } else if (loopDate > historyDtoList.get(historyCount).getEndDate()) {

                    // 終了後
                    goalDays = historyDtoList.get(historyCount).getTargetDays() + 1;
                    keepCount = 0;
                    historyCount++;
                } else {
                    keepCount++;
                    goalDays = historyDtoList.get(historyCount).getTargetDays() + 1;
                }

                activeSeries.add(new Date(loopDate), keepCount); // X軸, Y軸に目標点を加える。
                goalSeries.add(new Date(loopDate), goalDays);
                loopDate = DateUtil.advanceNum(loopDate, 1);
            }
        }

        // 現在の最新のチャート描画
        StoicPref pref = new StoicPref(getActivity());
        // The current run starts at the stored start time, or now if none is stored, and uses the
        // stored goal, or 0 if none is stored.
        long currDate = pref.get("start", System.currentTimeMillis());
        int currGoalDays = (int) pref.get("goal", 0L);
        int currentDay = pref.getCurrentDay();

        // Plots currentDay points, one per day, with counts 0 up to currentDay minus 1. For
        // example, currentDay 3 gives 0, 1 and 2, all on the current goal line.
        for (int i = 0; i < currentDay; i++) {
            activeSeries.add(currDate, i); // X軸, Y軸に目標点を加える。
            goalSeries.add(currDate, currGoalDays);
            currDate = DateUtil.advanceNum(currDate, 1);
        }

        TimeSerieses timeSerieses = new TimeSerieses();
        timeSerieses.activeSeries = activeSeries;
        timeSerieses.goalSeries = goalSeries;
        return timeSerieses;
    }

    /** タイムシリーズリスト */
    private static class TimeSerieses {

        /* 実績 */
        TimeSeries activeSeries;

        /* 目標 */
        TimeSeries goalSeries;
    }
}
