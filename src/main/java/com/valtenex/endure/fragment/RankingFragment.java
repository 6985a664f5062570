/*
 * Shows either a personal ranking with per-degree counts or a per-country list, fetched from
 * RankApi or CountryApi according to the radio selection. fetch hides the rank text and selector
 * behind a progress view, then dispatches on rankPersonalFlg. The success callback fills the list
 * (plus the text views, in personal mode) and restores the layout. fetch runs on view creation, on
 * each refresh tap and on each radio change. Sharing builds its message from the rank texts on
 * screen.
 */
package com.valtenex.endure.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valtenex.endure.R;
import com.valtenex.endure.adapter.CountryAdapter;
import com.valtenex.endure.adapter.RankAdapter;
import com.valtenex.endure.lib.IntentFactory;
import com.valtenex.endure.lib.StoicDegreeDetail;
import com.valtenex.endure.lib.country.CountryApi;
import com.valtenex.endure.lib.country.CountryDto;
import com.valtenex.endure.lib.rank.RankApi;
import com.valtenex.endure.lib.rank.RankDtoWrapper;

import java.util.ArrayList;
import java.util.List;

public class RankingFragment extends Fragment {

    private ListView listView;
    private static RankingFragment rankingFragment;
    private TextView rankText;
    private TextView topText;
    private TextView totalText;
    private TextView dateText;
    private View view;
    /**
     * true selects the personal ranking and false the country list; only the radio group changes
     * it.
     */
    private boolean rankPersonalFlg = true;

    public static RankingFragment getInstance() {
        if (rankingFragment == null)
            rankingFragment = new RankingFragment();
        return rankingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ranking, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;

        listView = (ListView) view.findViewById(R.id.rankingList);
        rankText = (TextView) view.findViewById(R.id.rank);
        totalText = (TextView) view.findViewById(R.id.total);
        dateText = (TextView) view.findViewById(R.id.date);
        topText = (TextView) view.findViewById(R.id.topText);

        view.findViewById(R.id.refreshArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetch();
            }
        });

        view.findViewById(R.id.shareArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is skipped while topText is empty. Only a successful personal fetch sets
                // topText, so in country mode the message still carries the last personal result.
                if (!topText.getText().toString().isEmpty()) {
                    String message = getString(R.string.rank_tweet, rankText.getText(), totalText.getText(), topText.getText()) + getString(R.string.board_share_footer);
                    IntentFactory.launchShare(message, getActivity());
                }
            }
        });

        setRadioButtonListener();
        fetch();
    }

    private void fetch() {
        // The progress view stays up until a success callback calls showProgress(false).
        showProgress(true);
        if (rankPersonalFlg) {
            fetchRank();
        } else {
            fetchCountry();
        }
    }

    private void fetchRank() {
        RankApi.get(new RankApi.RankCallback() {
            @Override
            public void onSuccess(RankDtoWrapper rank) {
                // The reply can arrive after the fragment has left its activity, when getString
                // would throw, so the callback returns early.
                if (!isAdded())
                    return;
                rankText.setText(getString(R.string.ranking, rank.getRank()));
                totalText.setText(getString(R.string.total, rank.getTotal()));
                dateText.setText(rank.getDate());
                // Rank divided by total, times 100, with two decimals. For example, rank 25 of
                // 1000 gives 2.50. Because the division is in float, a total of 0 yields Infinity
                // or NaN instead of an exception.
                topText.setText(getString(R.string.top, String.format("%.2f", ((float) rank.getRank() / rank.getTotal()) * 100)));
                showProgress(false);

                //adapter
                List<RankAdapter.RankDto> rankDtoList = new ArrayList<>();
                List<Integer> countList = rank.getCountList();
                // Count i is labelled with StoicDegreeDetail.values()[i]. A count list longer than
                // the enum throws ArrayIndexOutOfBoundsException.
                for (int i = 0; i < countList.size(); i++) {
                    RankAdapter.RankDto dto = new RankAdapter.RankDto(countList.get(i), getString(StoicDegreeDetail.values()[i].getTitle()));
                    rankDtoList.add(dto);
                }
                RankAdapter adapter = new RankAdapter(getActivity(), R.layout.list_row_degree, rankDtoList);
                listView.setAdapter(adapter);
                // Later add or remove calls on this adapter refresh the list without a manual
                // notify.
                adapter.setNotifyOnChange(true);
            }
        });
    }

    private void fetchCountry() {
        CountryApi.get(new CountryApi.CountryCallback() {
            @Override
            public void onSuccess(List<CountryDto> countries) {
                if (!isAdded())
                    return;
                showProgress(false);
                CountryAdapter adapter = new CountryAdapter(getActivity(), R.layout.list_row_degree, countries);
                listView.setAdapter(adapter);
                adapter.setNotifyOnChange(true);
            }
        });
    }

    private void setRadioButtonListener() {
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rank_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id keeps the current mode but still triggers a refetch.
                switch (checkedId) {
                    case R.id.personal:
                        rankPersonalFlg = true;
                        break;
                    case R.id.country:
                        rankPersonalFlg = false;
                        break;
                }
                fetch();
            }
        });
    }

    /**
     * true shows only the spinner. The rank text and selector are made INVISIBLE rather than GONE,
     * so they keep their layout space and the screen does not jump. false reverses all three.
     */
    private void showProgress(boolean flg) {
        if (flg) {
            view.findViewById(R.id.progress).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rankTextArea).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.selectArea).setVisibility(View.INVISIBLE);
        } else {
            view.findViewById(R.id.progress).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.rankTextArea).setVisibility(View.VISIBLE);
            view.findViewById(R.id.selectArea).setVisibility(View.VISIBLE);
        }
    }
}
