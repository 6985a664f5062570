/*
 * Shows a paged list of board posts fetched through ApiRequest and lets the user post, reply,
 * rate, save a post as a quote, share it or jump to the post a reply quotes. The paging state
 * lives in page, isLoading, hasMoreItems, adapter and fetchedBoards. initList resets it, and
 * fetchData then loads the current page and either rebuilds the list or appends to it, depending
 * on whether adapter is null. Reaching the list bottom loads the next page. The order radio group,
 * the language spinner, pull-to-refresh and a successful post each call initList and then
 * fetchData. onViewCreated calls no fetch itself, so loading starts from these listeners.
 */
package com.valtenex.endure.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.fourmob.poppyview.PoppyViewHelper;
import com.valtenex.endure.R;
import com.valtenex.endure.activity.NGWordActivity;
import com.valtenex.endure.activity.TopActivity;
import com.valtenex.endure.adapter.BoardAdapter;
import com.valtenex.endure.lib.BoardPref;
import com.valtenex.endure.lib.IntentFactory;
import com.valtenex.endure.lib.LangUtil;
import com.valtenex.endure.lib.board.ApiRequest;
import com.valtenex.endure.lib.board.BoardDto;
import com.valtenex.endure.storage.NGWordDao;
import com.valtenex.endure.storage.NGWordMigration;
import com.valtenex.endure.storage.QuoteDao;
import com.valtenex.endure.storage.QuoteDto;
import com.valtenex.endure.storage.QuoteMigration;
import com.valtenex.endure.view.BoardDialog;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ボードフラグメント
 */
public class BoardFragment extends Fragment {

    /** 最大ページ取得数 */
    private static final int PAGE_MAX = 999;
    /** リクエストコード */
    private static final int REQ_CODE = 5000;
    /** リストアニメーション初期表示ディレイミリ秒 */
    private static final int INITIAL_DELAY_MILLIS = 500;

    /**
     * The single shared instance handed out by getInstance. Because it is static, its paging state
     * and loaded posts outlive any one view of the fragment.
     */
    private static BoardFragment boardFragment;

    /** ページ */
    private int page = 1;

    /** 新着順フラグ */
    private boolean orderNewFlg = true;

    /** Adapter */
    private BoardAdapter adapter;

    /** ListView */
    private ListView listView;

    /** 取得済BoardDtoリスト */
    private List<BoardDto> fetchedBoards = new ArrayList<>();

    /** ロード中フラグ */
    private boolean isLoading = false;

    private SwipeRefreshLayout refreshLayout;

    private PoppyViewHelper mPoppyViewHelper;

    /** ポップアップビュー */
    private View poppyView;

    /** 環境設定 */
    private BoardPref boardPref;

    /** QuoteDao */
    private QuoteDao quoteDao;

    /** 他にアイテムがあるかどうか */
    private boolean hasMoreItems = true;

    /** 投稿センドフラグ */
    private boolean isPostSending = false;

    /** NGワードDao */
    private NGWordDao ngWordDao;

    /** 言語スピナー */
    private Spinner spinner;


    /**
     * Creates the fragment on the first call and returns that same object on every later call.
     */
    public static BoardFragment getInstance() {
        if (boardFragment == null) {
            boardFragment = new BoardFragment();
        }
        return boardFragment;
    }

