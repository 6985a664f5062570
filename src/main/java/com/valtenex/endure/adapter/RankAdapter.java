/*
 * Shows how many people hold each degree, one RankDto per degree in level order. Each row has a
 * numbered badge, the degree name or "?" above the user's highest degree, and a people count. The
 * country flag view is hidden in every row. The highest degree is read once when the adapter is
 * built, so a later change needs a new adapter.
 */
package com.valtenex.endure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valtenex.endure.R;
import com.valtenex.endure.lib.StoicPref;

import java.util.List;

public class RankAdapter extends ArrayAdapter<RankAdapter.RankDto> {

    /**
     * Plain holder for one ranking row, with public mutable fields read directly by getView.
     */
    public static class RankDto{
        public RankDto(int count, String degreeName) {
            super();
            this.count = count;
            this.degreeName = degreeName;
        }
        public int count;
        public String degreeName;
    }

    private final int[] levelBackgrounds = { R.drawable.round_text0, R.drawable.round_text1, R.drawable.round_text2,
            R.drawable.round_text3,
            R.drawable.round_text4, R.drawable.round_text5, R.drawable.round_text6, R.drawable.round_text7,
            R.drawable.round_text8, R.drawable.round_text9 };

    private LayoutInflater inflater;
    private StoicPref stoicPref;
    /**
     * Snapshot of the stored long "max_degree", cast to int at construction and never refreshed.
     */
    private int maxDegree;

    public RankAdapter(Context context, int resource, List<RankDto> objects) {
        super(context, resource, objects);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.stoicPref = new StoicPref(context);
        this.maxDegree = (int) this.stoicPref.get("max_degree", 0L);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_row_ranking, null);
        }

        // Example: with maxDegree 0, only the first row shows its name and the rest show "?".
        String degreeName = "?";

        // Degrees above the highest one reached stay hidden
        if (this.maxDegree >= position) {
            degreeName = getItem(position).degreeName;
        }

        TextView degreeText = (TextView) convertView.findViewById(R.id.degree_name);
        degreeText.setText(degreeName);

        TextView count = (TextView) convertView.findViewById(R.id.count);
        count.setText(getContext().getString(R.string.people, getItem(position).count));

        TextView degreeLevelText = (TextView) convertView.findViewById(R.id.degree_level);
        // Indexed by position, so at most ten degrees can be listed.
        degreeLevelText.setBackgroundResource(this.levelBackgrounds[position]);
        degreeLevelText.setText(String.valueOf(position + 1));

        View flag = convertView.findViewById(R.id.flag);
        // Hidden because list_row_ranking is shared with CountryAdapter, which shows the flag.
        flag.setVisibility(View.GONE);

        return convertView;
    }

}
