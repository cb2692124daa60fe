/*
 * Shows a paged product search for the query passed in the "search" extra, with sort buttons, a
 * price-range drawer and a switch between a two-column grid and a one-column list. getProductList
 * sends the query, filters and page number as a GET request; its callback parses the JSON into
 * queryCouponBean and posts a result code to mHandler, which turns each entry into a
 * ProductCouponBean and appends it to mQuickAdapter. Scrolling to the end raises page and fetches
 * again, while a filter or layout change resets page to 1 first. Tapping an item stores its id in
 * tbId and requests a coupon link, which then opens either in an installed client or in
 * GetCouponNewActivity.
 */
package com.zalvemex.cms_app.ui.search_result;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.base.BaseActivity;
import com.zalvemex.cms_app.bean.coupon_link_erheyi.CouponLinkErheyi;
import com.zalvemex.cms_app.bean.query_coupon.ProductCouponBean;
import com.zalvemex.cms_app.bean.query_coupon.QueryCouponBean;
import com.zalvemex.cms_app.ui.get_coupon.GetCouponNewActivity;
import com.zalvemex.cms_app.ui.view.ProgressDialog;
import com.zalvemex.cms_app.ui.view.VerticalDrawerLayout;
import com.zalvemex.cms_app.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements RequestLoadMoreListener so the adapter can call onLoadMoreRequested when the list
 * reaches its end.
 */
