/*
 * Decides where each link opens and adjusts the app's toolbar for each page shown in a WebView.
 * Links to the app's own pages, on the server at Constant.path or in the bundled assets, stay in
 * the view; other links go to the system through ACTION_VIEW. When a page starts, the top-left
 * button becomes either a launcher for another app (on the base page) or a call to the page's
 * JavaScript goback(), and the static isBack flag records which. When a page finishes, the client
 * sets the title, injects page-specific JavaScript, and picks the top-right button's icon, click
 * action and title colour by comparing the URL with the fixed page URLs. A load error sends the
 * view to a bundled error page, which is then given the failing URL; the Handler gets message 0
 * when a page other than the error page starts and 1 when any page finishes.
 */
package com.vallarel.fyjz;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.fyjz.fragment.IndexFragment;
import com.vallarel.fyjz.utils.Constant;
import com.vallarel.fyjz.utils.GpsUtils;

import java.util.List;

/**
 * One instance is bound to one activity and its toolbar views; all page URLs below are built once
 * per instance, when it is constructed.
 */
public class WebViewClient extends android.webkit.WebViewClient {

    private String mainHomeLocalUrl = "file:///android_asset/test/index.html";
    private String mainHomeFwqUrl = "http://" + Constant.path + "/test/index.html";
    /**
     * Takes the server form only when Constant.type equals "fwq" and the asset form for any other
     * value; the choice is fixed at construction, so changing Constant.type later does not affect
     * an existing client.
     */
    private String mainHomeUrl = Constant.type.equals("fwq") ? mainHomeFwqUrl : mainHomeLocalUrl;
    /**
     * Has no server variant, so the error page comes from the assets whichever mode is active.
     */
    private String errorUrl = "file:///android_asset/test/error/error.html";
    private String loginLocalUrl = "file:///android_asset/test/login.html";
    private String loginFwqUrl = "http://" + Constant.path + "/test/login.html";
    /**
     * When this page finishes loading, onPageFinished fills it with the saved user name and,
     * except over plain http, the saved password.
     */
    private String loginUrl = Constant.type.equals("fwq") ? loginFwqUrl : loginLocalUrl;

