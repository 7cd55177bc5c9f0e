/*
 * Shows a two-column product grid loaded page by page from a POST endpoint, filtered either by
 * brand and keyword or by brand category, with tabs that change the sort order. initView reads the
 * launch bundle, then initRefresh wires pull-to-refresh and load-more, builds the adapter and
 * requests the first page. httpGetMallList builds its request from flag, page and the filter
 * fields, and its listener passes each outcome to refreshSuccess, refreshNoData or refreshError,
 * which act on page 1 differently from later pages. mList is shared with the adapter, and page and
 * isLayoutRefresh carry state from a caller to the asynchronous response. Tab taps and a returned
 * search clear the list, reset page to 1 and reload.
 */
package com.evnorix.xianyunyueqi.ui.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.MallListBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.home.SearchActivity;
import com.evnorix.xianyunyueqi.ui.adapter.MallAdapter;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MallListActivity extends BaseActivity {
    private Bundle bundle;
    private ImageView ivBack;
    private LinearLayout llSearch;
    private TextView tvSearchContent;
    private TextView tvZonghe;
    private TextView tvXiaoliang;
    private TextView tvXinpin;
    private LinearLayout llPrice;
    private TextView tvPrice;
    private ImageView ivPrice;
    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView layMultiLayout;
    private RecyclerView rvInfo;
    private Intent intent;
    private static final int SEARCH = 1;
    private MallAdapter mallAdapter;
    private String keyword = "";
    private String brandId;
    private LinearLayout llTop;
    private String brandCategoryId;
    /**
     * Chooses the endpoint in httpGetMallList: while true the search endpoint gets brandId and
     * keyword, otherwise the product endpoint gets brandCategoryId.
     */
    private boolean isSearchBranId = true;

    private int flag = 0; // 0 综合, 1 销量, 2 新品, 3/4 价格（点击切换升降序）
    /**
     * One-based page sent to the server; a response for page 1 replaces mList, a response for any
     * later page is appended to it.
     */
    private int page = 1;
    /**
     * Set by the pull gesture so the next request skips the full-screen loading view;
     * httpGetMallList resets it on every call.
     */
    private boolean isLayoutRefresh = false;
    /**
     * The adapter's backing list; the item click handler indexes into this same list, so its
     * positions match what is on screen.
     */
    private List<MallListBean.DataBean.RecordsBean> mList = new ArrayList<>();
    private String buyType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        llTop = (LinearLayout) findViewById(R.id.ll_top);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        tvSearchContent = (TextView) findViewById(R.id.tv_search_content);
        tvZonghe = (TextView) findViewById(R.id.tv_zonghe);
        tvXiaoliang = (TextView) findViewById(R.id.tv_xiaoliang);
        tvXinpin = (TextView) findViewById(R.id.tv_xinpin);
        llPrice = (LinearLayout) findViewById(R.id.ll_price);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        ivPrice = (ImageView) findViewById(R.id.iv_price);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        layMultiLayout = (MultipleStatusView) findViewById(R.id.lay_multi_layout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llTop.setBackgroundColor(mContext.getResources().getColor(R.color.theme));


        // Bundle.getString returns null for a missing key, so any of these filter fields can be
        // null.
        bundle = getBundle();
        keyword = bundle.getString("KeyWord");
        brandCategoryId = bundle.getString("ID");
        brandId = bundle.getString("BrandId");
        buyType = bundle.getString("BUY_TYPE");
        // The shown text comes from a separate key from the KeyWord value used in the query.
        tvSearchContent.setText(bundle.getString("ShowKeyWord"));

        // initRefresh also starts the first request, while the click listeners below are attached
        // only afterwards.
        initRefresh();


        ivBack.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        tvZonghe.setOnClickListener(this);
        tvXiaoliang.setOnClickListener(this);
        tvXinpin.setOnClickListener(this);
        llPrice.setOnClickListener(this);
    }

    private void initRclAdapter() {
        rvInfo.setLayoutManager(new GridLayoutManager(mContext, 2));
        mallAdapter = new MallAdapter(mContext, R.layout.item_mall, mList);
        mallAdapter.setData(mList);
        rvInfo.setAdapter(mallAdapter);
        // Without an item animator, the full notifyDataSetChanged redraws take place with no
        // change animations.
        rvInfo.setItemAnimator(null);
        mallAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("BUY_TYPE", buyType);
                bundle.putString("ID", mList.get(position).getProductId());
                startBundleActivity(MallInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * The adapter is built before the first request because doWork writes to mallAdapter when the
     * response arrives.
     */
    private void initRefresh() {
        layMultiLayout.setStrEmpty("暂无商品哦~");
        layMultiLayout.setIconEmptyResources(R.mipmap.view_statues_empty);
        initLayoutRefresh(refreshLayout);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLayoutRefresh = true;
                // Re-enables load-more after a pull that follows a page which reported no more
                // data.
                refreshLayout.setNoMoreData(false);
                page = 1;
                httpGetMallList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLayoutRefresh = false;
                // The page is incremented before the request; a failed load-more steps it back.
                page++;
                httpGetMallList();
            }
        });
        initRclAdapter();
        httpGetMallList();
    }

    private void httpGetMallList() {
        // The loading view is shown only for a first page that was not started by a pull. Example:
        // a tab tap sets page=1 and a pull's flag is spent here, so the loading view appears.
        if (!isLayoutRefresh && page == 1) {
            layMultiLayout.showLoading();
        }
        isLayoutRefresh = false;
        try {
            if (isSearchBranId) {
                mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/getSearch", Consts.POST);
                mRequest.add("brandId", brandId);
                mRequest.add("proName", keyword);
            } else {
                mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/getProduct", Consts.POST);
                mRequest.add("brandCategoryId", brandCategoryId);
            }
            // flag sets the sort order on the server; 3 and 4 are the two price directions toggled
            // in onClick.
            mRequest.add("flag", flag);
            mRequest.add("page", page);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MallListBean>(mContext, true, MallListBean.class) {
                @Override
                public void doWork(MallListBean data, String code) {
                    // This runs before the records are added, because on page 1 it clears mList
                    // first. Example: page 1 returns 10 items and the list holds exactly those 10;
                    // page 2 then returns 10 more and it holds 20.
                    refreshSuccess();
                    List<MallListBean.DataBean.RecordsBean> dataList = data.getData().getRecords();

                    // An empty page shows the empty view on page 1, and on a later page it marks
                    // the end of the data.
                    if (dataList.size() > 0) {
                        mList.addAll(dataList);
                    } else {
                        refreshNoData();
                    }
                    mallAdapter.setData(mList);
                    mallAdapter.notifyDataSetChanged();

                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    // On failure refreshError steps page back on later pages. Example: page 3
                    // fails, page becomes 2, and the next load-more asks for page 3 again.
                    if (!isSucceed) {
                        refreshError();
                    }
                }
            }, true, false);
        } catch (Exception ignored) {

        }
    }


    /**
     * Ends whichever gesture started the request; page 1 means a refresh, tab or search, and any
     * other page means a load-more.
     */
    private void refreshSuccess() {
        if (page == 1) {
            refreshLayout.finishRefresh(true);
            // a new first page (a tab or a search) may load more again
            refreshLayout.setNoMoreData(false);
            layMultiLayout.showContent();
            // The list is cleared only once the response arrives, so during a pull the old items
            // stay visible until new ones replace them.
            mList.clear();
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    private void refreshNoData() {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showEmpty();
        } else {
            // Blocks further load-more until onRefresh or a later first page calls
            // setNoMoreData(false).
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void refreshError() {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showError();
        } else {
            page--;
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_search:
                // The search screen is started for a result; onActivityResult reads the keyword it
                // returns.
                intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("Type", 0);
                intent.putExtra("BUY_TYPE", buyType);
                startActivityForResult(intent, SEARCH);
                break;
            case R.id.tv_zonghe:
                // The chosen tab is drawn in the accent color and the rest in white, and the price
                // arrow goes back to its neutral icon.
                tvZonghe.setTextColor(getResources().getColor(R.color.f3aa71));
                tvXiaoliang.setTextColor(getResources().getColor(R.color.white));
                tvXinpin.setTextColor(getResources().getColor(R.color.white));
                tvPrice.setTextColor(getResources().getColor(R.color.white));
                ivPrice.setImageResource(R.mipmap.ic_up_down);
                flag = 0;
                // Clearing and resetting page makes the response count as a new first page, which
                // is also why the loading view is shown.
                mList.clear();
                page = 1;
                httpGetMallList();
                break;
            case R.id.tv_xiaoliang:
                tvZonghe.setTextColor(getResources().getColor(R.color.white));
                tvXiaoliang.setTextColor(getResources().getColor(R.color.f3aa71));
                tvXinpin.setTextColor(getResources().getColor(R.color.white));
                tvPrice.setTextColor(getResources().getColor(R.color.white));
                ivPrice.setImageResource(R.mipmap.ic_up_down);
                flag = 1;
                mList.clear();
                page = 1;
                httpGetMallList();
                break;
            case R.id.tv_xinpin:
                tvZonghe.setTextColor(getResources().getColor(R.color.white));
                tvXiaoliang.setTextColor(getResources().getColor(R.color.white));
                tvXinpin.setTextColor(getResources().getColor(R.color.f3aa71));
                tvPrice.setTextColor(getResources().getColor(R.color.white));
                ivPrice.setImageResource(R.mipmap.ic_up_down);
                flag = 2;
                mList.clear();
                page = 1;
                httpGetMallList();
                break;
            case R.id.ll_price:
                tvZonghe.setTextColor(getResources().getColor(R.color.white));
                tvXiaoliang.setTextColor(getResources().getColor(R.color.white));
                tvXinpin.setTextColor(getResources().getColor(R.color.white));
                tvPrice.setTextColor(getResources().getColor(R.color.f3aa71));
                // Price taps alternate between 3 and 4. Example: flag 0 goes to 3 with the down
                // icon, a second tap gives 4 with the up icon, and a third gives 3 again.
                if (flag == 3) {
                    flag = 4;
                } else {
                    flag = 3;
                }
                if (flag == 3) {
                    ivPrice.setImageResource(R.mipmap.ic_price_down);
                } else {
                    ivPrice.setImageResource(R.mipmap.ic_price_up);
                }
                mList.clear();
                page = 1;
                httpGetMallList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header color is re-applied on every resume, not only once in initView.
        llTop.setBackgroundColor(mContext.getResources().getColor(R.color.theme));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 2 from the search request reloads the list; any other result leaves the
        // list as it is.
        if (resultCode == 2 && requestCode == SEARCH) {
            keyword = data.getStringExtra("KEYWORD");
            tvSearchContent.setText(keyword);
            mList.clear();
            // Forces the search endpoint so the new keyword is sent together with the existing
            // brandId.
            isSearchBranId = true;
            page = 1;
            httpGetMallList();
        }
    }
}