    /**
     * Opens the NG word DAO before the layout is inflated. fetchData reads it each time it builds
     * a new adapter.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ngWordDao = NGWordDao.getInstance(getActivity(), new NGWordMigration());

        return inflater.inflate(R.layout.fragment_board, container, false);
    }

    /**
     * Wires up the list, the quote DAO, the preferences and the pull-to-refresh layout, then
     * builds the floating header and the row click handling.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.board_list);

        quoteDao = QuoteDao.getInstance(getActivity(), new QuoteMigration());
        boardPref = new BoardPref(getActivity());

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads page 1 with the current order and language, replacing the list.
                initList();
                fetchData();
            }
        });

        // This must run before any fetchData call, because it assigns spinner and fetchData reads
        // the selected language from it.
        setPoppyView();         // ポップアップView生成
        setListViewListener();  // ListViewイベント設定
    }

    /**
     * データ取得
     */
    private void fetchData() {
        // Requests page number page, newest first when orderNewFlg is true and highest-rated first
        // otherwise, for the language string currently shown in the spinner.
        refreshLayout.setRefreshing(true);

        ApiRequest.postsIndex(page, orderNewFlg, (String) spinner.getSelectedItem(), new ApiRequest.PostFetchedListener() {
            @Override
            public void onFetched(List<BoardDto> boardDtoList) {

                // These flags are cleared before the detached check. A reply that arrives after
                // the fragment left its activity therefore still unlocks later loads.
                refreshLayout.setRefreshing(false);
                isLoading = false;
                if (getActivity() == null) {
                    return;
                }

                // An empty page, which a failed request also gives, marks the end. The next scroll
                // to the bottom then sees PAGE_MAX and sets hasMoreItems to false instead of
                // asking for another page.
                if (boardDtoList.size() == 0) {
                    // 最後まで行った場合
                    page = PAGE_MAX;
                }

                // 取得完了のコールバックで各種処理を行う
                if (adapter == null) {
                    // A null adapter means this is the first load or an initList reset, so the
                    // list is rebuilt from this page. Otherwise the page is appended below the
                    // rows already shown.
                    // 取得したBoardDtoリストを保持 (the adapter appends later pages to this list)
                    fetchedBoards = boardDtoList;
                    // fetchedBoards and the adapter start from the same list object. That is why
                    // sendIncRequest and the move action can index fetchedBoards with a list row
                    // position.
                    adapter = new BoardAdapter(getActivity(), R.layout.list_row_board, boardDtoList);
                    // NG words are read only when the adapter is built. Edits made in
                    // NGWordActivity show up after the next reset through order, language,
                    // refresh or a post.
                    adapter.setNgWordDtoList(ngWordDao.findAll());

                    // アニメーションアダプター
                    AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(adapter);
                    // Wraps the adapter so rows fade in, starting after INITIAL_DELAY_MILLIS (500
                    // ms).
                    alphaInAnimationAdapter.setAbsListView(listView);
                    alphaInAnimationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
                    listView.setAdapter(alphaInAnimationAdapter);
                } else {
                    adapter.addAll(boardDtoList);
                }
                // Runs on both the rebuild and the append path so the list redraws with the new
                // rows.
                adapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * ポップアップViewの生成
     */
    private void setPoppyView() {

        // PoppyViewHelper attaches the floating header view to the board list and passes the
        // list's scroll events to the listener given here.
        mPoppyViewHelper = new PoppyViewHelper(getActivity());
        poppyView = mPoppyViewHelper.createPoppyViewOnListView(R.id.board_list,
                R.layout.popupview, new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView absListView, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {

                        // Pull-to-refresh is enabled only while the first row is at the top, so a
                        // downward swipe in the middle of the list scrolls it instead of
                        // reloading.
                        if (firstVisibleItem == 0) {

                            // リフレッシュ可能
                            refreshLayout.setEnabled(true);
                        } else {

                            // リフレッシュ不可
                            refreshLayout.setEnabled(false);
                        }

                        /**
                         * もっと見る処理
                         */
                        if (totalItemCount > 0) {

                            // last is one past the index of the lowest visible row, so it equals
                            // totalItemCount once the final row shows. For example, first 10 with
                            // 8 visible and 18 in total gives last 18, which starts the next page.
                            int last = firstVisibleItem + visibleItemCount;
                            Log.v("listviewmore", "last: " + last + ", total: " + totalItemCount);

                            // 最後まで到達したら次のデータを取得する
                            if (!isLoading && hasMoreItems && last == totalItemCount) {

                                // Set before the request so the many onScroll calls that fire
                                // while it is pending cannot queue extra pages. onFetched clears
                                // it.
                                isLoading = true;

                                // page equals PAGE_MAX only after an empty response. In that case
                                // paging stops until initList sets hasMoreItems back to true.
                                if (page != PAGE_MAX) {
                                    page++;
                                    fetchData();
                                } else {
                                    hasMoreItems = false;
                                }
                            }
                        }
                    }
                }
        );

        // 投稿ボタン
        poppyView.findViewById(R.id.report_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the post dialog with an empty text field.
                showPostDialog("");
            }
        });

        // 並び変更エリア
        RadioGroup radioGroup = (RadioGroup) poppyView.findViewById(R.id.order_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Any other checked id keeps the current order but still reloads the list.
                switch (checkedId) {
                    case R.id.order_new:
                        orderNewFlg = true;
                        break;

                    case R.id.order_high:
                        orderNewFlg = false;
                        break;
                }
                initList();
                fetchData();
            }
        });

