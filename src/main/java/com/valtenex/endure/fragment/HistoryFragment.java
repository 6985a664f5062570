/*
 * Lists saved history records, loading them from HistoryDao on a background thread and posting the
 * result to the UI through a Handler supplied by setHandler. When no records exist, it shows an
 * explanation view and one placeholder entry ending at the current time. Tapping a row that has an
 * id asks for confirmation, deletes the record and reloads through setView. setView also runs on
 * view creation and each time the page becomes visible while attached. setHandler must be called
 * for the list to appear at all, because without a handler the loaded data is never shown.
 */
package com.valtenex.endure.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.valtenex.endure.R;
import com.valtenex.endure.adapter.HistoryAdapter;
import com.valtenex.endure.lib.DateUtil;
import com.valtenex.endure.storage.HistoryDao;
import com.valtenex.endure.storage.HistoryDto;
import com.valtenex.endure.storage.HistoryMigration;

import java.util.Date;
import java.util.List;

public class HistoryFragment extends Fragment {

    private static HistoryFragment historyFragment;

    private HistoryDao historyDao;
    private ListView listView;
    /**
     * Handler that receives UI updates from the loading thread; while it is null, setView loads
     * data but never touches the screen.
     */
    private Handler handler;
    /**
     * Root view, kept so setView can look up the explanation text.
     */
    private View view;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public static HistoryFragment getInstance() {
        if (historyFragment == null)
            historyFragment = new HistoryFragment();
        return historyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_history, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        listView = (ListView) view.findViewById(R.id.historyList);
        historyDao = HistoryDao.getInstance(getActivity(), new HistoryMigration());

        setView();
        setListener();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Reloads on becoming visible, but only once the fragment is attached.
        if (isAdded() && menuVisible) {
            setView();
        }
    }

    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final HistoryDto historyDto = (HistoryDto) parent.getItemAtPosition(position);
                // Only rows carrying an id can be deleted; taps on any other row do nothing.
                if(historyDto.getId() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.is_delete);
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            historyDao.delete(historyDto.getId());
                            Toast.makeText(getActivity(), R.string.deleted, Toast.LENGTH_SHORT).show();
                            // Reloads after the delete so the list and empty-state text match the
                            // database. Deleting the last record brings back the placeholder row.
                            setView();
                        }
                    });
                    builder.setNegativeButton(R.string.no, null);
                    builder.show();
                }
            }
        });
    }

    private void setView() {
        // Looked up on the calling thread, so the background thread never searches the view
        // hierarchy itself.
        final View explainText = view.findViewById(R.id.no_data_explain);
        // 履歴がないときはスタイックとはをチュートリアルとして表示
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each setView call starts its own thread, so findAll never runs on the main
                // thread.
                List<HistoryDto> historyList = historyDao.findAll();
                boolean isHistoryEmpty_ = false;
                if (historyList.size() == 0) {
                    isHistoryEmpty_ = true;
                    // The placeholder ends now (in milliseconds) and starts at
                    // DateUtil.advanceNum(end, -10). It is appended to the list returned by
                    // findAll, so that list must accept additions.
                    long end = new Date().getTime();
                    long start = DateUtil.advanceNum(end, -10);
                    historyList.add(new HistoryDto(start, end, 30));
                }
                // Copied into a final local so the posted Runnable can capture it; Java only lets
                // inner classes capture effectively final locals.
                final boolean isHistoryEmpty = isHistoryEmpty_;

                // Views may only be changed on the handler's thread, so the explanation text and
                // adapter are updated inside the posted Runnable.
                if (handler != null) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            //履歴なし説明テキストの表示
                            if (isHistoryEmpty) {
                                explainText.setVisibility(View.VISIBLE);
                            } else {
                                explainText.setVisibility(View.GONE);
                            }
                            //adapter
                            HistoryAdapter adapter = new HistoryAdapter(getActivity(), R.layout.list_row_history, historyList);
                            listView.setAdapter(adapter);
                        }
                    });
                }
            }
        }).start();

    }
}
