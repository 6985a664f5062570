/*
 * Draws one row per HistoryDto record. Each row shows days kept against the target, the degree
 * reached, the start and end dates, and a good or bad icon beside the goal percentage.
 */
package com.valtenex.endure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtenex.endure.R;
import com.valtenex.endure.lib.DateUtil;
import com.valtenex.endure.lib.StoicDegreeDetail;
import com.valtenex.endure.storage.HistoryDto;

import java.util.Date;
import java.util.List;

public class HistoryAdapter extends ArrayAdapter<HistoryDto> {

    private LayoutInflater inflater;
    private Context context;

    public HistoryAdapter(Context context, int resource, List<HistoryDto> objects) {
        super(context, resource, objects);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows keep no holder, so each bind repeats the findViewById calls below.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_row_history, null);
        }

        HistoryDto item = getItem(position);

        TextView continueDays = (TextView) convertView.findViewById(R.id.continue_days);
        // Both day counts are stored zero-based and shown plus one. Example: continueDays 4 and
        // targetDays 9 display as 5 and 10.
        continueDays.setText(this.context.getString(R.string.row_continue, item.getContinueDays() + 1, item
                .getTargetDays() + 1));

        TextView stoicLevel = (TextView) convertView.findViewById(R.id.stoic_level);
        // The degree is looked up from the raw, zero-based continueDays.
        stoicLevel.setText(StoicDegreeDetail.getDegree(this.context, item.getContinueDays()));

        TextView continuePeriod = (TextView) convertView.findViewById(R.id.continue_period);
        // Start and end are stored as epoch milliseconds and formatted by DateUtil.
        String startFormat = DateUtil.getFormattedDate(this.context, new Date(item
                .getStartDate()));
        String endFormat = DateUtil.getFormattedDate(this.context, new Date(item.getEndDate()));
        continuePeriod.setText(this.context
                .getString(R.string.row_period, startFormat, endFormat));

        ImageView goalCondImg = (ImageView) convertView.findViewById(R.id.goal_cond_img);
        int imgResId;
        // intValue drops any fraction, so 99.9 counts as 99 and gets the bad icon; only 100 or
        // more is good.
        if (item.getPercentage().intValue() >= 100) {
            imgResId = R.drawable.ic_action_good;
        } else {
            imgResId = R.drawable.ic_action_bad;
        }
        goalCondImg.setImageResource(imgResId);

        TextView goalPercentage = (TextView) convertView.findViewById(R.id.goal_percentage);
        goalPercentage.setText(this.context.getString(R.string.row_percentage, item.getPercentage()));

        return convertView;
    }

}
