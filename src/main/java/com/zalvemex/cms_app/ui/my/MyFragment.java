/*
 * Runs the personal tab. initView shows the installed version name and the cache size, then starts
 * three xUtils GET requests. Their Gson-parsed replies fill in the logo and download URL, the
 * customer-service chat number and the server version code. Replies that need UI work reach
 * handler as Message objects: what 0 checks for a newer version, and what 1 builds the bottom
 * share dialog. The click handler reads the fields these replies set, so before a reply arrives it
 * works with their defaults, which are empty strings and version codes of 0.
 */
package com.zalvemex.cms_app.ui.my;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.base.BaseFragment;
import com.zalvemex.cms_app.bean.down_load.DownLoadBean;
import com.zalvemex.cms_app.bean.ke_fu.KeFuBean;
import com.zalvemex.cms_app.bean.share_url.SharePageBean;
import com.zalvemex.cms_app.bean.up_data.UpDataBean;
import com.zalvemex.cms_app.ui.submit_suggestion.SubmitSuggestionActivity;
import com.zalvemex.cms_app.utils.DataCleanManager;
import com.zalvemex.cms_app.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyFragment extends BaseFragment {


    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_vision)
    TextView tvVision;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;

    private String totalCacheSize;
    private DownLoadBean downLoadBean;
    /**
     * Stays empty until getContact gets a status-200 reply; the contact row inserts it as the chat
     * uin.
     */
    private String qqNum = "";
    /**
     * Set by getDownLoadUrl; while it is empty, tapping the version row does nothing, even when a
     * newer version is known.
     */
    private String downLoadUrl = "";
    private UpDataBean upDataBean;
    /**
     * This field and versionCode stay 0 until handler processes a what-0 message; before then the
     * version row sees 0 < 0 as false and reports the app as current.
     */
    private int upDataCode;//服务器上的版本号
    private int versionCode;//当前版本号
    private String versionName;
    private SharePageBean sharePageBean;
    private String appName;

    private KeFuBean keFuBean;

    private AlertDialog alertDialog;
    private AlertDialog.Builder builder;

    private TextView tvCancel;
    private LinearLayout llWechat;
    private LinearLayout llQQ;
    private LinearLayout llsina;
    private LinearLayout llCopyurl;
    private LayoutInflater inflater;
    /**
     * Built in handler case 1 and read by dialogClick and copy.
     */
    private String shareString;


    /**
     * Created without a Looper argument, so it delivers messages on the looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops messages that arrive after the fragment is detached, since both cases use
            // getActivity or getResources.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    upDataBean = (UpDataBean) msg.obj;
                    versionCode = getVersionCode(getActivity());
                    // The server sends its version code as text; for example, installed code 3
                    // against server "5" gives 3 < 5, and the row then shows the new version name.
                    upDataCode = Integer.parseInt(upDataBean.getOther().getVersion());
                    if (versionCode < upDataCode) {
                        tvVision.setText("有新版本v" + upDataBean.getOther().getAppVersion());
                    }

                    break;

                case 1:
                    sharePageBean = (SharePageBean) msg.obj;
                    // Joins the app name, a fixed slogan and a link; the link is the server base
                    // URL plus app/info with the URL-encoded appName, a user id and the installed
                    // version name. Concatenating the Uri turns it back into text.
                    shareString = "【" + getResources().getString(R.string.app_name) + "】每日万款品质尖货,独家优惠券,抢到手软\n赶快下载畅享优惠吧\n" + Uri.parse(sharePageBean.getUrl() + "app/info?title=" + appName + "&id=YOUR_USER_ID&v=" + getPackageInfo(getActivity()).versionName);


                    // Every share reply builds a new builder, view and dialog, and the listener
                    // and alertDialog fields are rebound to the newest one.
                    builder = new AlertDialog.Builder(getActivity(), R.style.bottom_dialog);
                    inflater = LayoutInflater.from(getActivity());
                    View mInflate = inflater.inflate(R.layout.dialog_layout, null);
                    tvCancel = (TextView) mInflate.findViewById(R.id.tv_cancel);
                    llWechat = (LinearLayout) mInflate.findViewById(R.id.ll_wechat);
                    llQQ = (LinearLayout) mInflate.findViewById(R.id.ll_qq);
                    llsina = (LinearLayout) mInflate.findViewById(R.id.ll_sina);
                    llCopyurl = (LinearLayout) mInflate.findViewById(R.id.ll_copyurl);

                    alertDialog = builder.create();

                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });

                    llWechat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The indices 0 to 3 passed from these rows must match the cases in
                            // dialogClick.
                            dialogClick(0);
                        }
                    });

                    llQQ.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogClick(1);
                        }
                    });

                    llsina.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogClick(2);
                        }
                    });
                    llCopyurl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogClick(3);
                        }
                    });
                    // The custom layout is set on the window after show, replacing the default
                    // alert content; the window is anchored to the bottom and uses the showdialog
                    // animation.
                    alertDialog.show();
                    Window window = alertDialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    window.setWindowAnimations(R.style.showdialog);
                    window.setContentView(mInflate);

                    // 设置对话框的大小
                    WindowManager windowManager = getActivity().getWindowManager();
                    Display display = windowManager.getDefaultDisplay();
                    WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
                    // Setting the width to the display width makes the sheet span the screen; the
                    // height keeps the window's own value.
                    lp.width = display.getWidth(); // 设置宽度
                    alertDialog.getWindow().setAttributes(lp);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.my_fragment_layout;
    }

    @Override
    protected void initView(View convertView) {

        //app信息
        versionName = getPackageInfo(getActivity()).versionName;
        tvVision.setText("V" + versionName);

        //获取所有缓存的大小
        try {
            // If measuring the cache throws, the stack trace is printed and the label keeps its
            // layout text.
            totalCacheSize = DataCleanManager.getTotalCacheSize(getActivity());
            tvCacheSize.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //获取app下载链接
        getDownLoadUrl();
        //获取更新信息
        getUpDate();
        //客服信息
        getContact();


        try {
            // appName is needed only by the share link in handler case 1, which can run only after
            // a share click, so this value is set by then.
            appName = URLEncoder.encode(getResources().getString(R.string.app_name), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void getContact() {
        // Replies with any status other than 200, and all errors and cancellations, are ignored,
        // so qqNum keeps its empty default.
        RequestParams params = new RequestParams("http://api.cms-service.example/api/tkcms/userinfo");
        params.addBodyParameter("userid", "YOUR_USER_ID");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                keFuBean = gson.fromJson(result, KeFuBean.class);
                if (200 == keFuBean.getStatus()) {
                    qqNum = keFuBean.getUserinfo().getQq();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getUpDate() {
        // Only a status-200 reply is forwarded to handler, as message what 0, which does the
        // version comparison.
        RequestParams params = new RequestParams("http://api.cms-service.example/api/tkcms/version");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                upDataBean = gson.fromJson(result, UpDataBean.class);
                if (200 == upDataBean.getStatus()) {
                    Message message = handler.obtainMessage(0, upDataBean);
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private void getsharePage() {
        // Called on each share click. The dialog appears only once this reply arrives; a non-200
        // status or a request error shows a failure toast instead.
        RequestParams params = new RequestParams("http://api.cms-service.example/api/tkcms/weburl");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                sharePageBean = gson.fromJson(result, SharePageBean.class);
                if (200 == sharePageBean.getStatus()) {
                    Message message = handler.obtainMessage(1, sharePageBean);
                    handler.sendMessage(message);
                } else {
                    Utils.showToast(getActivity(), "获取分享链接失败!", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Utils.showToast(getActivity(), "获取分享链接失败!", Toast.LENGTH_SHORT);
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
     * 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        // Reads versionCode from getPackageInfo, which returns null if the package lookup throws.
        return getPackageInfo(context).versionCode;
    }

    private void getDownLoadUrl() {
        RequestParams params = new RequestParams("http://api.cms-service.example/api/tkcms/other");
        params.addBodyParameter("userid", "YOUR_USER_ID");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                downLoadBean = gson.fromJson(result, DownLoadBean.class);
                if (200 == downLoadBean.getStatus()) {
                    // On status 200, the server logo is loaded into ivLogo and the download URL is
                    // stored for the version row; any other reply leaves both unchanged.
                    Glide.with(getActivity()).load(downLoadBean.getOther().getLogo()).into(ivLogo);
                    downLoadUrl = downLoadBean.getOther().getDownurl();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private static PackageInfo getPackageInfo(Context context) {
        // pi stays null when the lookup throws, so null is returned after the stack trace is
        // printed.
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }


    @Override
    protected void initData() {

    }

    /**
     * ButterKnife routes taps on these seven views here, and the switch on the view id picks the
     * action.
     */
    @OnClick({R.id.ll_tb_order, R.id.ll_tb_cart, R.id.rl_suggestion, R.id.rl_contact, R.id.rl_clear_cache, R.id.rl_share, R.id.rl_version})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_tb_order://淘宝订单
                // If the store client is installed, the order page opens in that client's browser
                // activity, named explicitly. Otherwise it opens in TbOrderCartActivity with title
                // and url extras, and a toast says the client is missing.
                if (Utils.isClientAvailable(getActivity(), "com.taobao.taobao")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");    //action设置为view
                    Uri uri = Uri.parse("https://h5.m.taobao.com/mlapp/olist.html");
                    intent.setData(uri);//设置uri
                    intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity");       //设置淘宝的包名
                    startActivity(intent);
                } else {

                    Intent intent = new Intent(getActivity(), TbOrderCartActivity.class);
                    intent.putExtra("title", "淘宝");//设置标题
                    intent.putExtra("url", "https://h5.m.taobao.com/mlapp/olist.html");//设置url
                    startActivity(intent);
                    Utils.showToast(getActivity(), "未安装淘宝客户端!", Toast.LENGTH_SHORT);

                }
                break;
            case R.id.ll_tb_cart://淘宝购物车
                // Same pattern as the order row, but with the cart page URL.
                if (Utils.isClientAvailable(getActivity(), "com.taobao.taobao")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");    //action设置为view
                    Uri uri = Uri.parse("https://h5.m.taobao.com/mlapp/cart.html");
                    intent.setData(uri);//设置uri
                    intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity");       //设置淘宝的包名
                    startActivity(intent);
                } else {
                    //跳转到内置网页

                    Intent intent = new Intent(getActivity(), TbOrderCartActivity.class);
                    intent.putExtra("title", "淘宝");//设置标题
                    intent.putExtra("url", "https://h5.m.taobao.com/mlapp/cart.html");//设置url
                    startActivity(intent);
                    Utils.showToast(getActivity(), "未安装淘宝客户端!", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.rl_suggestion:

                Intent intent = new Intent(getActivity(), SubmitSuggestionActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_contact:
                // 联系客服
                if (Utils.isClientAvailable(getActivity(), "com.tencent.mobileqq")) {
                    // While qqNum is still empty the uin parameter is empty too, giving
                    // "uin=&version=1".
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum + "&version=1";
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    startActivity(intent1);
                } else {
                    Utils.showToast(getActivity(), "请检查您是否已安装qq!", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.rl_clear_cache:
                //清除缓存
                DataCleanManager.clearAllCache(getActivity());
                // The label is set to "0KB" directly instead of measuring the cache again.
                tvCacheSize.setText("0KB");
                break;
            case R.id.rl_share:
                //分享
                getsharePage();
                break;
            case R.id.rl_version:

                // The update dialog needs both a higher server code and a non-empty download URL.
                // A higher code with no URL yet does nothing, and an equal or lower code shows the
                // already-latest toast.
                if (versionCode < upDataCode) {
                    if (!downLoadUrl.isEmpty()) {
                        updatDialog();
                    }
                } else {
                    Utils.showToast(getActivity(), "已经是最新版本!", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    private void dialogClick(int position) {
        // The share sheet is closed before any target is launched or the text is copied.
        alertDialog.dismiss();

        // A single ACTION_SEND intent with type text/plain is aimed, by explicit package and
        // class, at the app for the chosen row. It is launched only if Utils.isClientAvailable
        // finds that package; otherwise a toast names the missing client.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        switch (position) {
            case 0://微信
                if (Utils.isClientAvailable(getActivity(), "com.tencent.mm")) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareString);
                    shareIntent.setType("text/plain");
                    shareIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                    startActivity(shareIntent);
                } else {
                    Utils.showToast(getActivity(), "未检测到微信客户端", Toast.LENGTH_SHORT);
                }
                break;
            case 1://qq
                if (Utils.isClientAvailable(getActivity(), "com.tencent.mobileqq")) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareString);
                    shareIntent.setType("text/plain");
                    shareIntent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                    startActivity(shareIntent);
                } else {
                    Utils.showToast(getActivity(), "未检测到qq客户端", Toast.LENGTH_SHORT);
                }
                break;
            case 2:
                if (Utils.isClientAvailable(getActivity(), "com.sina.weibo")) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareString);
                    shareIntent.setType("text/plain");
                    shareIntent.setClassName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
                    startActivity(shareIntent);
                } else {
                    Utils.showToast(getActivity(), "未检测到微博客户端", Toast.LENGTH_SHORT);
                }
                break;
            case 3:
                // Row 3 copies shareString to the clipboard instead of sending it.
                copy(getActivity());
                break;
            default:
                break;
        }
    }

    //复制
    private void copy(Context context) {
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts shareString on the clipboard as plain text through the ClipboardManager.setText
        // call.
        cmb.setText(shareString);
        Utils.showToast(getActivity(), "复制成功!", Toast.LENGTH_SHORT);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Measures the cache again each time the fragment is shown after being hidden, so the
        // label reflects any change since initView.
        if (!hidden) {
            //获取所有缓存的大小
            try {
                totalCacheSize = DataCleanManager.getTotalCacheSize(getActivity());
                tvCacheSize.setText(totalCacheSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //提示更新下载代码
    private void updatDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.updata_dialog,null);
        alertDialogBuilder.setView(view);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_click);
        TextView tvUpdata = (TextView) view.findViewById(R.id.tv_click);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_context);
        // Shows the server's intro text, or a default message when it is empty.
        if (!upDataBean.getOther().getAppIntro().isEmpty()){
            tvMsg.setText(upDataBean.getOther().getAppIntro());
        }else {
            tvMsg.setText("已知的bug修复!");
        }
        // show() creates and displays the dialog. This local instance, used by the close listener,
        // is separate from the share dialog field.
        final AlertDialog alertDialog = alertDialogBuilder.show();




        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        tvUpdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Opens downLoadUrl with ACTION_VIEW and leaves the update dialog open.
                Uri content_url = Uri.parse(""+downLoadUrl);
                intent.setData(content_url);
                startActivity(intent);
            }
        });

    }
}
