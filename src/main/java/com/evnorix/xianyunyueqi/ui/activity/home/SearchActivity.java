/*
 * Search screen that lists saved search history as a four-column grid and takes a keyword from
 * either a tapped history item or the text field's search action. Both paths move the keyword to
 * the front of the history and save it to preferences under HISTORY_SEARCH. When the launch "Type"
 * is 1 or 2, they post event 15 with the keyword and open MallListActivity with the keyword, brand
 * ids and buy type. Any other type returns the keyword to the caller with result code 2 under
 * "KEYWORD". Both paths then finish the screen.
 */
package com.evnorix.xianyunyueqi.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.ActivityStack;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.ui.activity.mall.MallInfoActivity;
import com.evnorix.xianyunyueqi.ui.activity.mall.MallListActivity;
import com.evnorix.xianyunyueqi.ui.adapter.SearchAdapter;
import com.evnorix.xianyunyueqi.utils.EventBusUtil;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {
    /**
     * Stays empty unless the launch type is 2, and is forwarded as "ID" to the product list.
     */
    private String brandCategoryId = "";
    /**
     * Set for launch types 1 and 2 and forwarded as "BrandId".
     */
    private String brandId = "";
    /**
     * Passed through unchanged as "BUY_TYPE" to the product list.
     */
    private String buyType;
    /**
     * Backs the grid and is saved back to preferences, with the newest keyword first.
     */
    private List<String> mHistoryList;
    private SearchAdapter searchAdapter;
    private String keyword;
    private int type = 0;

    private LinearLayout llTop;
    private ImageView ivBack;
    private EditText etSearchContent;
    private RecyclerView rvInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        llTop = (LinearLayout) findViewById(R.id.ll_top);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etSearchContent = (EditText) findViewById(R.id.et_search_content);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);

        // Defaults to -1 when the extra is missing, which takes the return-result path.
        type = getIntent().getIntExtra("Type", -1);
        buyType = getIntent().getStringExtra("BUY_TYPE");

        if (type == 1) {
            brandId = getIntent().getStringExtra("BrandId");
        } else if (type == 2) {
            brandId = getIntent().getStringExtra("BrandId");
            brandCategoryId = getIntent().getStringExtra("ID");
        }

        mHistoryList = new ArrayList<>();
        // Loads the saved history in its stored order, newest first.
        mHistoryList.addAll(PreferencesUtils.getList(mContext, SpParam.HISTORY_SEARCH));
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);

        searchAdapter = new SearchAdapter(this, R.layout.item_type_info, mHistoryList);
        rvInfo.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                keyword = mHistoryList.get(position);

                // Removing and then inserting at 0 moves the keyword to the front without
                // duplicating it: tapping c in [a, b, c] gives [c, a, b].
                if (mHistoryList.contains(keyword)) {
                    mHistoryList.remove(keyword);
                }
                // An empty keyword is removed from history and not added back.
                if (!TextUtils.isEmpty(keyword)) {
                    mHistoryList.add(0, keyword);
                    PreferencesUtils.putList(mContext, SpParam.HISTORY_SEARCH, mHistoryList);
                }

                if (type == 1 || type == 2) {

                    // This path also asks ActivityStack to pop MallInfoActivity before opening the
                    // list; the keyboard path does not.
                    EventBusUtil.sendEvent(new Event<>(15, keyword));
                    ActivityStack.getScreenManager().popOneActivity(MallInfoActivity.class);

                    Bundle bundle = new Bundle();
                    // The same keyword is sent as both "ShowKeyWord" and "KeyWord".
                    bundle.putString("ShowKeyWord", keyword);
                    bundle.putString("KeyWord", keyword);
                    bundle.putString("ID", brandCategoryId);
                    bundle.putString("BrandId", brandId);
                    bundle.putString("BUY_TYPE", buyType);
                    startBundleActivity(MallListActivity.class, bundle);
                } else {
                    // The caller reads the keyword from "KEYWORD" when the result code is 2.
                    Intent intent = new Intent();
                    intent.putExtra("KEYWORD", keyword);
                    setResult(2, intent);
                }
                // The screen closes after either branch.
                finish();

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

        etSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key reports IME_ACTION_UNSPECIFIED, so both action ids are
                // accepted.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    // A soft keyboard's search key comes with a null event, a hardware Enter as
                    // its key-down event.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        // The text is trimmed, and an empty field is still saved as an entry at
                        // the front of the history.
                        keyword = etSearchContent.getText().toString().trim();
                        if (mHistoryList.contains(keyword)) {
                            mHistoryList.remove(keyword);
                        }
                        // Moves the keyword to the front without duplicating it, as in the tap
                        // path.
                        mHistoryList.add(0, keyword);
                        PreferencesUtils.putList(mContext, SpParam.HISTORY_SEARCH, mHistoryList);

                        if (type == 1 || type == 2) {

                            EventBusUtil.sendEvent(new Event<>(15, keyword));

                            Bundle bundle = new Bundle();
                            bundle.putString("ShowKeyWord", keyword);
                            bundle.putString("KeyWord", keyword);
                            bundle.putString("ID", brandCategoryId);
                            bundle.putString("BrandId", brandId);
                            bundle.putString("BUY_TYPE", buyType);
                            startBundleActivity(MallListActivity.class, bundle);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("KEYWORD", keyword);
                            setResult(2, intent);

                        }
                        finish();
                    }

                }

                // Returning false lets the framework's default handling for the action run as
                // well.
                return false;
            }
        });

        ivBack.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the header to the theme colour on each resume.
        llTop.setBackgroundColor(mContext.getResources().getColor(R.color.theme));
    }

    /**
     * All setup happens in initView, so nothing is needed here.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this handler, in initView.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
