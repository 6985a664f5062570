/*
 * Fills list_row_ranking rows with a country ranking. Each row shows its 1-based position as the
 * rank, the country code, the average with its unit and people count, and a flag. The flag
 * drawable is looked up by the lowercase country code.
 */
package com.valtenex.endure.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtenex.endure.R;
import com.valtenex.endure.lib.country.CountryDto;

import java.util.List;

public class CountryAdapter extends ArrayAdapter<CountryDto> {

    private LayoutInflater inflater;

    private static class Holder {
        private TextView rank;
        private TextView country;
        private TextView number;
        private ImageView flag;

        private Holder(View view) {
            this.rank = (TextView) view.findViewById(R.id.degree_level);
            this.country = (TextView) view.findViewById(R.id.degree_name);
            this.number = (TextView) view.findViewById(R.id.count);
            this.flag = (ImageView) view.findViewById(R.id.flag);
        }
    }

    public CountryAdapter(Context context, int resource, List<CountryDto> objects) {
        super(context, resource, objects);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.list_row_ranking, null);
        }

        // A new Holder is built on each bind and not kept as a tag, so the findViewById lookups
        // repeat for every row.
        Holder holder = new Holder(v);

        CountryDto entry = getItem(position);
        // The rank comes only from position, so the list must already be in ranking order.
        holder.rank.setText(String.valueOf(position + 1));
        holder.country.setText(entry.getCountry());
        // Example: avg 3.456 and total 12 give "3.46 <unit> / " and the people string for 12; the
        // decimal separator follows the default locale.
        holder.number.setText(String.format("%.2f", entry.getAvg()) + " " + getContext().getString(R.string.dialog_first_unit) +" / " + getContext().getString(R.string.people, entry.getTotal()));
        // Set visible on each bind because RankAdapter hides this same view in the shared row
        // layout.
        holder.flag.setVisibility(View.VISIBLE);
        String country = entry.getCountry().toLowerCase();
        if (country.equals("do")) { // DOじゃできないよ
            country = "doo";
        }
        try {
            // getIdentifier returns 0 when no drawable has that name, and getDrawable(0) throws
            // Resources.NotFoundException, so unknown codes show no flag.
            holder.flag.setImageDrawable(getContext().getResources().getDrawable(
                    getContext().getResources().getIdentifier(country, "drawable", getContext().getPackageName())));
        } catch (Resources.NotFoundException e) {
            holder.flag.setImageDrawable(null);
        }

        return v;
    }
}
