/*
 * Lets the user type a search keyword or pick one from stored history, then returns it to the
 * caller. History is one preference string of keywords, each followed by "~~". It is split into
 * historyList and padded to a multiple of three for the grid. saveHistory writes the current
 * keyword first, followed by the other distinct earlier entries. It then finishes with result code
 * 1000 and the keyword under the "search_word" extra.
 */
package cn.obritia.qcconsole.Module.Common.widget.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconView;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.SDK.config2.HostConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面，展示历史搜索关键字
 */
public class BuzSearchActivity extends BaseCompatActivity {
    EditText searchEdit;
    private TextView titleView;
    private FontIconView backIcon;
    private RelativeLayout historyContainer;
    private GridView historyGrid;
    List historyList;
    String defaultWord;
    SearchHistoryAdapter historyAdapter;

    final void finishWithResult(String result) {
        // A null or empty keyword is returned as "", so the caller always gets the extra.
        String keyword = TextFormatUtil.isEmpty(result) ? "" : result;
        Intent intent = new Intent();
        intent.putExtra("search_word", keyword);
        this.setResult(1000, intent);
        this.finish();
    }

    private void createResourceReceiver() {
        // Wires the title button, clear icon, Enter key and history grid, then fills history from
        // the preference.
        titleView = (TextView) findViewById(R.id.title_text_button);
        titleView.setOnClickListener(new SearchClickListener(this));
        backIcon = (FontIconView) findViewById(R.id.history_clear);
        backIcon.setOnClickListener(new SearchHistoryClearClickListener(this));

        searchEdit = (EditText) findViewById(R.id.search_edit_input);
        searchEdit.setOnKeyListener(new SearchEnterKeyListener(this));
        if (!TextFormatUtil.isEmpty(defaultWord)) {
            searchEdit.setText("" + defaultWord);
            // 焦点放到框后面
            searchEdit.postDelayed(new SearchFocusRunnable(this), 50L);
        }
        String his = HostConfig.getPref("history_search_stor_key");
        historyContainer = (RelativeLayout) findViewById(R.id.history_container);
        historyGrid = (GridView) findViewById(R.id.history_list);
        historyGrid.setOnItemClickListener(new SearchHistoryItemClickListener(this));
        historyList = new ArrayList<>();
        if (!TextFormatUtil.isEmpty(his)) {
            // String.split drops trailing empty strings, so the stored "a~~b~~" gives [a, b].
            String[] a_items = his.split("~~");
            for (String it : a_items) {
                historyList.add(it);
            }
            this.padHistoryList();
            historyAdapter = new SearchHistoryAdapter(this, getActivity(), historyList);
            historyGrid.setAdapter(historyAdapter);
        } else {
            // With no history, the container is hidden and historyAdapter stays null.
            this.historyContainer.setVisibility(View.INVISIBLE);
        }

        Toolbar parent = (Toolbar) findViewById(R.id.toolbar_action_bar);
        this.setSupportActionBar(parent);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The keyboard opens on entry so typing can start at once.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void padHistoryList() {
        // 获取3的不为0的余
        int more = (historyList.size() % 3);
        if (more > 0) {
            for (int cc = 0; cc < 3 - more; cc++) {
                historyList.add("");
            }
        }
    }

    final void saveHistory() {
        // Concatenating with "" makes the field text a String.
        String keyword = "" + this.searchEdit.getText();
        if (!TextFormatUtil.isEmpty(keyword)) {
            // For example, keyword "b" and history [a, b, ""] give "b~~a~~". The entry a is
            // appended, and b is skipped because "~~b~~" already occurs. Blanks are skipped.
            String his = keyword + "~~";
            for (int i = 0; i < historyList.size(); i++) {
                String temp = "" + historyList.get(i);
                if (!TextFormatUtil.isEmpty(temp) && ("~~" + his).indexOf("~~" + historyList.get(i) + "~~") == -1) {
                    his += historyList.get(i) + "~~";
                }
            }
            // An empty keyword writes nothing but still finishes below with "".
            HostConfig.putPref("history_search_stor_key", his);
        }
        this.finishWithResult(keyword);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_layout);
        // A non-empty default word is shown in the field, and the cursor is moved to its end.
        defaultWord = getIntent().getStringExtra("default_word");
        createResourceReceiver();
    }
}