    /**
     * The pages from here to ewm get a dedicated top-right button in onPageFinished. Most are
     * matched with equals, so a query string or fragment on the loaded URL makes them fall through
     * to the default branch.
     */
    private String pajdLocalUrl = "file:///android_asset/test/pajd.html";
    private String pajdFwqUrl = "http://" + Constant.path + "/test/pajd.html";
    private String pajdUrl = Constant.type.equals("fwq") ? pajdFwqUrl : pajdLocalUrl;
    private String blyjLocalUrl = "file:///android_asset/test/blyj.html";
    private String blyjFwqUrl = "http://" + Constant.path + "/test/blyj.html";
    private String blyjUrl = Constant.type.equals("fwq") ? blyjFwqUrl : blyjLocalUrl;
    private String myLocalUrl = "file:///android_asset/test/mydc.html";
    private String myFwqUrl = "http://" + Constant.path + "/test/mydc.html";
    private String myUrl = Constant.type.equals("fwq") ? myFwqUrl : myLocalUrl;
    private String yyLocalUrl = "file:///android_asset/test/zjzx.html";
    private String yyFwqUrl = "http://" + Constant.path + "/test/zjzx.html";
    private String yyUrl = Constant.type.equals("fwq") ? yyFwqUrl : yyLocalUrl;
    private String wlwzLocalUrl = "file:///android_asset/test/wlwz.html";
    private String wlwzFwqUrl = "http://" + Constant.path + "/test/wlwz.html";
    private String wlwzUrl = Constant.type.equals("fwq") ? wlwzFwqUrl : wlwzLocalUrl;
    private String jzfwLocalUrl = "file:///android_asset/test/jzfw.html";
    private String jzfwFwqUrl = "http://" + Constant.path + "/test/jzfw.html";
    private String jzfwUrl = Constant.type.equals("fwq") ? jzfwFwqUrl : jzfwLocalUrl;
    private String shztLocalUrl = "file:///android_asset/test/shzt.html";
    private String shztFwqUrl = "http://" + Constant.path + "/test/shzt.html";
    private String shztUrl = Constant.type.equals("fwq") ? shztFwqUrl : shztLocalUrl;
    private String ndjLocalUrl = "file:///android_asset/test/ndj.html";
    private String ndjFwqUrl = "http://" + Constant.path + "/test/ndj.html";
    private String ndjUrl = Constant.type.equals("fwq") ? ndjFwqUrl : ndjLocalUrl;
    private String bgjdLocalUrl = "file:///android_asset/test/bgjd.html";
    private String bgjdFwqUrl = "http://" + Constant.path + "/test/bgjd.html";
    private String bgjdUrl = Constant.type.equals("fwq") ? bgjdFwqUrl : bgjdLocalUrl;
    private String ylwsLocalUrl = "file:///android_asset/test/ylws.html";
    private String ylwsFwqUrl = "http://" + Constant.path + "/test/ylws.html";
    private String ylwsUrl = Constant.type.equals("fwq") ? ylwsFwqUrl : ylwsLocalUrl;
    private String cydhLocalUrl = "file:///android_asset/test/cydh.html";
    private String cydhFwqUrl = "http://" + Constant.path + "/test/cydh.html";
    private String cydhUrl = Constant.type.equals("fwq") ? cydhFwqUrl : cydhLocalUrl;
    /**
     * This page, wytp and ewm are matched with contains rather than equals, so they still match
     * when the loaded URL carries a query string.
     */
    private String wdzpLocalUrl = "file:///android_asset/test/wytp_wdzp.html";
    private String wdzpFwqUrl = "http://" + Constant.path + "/test/wytp_wdzp.html";
    private String wdzpUrl = Constant.type.equals("fwq") ? wdzpFwqUrl : wdzpLocalUrl;
    private String wytpLocalUrl = "file:///android_asset/test/wytp_tpresult.html";
    private String wytpFwqUrl = "http://" + Constant.path + "/test/wytp_tpresult.html";
    private String wytpUrl = Constant.type.equals("fwq") ? wytpFwqUrl : wytpLocalUrl;
    private String ndjJzxkjLocalUrl = "file:///android_asset/test/ndj_jzxkj.html";
    private String ndjJzxkjFwqUrl = "http://" + Constant.path + "/test/ndj_jzxkj.html";
    private String ndjJzxkjUrl = Constant.type.equals("fwq") ? ndjJzxkjFwqUrl : ndjJzxkjLocalUrl;
    private String sjcxLocalUrl = "file:///android_asset/test/sjcx.html";
    private String sjcxFwqUrl = "http://" + Constant.path + "/test/sjcx.html";
    private String sjcxUrl = Constant.type.equals("fwq") ? sjcxFwqUrl : sjcxLocalUrl;
    private String ewmLocalUrl = "file:///android_asset/test/ewm.html";
    private String ewmFwqUrl = "http://" + Constant.path + "/test/ewm.html";
    private String ewmUrl = Constant.type.equals("fwq") ? ewmFwqUrl : ewmLocalUrl;