        // 設定ボタン
        poppyView.findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the NG word settings screen, using REQ_CODE as the request code.
                startActivityForResult(
                        new Intent(getActivity(), NGWordActivity.class),
                        REQ_CODE
                );
            }
        });

        // 言語スピナー
        spinner = (Spinner) poppyView.findViewById(R.id.lang_select);
        String[] strArray;
        // The first entry of each list is the language the user can post in, because the spinner
        // listener shows the post button only at position 0. A Japan app lists Japanese first, a
        // supported-language app lists the device locale first, and any other app lists English
        // first.
        if (LangUtil.isJapanApp()) {
            // 日本アプリ

            strArray = new String[]{
                    getString(R.string.ja_JP),   // 日本語
                    getString(R.string.en_us),   // English
                    getString(R.string.ko_KR),   // 韓国語
                    getString(R.string.de_DE),   // ドイツ
                    getString(R.string.pt_PL),   // ポーランド
                    getString(R.string.es_ES),   // スペイン
                    getString(R.string.fr_FR),   // フランス
                    getString(R.string.tr_TR),   // トルコ
                    getString(R.string.ar_IL),   // アラブ
            };

        } else if (LangUtil.isSupportedLangApp()) {
            // 日本以外対応アプリ

            String locale = Locale.getDefault().toString();
            // The device locale goes in as Locale.toString(), for example "en_US", and fetchData
            // sends this string unchanged as the language.
            strArray = new String[]{locale,
                    getString(R.string.en_us),   // English
                    getString(R.string.de_DE),   // ドイツ
                    getString(R.string.es_ES),   // スペイン
                    getString(R.string.pt_PL),   // ポーランド
                    getString(R.string.ko_KR),   // 韓国語
                    getString(R.string.fr_FR),   // フランス
                    getString(R.string.tr_TR),   // トルコ
                    getString(R.string.ar_IL),   // アラブ
                    getString(R.string.ja_JP),   // 日本語
            };
        } else {
            // それ以外
            strArray = new String[]{
                    getString(R.string.en_us),   // English
                    getString(R.string.de_DE),   // ドイツ
                    getString(R.string.pt_PL),   // ポーランド
                    getString(R.string.es_ES),   // スペイン
                    getString(R.string.fr_FR),   // フランス
                    getString(R.string.tr_TR),   // トルコ
                    getString(R.string.ar_IL),   // アラブ
                    getString(R.string.ko_KR),   // 韓国語
                    getString(R.string.ja_JP),   // 日本語

            };
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item, strArray);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // INVISIBLE hides the post button but keeps its space, so the header layout does
                // not shift between languages. Every selection then reloads the list from page 1.
                if (position != 0) {
                    // 先頭以外の言語では投稿不可
                    poppyView.findViewById(R.id.report_btn).setVisibility(View.INVISIBLE);
                } else {
                    poppyView.findViewById(R.id.report_btn).setVisibility(View.VISIBLE);
                }
                initList();
                fetchData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * リストの状態を初期化
     */
    private void initList() {
        // Setting adapter to null makes the next onFetched rebuild the list and replace
        // fetchedBoards, instead of appending to it. isLoading is left as it is, and the following
        // fetchData reply clears it.
        page = 1;
        adapter = null;
        hasMoreItems = true;
    }

    /**
     * 投稿ダイアログ
     *
     * @param text
     */
    private void showPostDialog(String text) {

        // text prefills the dialog; a reply passes ">> id\n". isPostSending drops a second submit
        // while one is in flight, and every callback path clears it again.
        BoardDialog dialog = new BoardDialog(getActivity(), new BoardDialog.OnPostedSetListener() {
            @Override
            public void onSet(String content) {

                if (!isPostSending) {
                    isPostSending = true;

                    ApiRequest.postsPost(content, new ApiRequest.PostListener() {
                        @Override
                        public void onSuccess() {
                            // A reply that arrives after the fragment left its activity only
                            // clears the flag.
                            if (getActivity() == null) {
                                isPostSending = false;
                                return;
                            }
                            Toast.makeText(
                                    getActivity(),
                                    getString(R.string.twitter_auth_success),
                                    Toast.LENGTH_LONG
                            ).show();

                            // データを再読み込み
                            initList();
                            // After a successful post the list reloads from page 1 so the new post
                            // appears in the current order.
                            fetchData();
                            isPostSending = false;
                        }

                        @Override
                        public void onFailed() {
                            if (getActivity() == null) {
                                isPostSending = false;
                                return;
                            }
                            Toast.makeText(
                                    getActivity(),
                                    getString(R.string.twitter_auth_failed),
                                    Toast.LENGTH_LONG
                            ).show();

                            isPostSending = false;
                        }
                    });
                }


            }
        });
        dialog.show(text);
    }

    /**
     * リスナー
     */
    private void setListViewListener() {
        /**
         * クリックリスナー
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // view is row view

                final ListView listView = (ListView) adapterView;

                // The item comes through the fade-in wrapper set on the list, which returns the
                // BoardDto at that row.
                final BoardDto boardDto = (BoardDto) listView.getItemAtPosition(position);
                CharSequence[] dialogChars;

                // Content that starts with ">> " marks a reply, so its menu gets a seventh "move"
                // entry. The switch below matches the array positions 0 to 6.
                if (boardDto.getContent().startsWith(">> ")) {
                    dialogChars = new CharSequence[]{
                            getString(R.string.reply),          // 返信
                            getString(R.string.good),           // いいね
                            getString(R.string.bad),            // きもい
                            getString(R.string.register_quote), // 格言に登録
                            getString(R.string.share),          // 共有
                            getString(R.string.close),          // 閉じる
                            getString(R.string.move)            // 移動
                    };
                } else {
                    dialogChars = new CharSequence[]{
                            getString(R.string.reply),          // 返信
                            getString(R.string.good),           // いいね
                            getString(R.string.bad),            // きもい
                            getString(R.string.register_quote), // 格言に登録
                            getString(R.string.share),          // 共有
                            getString(R.string.close),          // 閉じる
                    };
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setItems(dialogChars, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        switch (which) {
                            // The reply prefix built here, ">> " plus the formatted id, is the
                            // same form the startsWith test above detects and the move action
                            // searches for digits.
                            case 0:
                                // 返信

                                showPostDialog(">> " + boardDto.getFormatId() + "\n");
                                break;

                            // Like and violation both go through sendIncRequest and share one
                            // per-post sent flag.
                            case 1:
                                // いいね

                                sendIncRequest(boardDto, "/like", position);
                                break;

                            case 2:
                                // きもい

                                sendIncRequest(boardDto, "/violation", position);
                                break;

                            case 3:
                                // 格言に登録

                                QuoteDto quoteDto = new QuoteDto(boardDto.getFormatContent());
                                try {
                                    quoteDao.insert(quoteDto);
                                    Toast.makeText(
                                            getActivity(),
                                            R.string.registered,
                                            Toast.LENGTH_SHORT
                                    ).show();

                                    // 格言をセットし直す
                                    ((TopActivity) getActivity()).setQuotes();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;

                            case 4:
                                // 共有


                                String msg = "";
                                // The shared text is the raw content followed by the board share
                                // footer.
                                if (boardDto != null) {
                                    msg = new StringBuffer(boardDto.getContent())
                                            .append(getActivity().getString(R.string.board_share_footer)).toString();
                                }
                                IntentFactory.launchShare(msg, getActivity());
                                break;

                            case 5:
                                // 閉じる

                                dialogInterface.dismiss();
                                break;

                            case 6:
                                // 移動

                                Pattern pattern = Pattern.compile("[0-9]{4,12}"); // 「2199999999」とかのID用
                                Matcher matcher = pattern.matcher(boardDto.getContent());

                                if (matcher.find()) {

                                    String id = matcher.group();
                                    // Searches only the pages loaded so far. A match checks and
                                    // scrolls to that row, and the return skips the toast.
                                    // Otherwise the "removed" toast is shown.
                                    for (int i = 0; i < fetchedBoards.size(); i++) {
                                        if (id.equals(fetchedBoards.get(i).getFormatId())) {
                                            listView.setItemChecked(i, true);
                                            listView.setSelection(i);
                                            return;
                                        }
                                    }
                                }

                                Toast.makeText(
                                        getActivity(),
                                        R.string.removed,
                                        Toast.LENGTH_SHORT
                                ).show();
                                break;
                        }
                    }
                }
                );

                builder.show();
            }
        }
        );
    }

    /**
     * インクリメントリクエスト
     * @param boardDto
     * @param category
     * @param position
     */
    private void sendIncRequest(final BoardDto boardDto, String category, final int position) {

        // The flag is keyed only by post id, so after one like or violation is recorded, both
        // actions are refused for that post. It is set only on success, so a failed request can be
        // tried again.
        if (boardPref.getBool(boardDto.getId(), false)) {
            // リクエスト済み
            Toast.makeText(getActivity(), getString(R.string.validate_inc), Toast.LENGTH_SHORT).show();

            return;
        }

        // 現在の値を反映
        if (category.equals("/like")) {
            // The count is raised locally before the request. A failure shows a toast but keeps
            // the raised count on screen.
            boardDto.setLike(boardDto.getLike() + 1);
        } else if (category.equals("/violation")) {
            boardDto.setViolation(boardDto.getViolation() + 1);
        }
        // リストのデータを変更
        fetchedBoards.set(position, boardDto);

        adapter.updateData(fetchedBoards);
        adapter.notifyDataSetChanged();

        // The URL ends with the post id followed by the category, for example ".../posts/42/like"
        // for id 42 and "/like".
        ApiRequest.postInc(boardDto, "http://board.example/posts/" + boardDto.getId() + category, new ApiRequest.PostListener() {
            @Override
            public void onSuccess() {
                // Recording the post here blocks any further like or violation on it.
                boardPref.putBool(boardDto.getId(), true);
            }

            @Override
            public void onFailed() {
                // A failure that arrives after the fragment is detached shows no toast.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(
                        getActivity(),
                        getString(R.string.twitter_auth_failed),
                        Toast.LENGTH_LONG
                ).show();
            }
        });
    }

}