public class SearchAllResultActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    private View emptyView;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Sent as toPage on every fetch. It starts at 1, loading adds one to it, and each filter or
     * layout change sets it back to 1.
     */
    private int page = 1;
    /**
     * Written by the network callback and read by mHandler case 3, which converts whatever
     * response was stored most recently.
     */
    private QueryCouponBean queryCouponBean;
    private Intent intent;
    /**
     * Holds only the beans built from the latest page, because case 3 swaps in a fresh list before
     * appending it to the adapter; the adapter keeps the whole list.
     */
    private List<ProductCouponBean> itemList = new ArrayList<>();
    @BindView(R.id.iv_back_top)
    ImageView ivBackTop;
    @BindView(R.id.iv_lie_biao)
    ImageView ivLieBiao;
    /**
     * 0为两列1为一列
     */
    private int liebiaoType = 0;
    private ProgressDialog progressDialog;
    private DecimalFormat df;
    private String yqm;
    private AlertDialog yqmDialog;
    /**
     * Search text from the launching intent, sent as the q parameter and shown as the title.
     */
    private String search = "";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Cleared in onDestroy so that a response arriving after the activity is gone is not added to
     * the adapter in case 3.
     */
    private boolean finishFlag = true;
    /**
     * This field and the next six are sent unchanged as request parameters, and an empty string is
     * still sent as an empty value. The sort buttons in onClick set the first five; the two prices
     * come from the drawer's text fields.
     */
    private String shopTag = "";
    private String queryType = "";
    private String sortType = "";
    private String b2c = "";
    private String dpyhq = "";
    private String startPrice = "";
    private String endPrice = "";
    @BindView(R.id.et_start_price)
    EditText etStartPrice;
    @BindView(R.id.et_end_price)
    EditText etEndPrice;
    @BindView(R.id.cb_sx)
    CheckBox cbSx;
    @BindView(R.id.vertical_drawer)
    VerticalDrawerLayout mDrawerLayout;
    /**
     * Id of the tapped item, read by getErHeYiCouponLink when it builds its request.
     */
    private String tbId = "";
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Index of the first visible row, used to decide whether the back-to-top button is shown.
     */
    private int firstVisibleItemPosition;
    private CouponLinkErheyi couponLinkErheyi;
    /**
     * Handles the codes posted by getProductList's callback. Code 1 means a blocked-access page
     * came back, 2 means the request failed or the status was not OK, and 3 means a page of items
     * is ready. Every code first stops the progress dialog.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            progressDialog.stopProgressDialog();
            switch (msg.what) {
                case 1:

                    Utils.showToast(SearchAllResultActivity.this, "访问受限,稍后再试", Toast.LENGTH_SHORT);
                    progressDialog.stopProgressDialog();
                    break;
                case 2:
                    // No more data is expected, so the empty view is shown when the adapter holds
                    // nothing and load-more is ended.
                    mQuickAdapter.setEmptyView(emptyView);
                    mQuickAdapter.notifyDataSetChanged();
                    mQuickAdapter.loadMoreEnd();
                    progressDialog.stopProgressDialog();
                    break;
                case 3:
                    if (finishFlag) {
                        progressDialog.stopProgressDialog();
                        // Always prints two decimals with at least one integer digit: 5 becomes
                        // "5.00" and 0.5 becomes "0.50".
                        df = new DecimalFormat("######0.00");
                        itemList = new ArrayList<ProductCouponBean>();
                        for (int i = 0; i < queryCouponBean.getData().getPageList().size(); i++) {
                            // Price after the coupon. For example, zkPrice 59.9 with couponAmount
                            // 10 gives 49.9, which is stored as "49.90".
                            Double quanHou = queryCouponBean.getData().getPageList().get(i).getZkPrice() - queryCouponBean.getData().getPageList().get(i).getCouponAmount();
                            ProductCouponBean productCouponBean = new ProductCouponBean();
                            productCouponBean.setPictUrl(queryCouponBean.getData().getPageList().get(i).getPictUrl());
                            productCouponBean.setTitle(queryCouponBean.getData().getPageList().get(i).getTitle());
                            productCouponBean.setZkPrice("" + df.format(queryCouponBean.getData().getPageList().get(i).getZkPrice()));
                            productCouponBean.setQhPrice("" + df.format(quanHou));
                            productCouponBean.setCouponAmount("" + queryCouponBean.getData().getPageList().get(i).getCouponAmount());
                            productCouponBean.setTbId("" + queryCouponBean.getData().getPageList().get(i).getAuctionId());
                            productCouponBean.setBiz30day("" + queryCouponBean.getData().getPageList().get(i).getBiz30day());
                            itemList.add(productCouponBean);
                        }
                        // Appends the page to what the adapter already shows, so earlier pages
                        // stay visible.
                        mQuickAdapter.addData(itemList);
                        mQuickAdapter.loadMoreComplete();

                        // Requests ask for 20 items per page, so a shorter page means the last
                        // page was reached. A page of 13 items, for example, ends load-more.
                        if (itemList.size() < 20) {
                            mQuickAdapter.loadMoreEnd();
                        }
                    }
                    break;
            }
        }
    };
    private SearchAllQuickAdapter mQuickAdapter;

    @Override
    public int getLayoutID() {
        return R.layout.activity_search_all_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        intent = getIntent();
        search = intent.getStringExtra("search");
        tvTitle.setText(search);

        // Inflated against the list's parent to get layout parameters without attaching it; the
        // adapter only shows it once a request ends with code 2.
        emptyView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.empty_view_new, (ViewGroup) rvList.getParent(), false);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Starts with the grid layout, which matches the default liebiaoType of 0.
        gridLayoutManager = new GridLayoutManager(this, 2);
        rvList.setLayoutManager(gridLayoutManager);
        initAdapter();
        progressDialog = new ProgressDialog(this);

        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Both layout managers exist, but only the attached one reports positions, so the
                // manager is chosen by liebiaoType.
                if (liebiaoType == 0) {

                    firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                } else {

                    firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                }

                // Shows the button once the first visible item is at index 10 or later, which in
                // the two-column grid is the sixth row.
                if (firstVisibleItemPosition >= 10) {
                    ivBackTop.setVisibility(View.VISIBLE);
                } else {
                    ivBackTop.setVisibility(View.GONE);
                }
            }
        });

        // First fetch, for page 1 with no filters.
        getProductList();
        progressDialog.startProgressDialog(this);

        // Keeps the filter checkbox in step with the drawer, whether the drawer was opened by the
        // checkbox or by dragging.
        mDrawerLayout.setDrawerListener(new VerticalDrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                cbSx.setChecked(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                cbSx.setChecked(false);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }


    private void initAdapter() {
        // Starts the adapter empty; rows arrive through addData in mHandler case 3.
        mQuickAdapter = new SearchAllQuickAdapter(R.layout.item_search_all_product, null, this);
        rvList.setAdapter(mQuickAdapter);
        mQuickAdapter.setOnLoadMoreListener(this, rvList);

        // The click listener belongs to the adapter instance, so it must be set again whenever a
        // new adapter is created.
        itemClickMethod();
    }

    /**
     * Switches back to the grid. A new adapter with the two-column item layout replaces the old
     * one, the page resets to 1 and the first page is fetched again with the current filters.
     */
    private void initAdapter1() {
        rvList.setLayoutManager(gridLayoutManager);
        mQuickAdapter = new SearchAllQuickAdapter(R.layout.item_search_all_product, null, this);
        rvList.setAdapter(mQuickAdapter);
        mQuickAdapter.setOnLoadMoreListener(this, rvList);
        liebiaoType = 0;
        page = 1;
        itemList.removeAll(itemList);
        getProductList();
        itemClickMethod();
    }

    /**
     * Switches to the one-column list with its own item layout, then resets to page 1 and
     * refetches in the same way as initAdapter1.
     */
    private void initAdapter2() {
        rvList.setLayoutManager(linearLayoutManager);
        mQuickAdapter = new SearchAllQuickAdapter(R.layout.item_search_all_product2, null, this);
        rvList.setAdapter(mQuickAdapter);
        mQuickAdapter.setOnLoadMoreListener(this, rvList);
        liebiaoType = 1;
        page = 1;
        itemList.removeAll(itemList);
        getProductList();
        itemClickMethod();
    }

    private void itemClickMethod() {
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Adapter items are the ProductCouponBean objects added in mHandler case 3.
                ProductCouponBean productCouponBean = (ProductCouponBean) adapter.getItem(position);
                tbId = productCouponBean.getTbId();
                getErHeYiCouponLink();
            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        // Posts to a new Handler with no delay, so loading runs on a later pass of the message
        // loop instead of inside the adapter's callback.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loading();
            }
        }.sendEmptyMessageDelayed(0, 0);
    }

    private void loading() {
        page++;
        getProductList();
    }


    private void getProductList() {
        // Every fetch asks for 20 items per page, which is the size that mHandler case 3 compares
        // against. The filter fields are sent as they stand at call time.
        RequestParams params = new RequestParams("http://pub.alimama.com/items/search.json");
        params.addBodyParameter("q", search);
        params.addBodyParameter("toPage", page + "");
        params.addBodyParameter("perPageSize", 20 + "");
        params.addBodyParameter("auctionTag", "");
        params.addBodyParameter("shopTag", shopTag);
        params.addBodyParameter("queryType", queryType);
        params.addBodyParameter("sortType", sortType);
        params.addBodyParameter("b2c", b2c);
        params.addBodyParameter("dpyhq", dpyhq);
        params.addBodyParameter("startPrice", startPrice);
        params.addBodyParameter("endPrice", endPrice);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();

                // A response holding an inline script body or the access-restricted message is an
                // HTML block page rather than JSON, so it is reported as code 1 and never parsed.
                if (result.contains("<body><script type=\"text/javascript\">") || result.contains("亲，访问受限了")) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    queryCouponBean = gson.fromJson(result, QueryCouponBean.class);
                    // Only an "OK" status in the response head leads to the rows being added; any
                    // other status is handled as an empty result.
                    if (queryCouponBean.getData().getHead().getStatus().equals("OK")) {
                        mHandler.sendEmptyMessage(3);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures are handled the same way as a non-OK status: the empty view is
                // shown and load-more ends.
                mHandler.sendEmptyMessage(2);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Clears the list before a new query but does not fetch; every caller calls getProductList
     * next. The cancel event ends any touch gesture still running on the list.
     */
    private void initProductList() {
        rvList.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        page = 1;
        itemList.removeAll(itemList);
        // Empties the adapter so that the first page of the new query does not get appended after
        // the old rows.
        mQuickAdapter.setNewData(null);
        mQuickAdapter.notifyDataSetChanged();

        progressDialog.startProgressDialog(this);
    }

    @OnClick({R.id.iv_back, R.id.cb_sx, R.id.tv_reset, R.id.tv_complete, R.id.iv_back_top, R.id.tv_title, R.id.iv_choose, R.id.iv_clean, R.id.rb_zong, R.id.rb_sell_count, R.id.rb_tm, R.id.rb_coupon, R.id.iv_lie_biao})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_reset:
                // Only clears the price fields and values; the list is not reloaded until a sort
                // button or the complete button is pressed.
                etStartPrice.setText("");
                etEndPrice.setText("");
                startPrice="";
                endPrice="";
                break;
            case R.id.cb_sx:
                if (mDrawerLayout.isDrawerOpen()) {
                    mDrawerLayout.closeDrawer();
                } else {
                    mDrawerLayout.openDrawerView();
                }
                break;
            case R.id.tv_complete:
                // Hides the keyboard before closing the drawer, which it can only do when some
                // view has focus.
                if (getCurrentFocus() != null) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                mDrawerLayout.closeDrawer();

                // Prices are read as trimmed text, and an empty field sends an empty price
                // parameter.
                startPrice = etStartPrice.getText().toString().trim();
                endPrice = etEndPrice.getText().toString().trim();
                initProductList();
                getProductList();
                break;
            case R.id.iv_back_top:
                rvList.scrollToPosition(0);
                break;
            case R.id.tv_title:
                finish();
                break;
            // Closes this screen and opens SearchResultActivity with the same query.
            case R.id.iv_choose:
                finish();
                Intent intent = new Intent(this, SearchResultActivity.class);
                intent.putExtra("search", search);
                startActivity(intent);
                break;
            case R.id.iv_clean:
                finish();
                break;
            // Each sort button sets all five filter fields at once, so no value carries over from
            // the previously chosen sort, and rereads both prices from the drawer.
            case R.id.rb_zong:
                shopTag = "";
                queryType = "";
                sortType = "";
                b2c = "";
                dpyhq = "";
                startPrice = etStartPrice.getText().toString().trim();
                endPrice = etEndPrice.getText().toString().trim();

                initProductList();
                getProductList();
                break;
            case R.id.rb_sell_count:
                shopTag = "";
                queryType = "0";
                sortType = "9";
                b2c = "";
                dpyhq = "";
                startPrice = etStartPrice.getText().toString().trim();
                endPrice = etEndPrice.getText().toString().trim();

                initProductList();
                getProductList();
                break;
            case R.id.rb_tm:
                shopTag = "b2c";
                queryType = "";
                sortType = "";
                b2c = "1";
                dpyhq = "";
                startPrice = etStartPrice.getText().toString().trim();
                endPrice = etEndPrice.getText().toString().trim();

                initProductList();
                getProductList();
                break;
            case R.id.rb_coupon:
                shopTag = "dpyhq";
                queryType = "0";
                sortType = "";
                b2c = "";
                dpyhq = "1";
                startPrice = etStartPrice.getText().toString().trim();
                endPrice = etEndPrice.getText().toString().trim();

                initProductList();
                getProductList();
                break;
            // Shows the dialog before rebuilding; mHandler stops it once the refetched first page
            // returns.
            case R.id.iv_lie_biao:
                progressDialog.startProgressDialog(this);
                if (liebiaoType == 0) {
                    initAdapter2();
                    ivLieBiao.setImageResource(R.mipmap.lie_biao1);
                } else {
                    initAdapter1();
                    ivLieBiao.setImageResource(R.mipmap.lie_biao2);
                }
                break;
        }
    }

    /**
     * Asks for the coupon link of the item in tbId. A statusCode of 200 opens the returned link;
     * any other code or a network error shows a failure toast.
     */
    private void getErHeYiCouponLink() {
        RequestParams params = new RequestParams("http://newapi.tkjidi.com/api/tkcms/yhqpin_act");
        params.addBodyParameter("taobao_id", tbId);
        params.addBodyParameter("userid", "YOUR_USER_ID");
        params.addBodyParameter("activity_id", "");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                couponLinkErheyi = gson.fromJson(result, CouponLinkErheyi.class);
                if (200 == couponLinkErheyi.getStatusCode()) {

                    jumpErHeYi(couponLinkErheyi.getData().getCouponLike());
                } else {
                    Utils.showToast(SearchAllResultActivity.this, "获取优惠券链接失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Utils.showToast(SearchAllResultActivity.this, "获取优惠券链接失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * When the client package is installed, the link is opened with a VIEW intent aimed at its
     * browser activity by class name. Otherwise it is passed as the "url" extra to
     * GetCouponNewActivity.
     */
    private void jumpErHeYi(String url) {
        if (Utils.isClientAvailable(this, "com.taobao.taobao")) {
            intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity");//跳转到手机淘宝
            startActivity(intent);
        } else {
            intent = new Intent(this, GetCouponNewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * Walks the list of installed packages and returns true once one matches the client package
     * name, and false when the list is null or has no match.
     */
    public static boolean isTaoBaoClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.taobao.taobao")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Cases 1 and 2 of mHandler still run after this, but case 3 skips adding rows.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishFlag = false;
    }
}