    /**
     * The pages each top-right button opens; once loaded, each gets the same title colour as the
     * page that links to it.
     */
    private String pajdsmLocalUrl = "file:///android_asset/test/pajdsm.html";
    private String pajdsmFwqUrl = "http://" + Constant.path + "/test/pajdsm.html";
    private String pajdsmUrl = Constant.type.equals("fwq") ? pajdsmFwqUrl : pajdsmLocalUrl;
    private String blyjgzLocalUrl = "file:///android_asset/test/blyjgz.html";
    private String blyjgzFwqUrl = "http://" + Constant.path + "/test/blyjgz.html";
    private String blyjgzUrl = Constant.type.equals("fwq") ? blyjgzFwqUrl : blyjgzLocalUrl;
    private String mydcsmLocalUrl = "file:///android_asset/test/mydcsm.html";
    private String mydcsmFwqUrl = "http://" + Constant.path + "/test/mydcsm.html";
    private String mydcsmUrl = Constant.type.equals("fwq") ? mydcsmFwqUrl : mydcsmLocalUrl;
    private String yysmLocalUrl = "file:///android_asset/test/zjzxsm.html";
    private String yysmFwqUrl = "http://" + Constant.path + "/test/zjzxsm.html";
    private String yysmUrl = Constant.type.equals("fwq") ? yysmFwqUrl : yysmLocalUrl;
    private String wlwzsmLocalUrl = "file:///android_asset/test/wlwzsm.html";
    private String wlwzsmFwqUrl = "http://" + Constant.path + "/test/wlwzsm.html";
    private String wlwzsmUrl = Constant.type.equals("fwq") ? wlwzsmFwqUrl : wlwzsmLocalUrl;
    private String jzfwsyLocalUrl = "file:///android_asset/test/jzfw_ddgl.html";
    private String jzfwsyFwqUrl = "http://" + Constant.path + "/test/jzfw_ddgl.html";
    private String jzfwsyUrl = Constant.type.equals("fwq") ? jzfwsyFwqUrl : jzfwsyLocalUrl;
    private String shztsmLocalUrl = "file:///android_asset/test/shztsm.html";
    private String shztsmFwqUrl = "http://" + Constant.path + "/test/shztsm.html";
    private String shztsmUrl = Constant.type.equals("fwq") ? shztsmFwqUrl : shztsmLocalUrl;
    private String ndjsmLocalUrl = "file:///android_asset/test/ndjsm.html";
    private String ndjsmFwqUrl = "http://" + Constant.path + "/test/ndjsm.html";
    private String ndjsmUrl = Constant.type.equals("fwq") ? ndjsmFwqUrl : ndjsmLocalUrl;

    /**
     * Static, so it is shared by every instance; the most recent onPageStarted on any client sets
     * it, and isBackState reports it.
     */
    private static boolean isBack = false;
    private static boolean isFinished = false;
    private ImageView goback;

    /**
     * Compared with contains, so any URL that has baseUrl as a substring counts as the base page.
     */
    private String baseUrl;
    private TextView title_text;
    private Handler handler;
    private ImageView setuser;
    private SwipeRefreshLayout swipeLayout;
    private Activity activity;

