/*
 * Shows the title of every StoicDegreeDetail in a list, and opens a detail dialog only for rows
 * whose position is at or below the stored "max_degree" value. getInstance hands out one shared
 * instance. onViewCreated builds the title list and the click handler, and setMenuVisibility
 * rebuilds the adapter from that same list each time the page becomes visible while attached.
 */
package com.valtenex.endure.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valtenex.endure.R;
import com.valtenex.endure.adapter.DegreeAdapter;
import com.valtenex.endure.lib.StoicDegreeDetail;
import com.valtenex.endure.lib.StoicPref;
import com.valtenex.endure.view.DegreeDetailDialog;

import java.util.ArrayList;
import java.util.List;

public class DegreeFragment extends Fragment {

    /**
     * Titles are resolved in enum order, so list position i matches StoicDegreeDetail.values()[i]
     * and the index passed to the dialog.
     */
    private List<String> degreeNames;
    private static DegreeFragment degreeFragment;
    private ListView listView;

    /**
     * Lazily creates one shared fragment; the null check and creation are not synchronized.
     */
    public static DegreeFragment getInstance() {
        if (degreeFragment == null)
            degreeFragment = new DegreeFragment();
        return degreeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_degree, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.degree_list);
        degreeNames = new ArrayList<>();
        for (int i = 0; i < StoicDegreeDetail.values().length; i++)
            degreeNames.add(getActivity().getString(StoicDegreeDetail.values()[i].getTitle()));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row opens only when the stored max_degree is at least its position. For
                // example, with max_degree 2, positions 0 to 2 open and position 3 is ignored.
                // When the preference is missing it reads as 0, so only the first row opens.
                if (new StoicPref(getActivity()).get("max_degree", 0L) >= position) {
                    DegreeDetailDialog dialog = new DegreeDetailDialog(getActivity());
                    dialog.show(position);
                }
            }
        });
        DegreeAdapter adapter = new DegreeAdapter(getActivity(), R.layout.list_row_degree, degreeNames);
        listView.setAdapter(adapter);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // Skips calls made before the fragment is attached, when getActivity returns null. A fresh
        // adapter over the same names re-renders every row whenever the page is shown.
        if (menuVisible && isAdded()) {
            //adapter
            DegreeAdapter adapter = new DegreeAdapter(getActivity(), R.layout.list_row_degree, degreeNames);
            listView.setAdapter(adapter);
        }
    }

}
