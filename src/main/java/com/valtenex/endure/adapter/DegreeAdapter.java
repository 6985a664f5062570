/*
 * Lists degree names as numbered rows with a coloured badge. Names above the stored "max_degree"
 * stay "?". StoicPref is read on each bind, so a newly reached degree shows up the next time the
 * row is drawn.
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

public class DegreeAdapter extends ArrayAdapter<String> {

    /**
     * Ten badge drawables indexed directly by position, so the list may hold at most ten degrees.
     */
    private final int[] levelBackgrounds = { R.drawable.round_text0, R.drawable.round_text1, R.drawable.round_text2,
            R.drawable.round_text3,
            R.drawable.round_text4, R.drawable.round_text5, R.drawable.round_text6, R.drawable.round_text7,
            R.drawable.round_text8, R.drawable.round_text9 };

    private LayoutInflater inflater;
    private StoicPref stoicPref;

    public DegreeAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.stoicPref = new StoicPref(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_row_degree, null);
        }

        // Example: with max_degree 2, positions 0 to 2 show their names and position 3 onward
        // shows "?".
        String degreeName = "?";

        // Degrees above the highest one reached stay hidden
        if (this.stoicPref.get("max_degree", 0L) >= position) {
            degreeName = getItem(position);
        }

        TextView degreeText = (TextView) convertView.findViewById(R.id.degree_name);
        degreeText.setText(degreeName);

        TextView degreeLevelText = (TextView) convertView.findViewById(R.id.degree_level);
        degreeLevelText.setBackgroundResource(this.levelBackgrounds[position]);
        // Badge numbers are 1-based: position 0 shows "1".
        degreeLevelText.setText(String.valueOf(position + 1));

        return convertView;
    }

}