    /**
     * goback and handler may be null: without goback the top-left button logic is skipped, and
     * without a handler no messages are sent.
     */
    public WebViewClient(ImageView goback, String baseUrl, TextView title_text, Handler handler, ImageView setuser, SwipeRefreshLayout swipeLayout, Activity activity) {
        this.goback = goback;
        this.baseUrl = baseUrl;
        this.title_text = title_text;
        this.handler = handler;
        this.setuser = setuser;
        this.swipeLayout = swipeLayout;
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (isAppUrl(url)) {
            view.loadUrl(url);
        } else {
            // 外部页面不进带 beikaa 接口的 WebView, 交给系统打开
            try {
                // If no installed app handles the URI, ActivityNotFoundException is caught and
                // only logged, so the tap has no visible effect.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    // 本应用的页面: 服务器上的或本地的
    public static boolean isAppUrl(String url) {
        // The prefix includes the trailing slash after Constant.path, so a host that merely begins
        // with the same characters does not match. Only plain http is checked, so an https URL to
        // the same host counts as external.
        return url.startsWith("http://" + Constant.path + "/") || url.startsWith("file:///android_asset/");
    }

    /**
     * Written by onReceivedError just before the error page loads, and read when that error page
     * finishes loading, so it links the two callbacks.
     */
    private String failUrl;

    @Override
    public void onPageStarted(final WebView view, final String url, Bitmap favicon) {
        if (goback != null) {
            // On the base page the top-left button launches another app and the user button is
            // shown; on every other page it becomes a back button. The listeners are replaced on
            // each page start, so only the latest one is active.
            if (url.contains(baseUrl)) {
                goback.setImageResource(R.drawable.homesearch);
                goback.setVisibility(View.VISIBLE);
                goback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Launches the app with this package name, or shows a toast if it is not
                        // installed.
                        doStartApplicationWithPackageName("com.baidu.BaiduMap");
                    }
                });
                setuser.setVisibility(View.VISIBLE);
                isBack = false;
            } else {
                goback.setImageResource(R.drawable.goback);
                goback.setVisibility(View.VISIBLE);
                goback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back navigation is handled by the page's own goback() function, so each
                        // non-base page must define it.
                        view.loadUrl("javascript:goback()");
                    }
                });
                setuser.setVisibility(View.GONE);
                // Records that a non-base page is showing, so callers of isBackState can tell the
                // view is away from the base page.
                isBack = true;
            }
        }
        // The error page is left out so that the redirect after a failure does not send a second
        // start message; it still gets message 1 when it finishes.
        if (!url.equals(errorUrl)) {
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {

        // Read once the page has finished loading; a null title is shown as an empty string. The
        // value is also captured for the share action further down.
        final String title = view.getTitle();
        if (title_text != null) {
            String showTitle = title;
            if (title == null) {
                showTitle = "";
            }
            title_text.setText(showTitle);
        }
        // Exact match with the home URL: only then is the current position pushed into the page
        // and setAPPType('android') called.
        if (url.equals(mainHomeUrl)) {
            //发送用户当前位置到页面
            GpsUtils.updateView(view, FyjzService.sendGpsLocation);
            // Lets the home page's script know which platform it is running on.
            view.loadUrl("javascript:setAPPType('android')");
        } else if (url.equals(jzfwUrl) || url.equals(ndjJzxkjUrl) || url.equals(sjcxUrl)) {
            // these pages need no extra setup here
        } else {
            // Only the login page gets credentials injected.
            if (url.equals(loginUrl)) {

                // The preferences file is opened in mode 0 (private); a value that was never saved
                // comes back as an empty string.
                SharedPreferences spf = activity.getSharedPreferences("fy96345", 0);
                String name = spf.getString("username", "");
                String password = spf.getString("password", "");
                // 明文 http 取来的页面可能被替换, 不把保存的密码交给它
                view.loadUrl("javascript:setUserMsg('" + escapeJs(name) + "','" + (url.startsWith("http:") ? "" : escapeJs(password)) + "')");
            }
        }
        // Separate from the chain above, so the error page is handled whatever that chain matched.
        if (url.equals(errorUrl)) {
            // Passes the URL that failed, saved in onReceivedError, to the error page's
            // setLoadErrorUrl().
            view.loadUrl("javascript:setLoadErrorUrl('" + escapeJs(failUrl) + "')");
        }

        // 子页面
        if (url.equals(pajdUrl)) {
            setuser.setVisibility(View.VISIBLE);
            setuser.setImageResource(R.drawable.pajdsmicon);
            setuser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens this page's paired page in the same view; once loaded, that page falls
                    // to the default branch and keeps the same title colour.
                    view.loadUrl(pajdsmUrl);
                }
            });
            title_text.setTextColor(Color.parseColor("#E60A3E"));
        } else {
            if (url.equals(blyjUrl)) {
                setuser.setVisibility(View.VISIBLE);
                setuser.setImageResource(R.drawable.blyjgzicon);
                setuser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.loadUrl(blyjgzUrl);
                    }
                });
                title_text.setTextColor(Color.parseColor("#0E6262"));
            } else {

                if (url.equals(myUrl)) {
                    setuser.setVisibility(View.VISIBLE);
                    setuser.setImageResource(R.drawable.mydcsm);
                    setuser.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            view.loadUrl(mydcsmUrl);
                        }
                    });
                    title_text.setTextColor(Color.parseColor("#E58F0B"));
                } else {
                    if (url.equals(yyUrl)) {
                        setuser.setVisibility(View.VISIBLE);
                        setuser.setImageResource(R.drawable.yysm);
                        setuser.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                view.loadUrl(yysmUrl);
                            }
                        });
                        title_text.setTextColor(Color.parseColor("#E9546B"));
                    } else {
                        if (url.equals(wlwzUrl)) {
                            setuser.setVisibility(View.VISIBLE);
                            // Uses the same icon as the branch above but opens its own paired
                            // page.
                            setuser.setImageResource(R.drawable.yysm);
                            setuser.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    view.loadUrl(wlwzsmUrl);
                                }
                            });
                            title_text.setTextColor(Color.parseColor("#E9546B"));
                        } else {

                            if (url.equals(jzfwUrl)) {
                                setuser.setVisibility(View.VISIBLE);
                                setuser.setImageResource(R.drawable.jzfw);
                                setuser.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        view.loadUrl(jzfwsyUrl);
                                    }
                                });
                                title_text.setTextColor(Color.parseColor("#657487"));
                            } else {

                                if (url.equals(shztUrl)) {
                                    setuser.setVisibility(View.VISIBLE);
                                    setuser.setImageResource(R.drawable.shztsm);
                                    setuser.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            view.loadUrl(shztsmUrl);
                                        }
                                    });
                                    title_text.setTextColor(Color.parseColor("#E9546B"));
                                } else {
                                    if (url.equals(ndjUrl)) {
                                        setuser.setVisibility(View.VISIBLE);
                                        setuser.setImageResource(R.drawable.ndjsm);
                                        setuser.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                view.loadUrl(ndjsmUrl);
                                            }
                                        });
                                        title_text.setTextColor(Color.parseColor("#1E60AD"));
                                    } else {
                                        if (url.equals(bgjdUrl)) {
                                            setuser.setVisibility(View.VISIBLE);
                                            setuser.setImageResource(R.drawable.bgjdsm);
                                            setuser.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // This page and cydh do not open another URL; the
                                                    // button calls the page's own showMemo() function.
                                                    view.loadUrl("javascript:showMemo()");
                                                }
                                            });
                                            title_text.setTextColor(Color.parseColor("#F08900"));
                                        } else {
                                            if (url.equals(ylwsUrl)) {
                                                setuser.setVisibility(View.VISIBLE);
                                                setuser.setImageResource(R.drawable.ylws);
                                                setuser.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Calls the page's getghxx() function rather than
                                                        // loading another page.
                                                        view.loadUrl("javascript:getghxx()");
                                                    }
                                                });
                                                title_text.setTextColor(Color.parseColor("#F08900"));
                                            } else {
                                                if (url.equals(cydhUrl)) {
                                                    setuser.setVisibility(View.VISIBLE);
                                                    setuser.setImageResource(R.drawable.cydhts);
                                                    setuser.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            view.loadUrl("javascript:showMemo()");
                                                        }
                                                    });
                                                    title_text.setTextColor(Color.parseColor("#F08900"));
                                                } else {
                                                    // Offers sharing through IndexFragment.showShare1,
                                                    // passing the URL and the title read when the page
                                                    // finished loading.
                                                    if (url.contains(wdzpUrl) || url.contains(wytpUrl) || url.contains(ewmUrl)) {
                                                        setuser.setVisibility(View.VISIBLE);
                                                        setuser.setImageResource(R.drawable.wdzpfx);
                                                        setuser.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                IndexFragment.showShare1(activity, url, title);
                                                            }
                                                        });
                                                        title_text.setTextColor(Color.parseColor("#3C9BC7"));
                                                    } else {
                                                        // Fallback: the base page gets the setUser() button
                                                        // and every other page hides it. For non-base pages
                                                        // this also undoes the page-start logic, which only
                                                        // hides the button.
                                                        if (url.contains(baseUrl)) {
                                                            setuser.setVisibility(View.VISIBLE);
                                                            setuser.setImageResource(R.drawable.setuser);
                                                            setuser.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    view.loadUrl("javascript:setUser()");
                                                                }
                                                            });
                                                        } else {
                                                            setuser.setVisibility(View.GONE);
                                                        }
                                                        // Each paired page takes its parent page's title
                                                        // colour; any other page falls through to the
                                                        // default colour at the end.
                                                        if (url.equals(pajdsmUrl)) {
                                                            title_text.setTextColor(Color.parseColor("#E60A3E"));
                                                        } else {
                                                            if (url.equals(blyjgzUrl)) {
                                                                title_text.setTextColor(Color.parseColor("#0E6262"));
                                                            } else {
                                                                if (url.equals(mydcsmUrl)) {
                                                                    title_text.setTextColor(Color.parseColor("#E58F0B"));
                                                                } else {

                                                                    if (url.equals(yysmUrl) || url.equals(wlwzsmUrl)) {
                                                                        title_text.setTextColor(Color.parseColor("#E9546B"));
                                                                    } else {
                                                                        if (url.equals(jzfwsyUrl)) {
                                                                            title_text.setTextColor(Color.parseColor("#657487"));
                                                                        } else {
                                                                            if (url.equals(shztsmUrl)) {
                                                                                title_text.setTextColor(Color.parseColor("#E9546B"));
                                                                            } else {
                                                                                if (url.equals(ndjsmUrl)) {
                                                                                    title_text.setTextColor(Color.parseColor("#1E60AD"));
                                                                                } else {

                                                                                    title_text.setTextColor(Color.parseColor("#F08900"));
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Sent after the toolbar has been updated, for every page that finishes, including the
        // error page.
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
        // Must be stored before loading errorUrl, because that load's onPageFinished reads it.
        failUrl = failingUrl;
        // Loading the error page runs onPageStarted, which skips message 0 for it, and then
        // onPageFinished, which gives it failUrl.
        view.loadUrl(errorUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * Reflects only the last page start seen by any instance, because the flag is static.
     */
    public static boolean isBackState() {
        return isBack;
    }

    public static boolean isFinished() {
        return isFinished;
    }

    /**
     * Starts the launcher activity of the given package. It first checks that the package is
     * installed, then looks up the activities in that package that accept MAIN/LAUNCHER, and
     * starts the first one by explicit component. If the package is missing it shows a short toast
     * asking the user to install the app instead.
     */
    public void doStartApplicationWithPackageName(String packagename) {
        boolean isInstalled = isInstallByread(packagename);
        if (isInstalled) {
            PackageInfo packageinfo = null;
            try {
                packageinfo = activity.getPackageManager().getPackageInfo(packagename, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The lookup can still fail if the package is removed between the install check and
            // this call; in that case nothing is launched.
            if (packageinfo == null) {
                return;
            }

            // ACTION_MAIN with CATEGORY_LAUNCHER, limited to the package, matches the entry points
            // shown in the device's launcher.
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(packageinfo.packageName);
            List<ResolveInfo> resolveinfoList = activity.getPackageManager()
                    .queryIntentActivities(resolveIntent, 0);

            // Only the first matching activity is used.
            ResolveInfo resolveinfo = resolveinfoList.iterator().next();
            if (resolveinfo != null) {
                String packageName = resolveinfo.activityInfo.packageName;
                String className = resolveinfo.activityInfo.name;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                // An explicit component starts that exact activity without showing a chooser.
                ComponentName cn = new ComponentName(packageName, className);

                intent.setComponent(cn);
                activity.startActivity(intent);
            }
        } else {
            Toast.makeText(activity, "请选安装百度地图APP！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * A package counts as installed when the package manager can return its info;
     * NameNotFoundException means it is not.
     */
    private boolean isInstallByread(String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // A null value is returned as null, and string concatenation in the callers turns it into
        // the text null inside the script.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped. Otherwise the backslash added for
        // each quote would itself be doubled and the quote would end the string. Example: a'b\c
        // becomes a\'b\\c.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

}
