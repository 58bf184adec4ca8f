/*
 * Hosts the app's main screen, where a bottom tab bar swaps fragments in the tabBady container.
 * Start-up also sends a version check and, when credentials are stored, a silent login. Each reply
 * reaches receiveSucceed, which hands the text to handler. The handler switches on the request
 * code, parses the JSON, stores results in preferences and may open the upgrade dialog. Accepting
 * the upgrade leads to upApk, which downloads on a worker thread and then starts the package
 * installer. fshow holds the fragment the tab logic last put on screen, so tapping the current tab
 * does nothing.
 */
package com.evbemex.jctrans.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.db.SqlHelper;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.Tab3Login;
import com.evbemex.jctrans.model.VerQuery;
import com.evbemex.jctrans.service.DownloadADService;
import com.evbemex.jctrans.service.DownloadScreenService_;
import com.evbemex.jctrans.ui.fragment.AboutJCFragment_;
import com.evbemex.jctrans.ui.fragment.BaseFragment;
import com.evbemex.jctrans.ui.fragment.Mainfragment_;
import com.evbemex.jctrans.ui.fragment.PhoneFragment_;
import com.evbemex.jctrans.ui.fragment.Tab3MyJCFragment_;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.LogUtil;
import com.evbemex.jctrans.util.Pref_;
import com.evbemex.jctrans.util.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;

/**
 * AndroidAnnotations generates a MainActivity_ subclass that injects the views and preferences;
 * other screens start MainActivity_, not this class.
 */
@EActivity(R.layout.main_base_a)
@SuppressLint("HandlerLeak")
public class MainActivity extends BaseActivity implements DataReceiveListener {

    @ViewById
    LinearLayout tabMenu;
    @ViewById
    ImageView phone_pic, main_pic, logistic_pic, viphome_pic;

    /**
     * Tab fragments are built on first tap and reused afterwards, so each tab keeps one instance;
     * fshow is compared against them by reference.
     */
    BaseFragment fmain, flogistic, fphone, fshow, fVIP;

    FragmentManager fm;
    /**
     * A committed transaction cannot be reused, so every replace begins a new one and stores it
     * here.
     */
    FragmentTransaction ft;
    RelativeLayout.LayoutParams lp_tabMenu;

    DownloadADService.ADListener listener;

    @Pref
    Pref_ pref_;

    /**
     * Request codes passed to HttpHelper.sendHttp and returned as the type in receiveSucceed,
     * where they become msg.what; upApk also posts updataVersionErr after a failed download, and
     * loginErr does nothing in the handler.
     */
    final int updataVersion = 100;
    final int updataVersionErr = 200;
    final int login = 300;
    final int loginErr = 400;

    @AfterViews
    void afterview() {
        // Height is DensityDpi * 50 / 160 in integer math, so multiplying first keeps precision:
        // 320 gives 100, and 213 gives 10650 / 160 = 66.
        lp_tabMenu = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, Utils.DensityDpi(this) * 50 / 160);

        lp_tabMenu.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        tabMenu.setLayoutParams(lp_tabMenu);
        tabMenu.setOrientation(LinearLayout.HORIZONTAL);

        // Home is shown first and recorded as fshow, so a first tap on the home tab only refreshes
        // its icon.
        fmain = Mainfragment_.builder().build();
        fshow = fmain;

        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        ft.add(R.id.tabBady, fmain);
        ft.commit();

        Intent screenService = new Intent(this, DownloadScreenService_.class);
        startService(screenService);

        // The version check's verifyCode is the MD5 of the fixed OS string; if hashing throws, the
        // request is still sent, just without verifyCode.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appOs", "Android");
        try {
            params.put("verifyCode", Utils.MD5("Android"));
        } catch (Exception e) {
        }
        HttpHelper.sendHttp(updataVersion, params,
                "http://app.freight-portal.example:8888/App/VerQuery", this);

        // Silent login runs only when haveLogin is set, and it uses the stored name and password.
        boolean flag = pref_.haveLogin().get();

        try {
            if (flag) {
                String user = pref_.ursename().get();
                String password = pref_.password().get();

                Map<String, Object> params2 = new HashMap<String, Object>();
                params2.put("mName", user);
                params2.put("userPwd", password);
                List<String> listStr = new ArrayList<String>();
                // Appending "" turns a null value into the text "null", so the sort never meets a
                // null.
                listStr.add(user + "");

                listStr.add(password + "");

                // The hash input is both values joined in sorted order, so it does not depend on
                // which value is which: "bob" and "abc" give "abcbob".
                Collections.sort(listStr);
                StringBuffer sbuf = new StringBuffer();
                for (int i = 0; i < listStr.size(); i++) {
                    sbuf.append(listStr.get(i));
                }
                params2.put("verifyCode", Utils.MD5(sbuf.toString()));
                HttpHelper.sendHttp(login, params2,
                        "http://app.freight-portal.example:8888/Member/Login", this);
            }
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
    }

    /**
     * Tab switch: replaces the container content without a back-stack entry, so Back does not
     * return to the previous tab, and records f as fshow.
     */
    public void replaceFragment(BaseFragment f) {
        fshow = f;
        ft = fm.beginTransaction();
        ft.replace(R.id.tabBady, f);
        ft.commit();
    }

    /**
     * Pushes f onto the back stack under flag, so Back pops it; fshow is left unchanged, so the
     * tab logic still treats the previous tab as shown.
     */
    public void replaceFragment(Fragment f, String flag) {

        ft = fm.beginTransaction();
        ft.replace(R.id.tabBady, f, flag);
        ft.addToBackStack(flag);
        ft.commit();
    }

    /**
     * Merges args into f's existing arguments before the replace, so f must already carry an
     * arguments bundle; the result is pushed onto the back stack and f is recorded as fshow.
     */
    public void replaceFragment(BaseFragment f, Bundle args, String flag) {
        fshow = f;
        f.getArguments().putAll(args);

        ft = fm.beginTransaction();
        ft.replace(R.id.tabBady, f);
        ft.addToBackStack(flag);
        ft.commit();
    }

    /**
     * All four icons are reset to their _01 images, then the tapped tab gets its _02 image; if
     * that tab is already fshow, only the icon changes.
     */
    @Click({ R.id.phone, R.id.main, R.id.logistic, R.id.viphome })
    public void onTabCleck(View view) {
        main_pic.setImageResource(R.drawable.home_01);
        phone_pic.setImageResource(R.drawable.telephone_01);
        viphome_pic.setImageResource(R.drawable.jc_01);
        logistic_pic.setImageResource(R.drawable.about_01);
        switch (view.getId()) {
        case R.id.phone:
            phone_pic.setImageResource(R.drawable.telephone_02);
            if (fshow != fphone) {
                if (fphone == null) {
                    fphone = PhoneFragment_.builder().build();
                }
                replaceFragment(fphone);
            }
            break;
        case R.id.main:
            main_pic.setImageResource(R.drawable.home_02);
            if (fshow != fmain) {
                if (fmain == null) {
                    fmain = Mainfragment_.builder().build();
                }
                replaceFragment(fmain);
            }
            break;
        case R.id.viphome:
            viphome_pic.setImageResource(R.drawable.jc_02);
            if (fshow != fVIP) {
                if (fVIP == null) {
                    fVIP = Tab3MyJCFragment_.builder().build();
                }
                replaceFragment(fVIP);
            }
            break;
        case R.id.logistic:
            logistic_pic.setImageResource(R.drawable.about_02);
            if (fshow != flogistic) {
                if (flogistic == null) {
                    flogistic = AboutJCFragment_.builder().build();
                }
                replaceFragment(flogistic);
            }

            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SqlHelper.getInstance(this).close();
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Time of the last Back press that showed the toast; starting at 0 makes the first press
     * always show it.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {// 当keyCode==KeyEvent.KEYCODE_BACK,要执行逻辑如下
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {// 如果两次按键时间间隔大于2000毫秒，则不退出
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;// 更新firstTime
                return true;
            } else {
                // A second Back within 2000 ms ends the whole process: presses at 10000 ms and
                // 11500 ms are 1500 apart, so the app exits.
                System.exit(0);
            }
        }
        // Keys other than Back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Wraps the reply in a Message with the request code as what, so the parsing and UI work run
     * in handler on the thread that created it.
     */
    @Override
    public void receiveSucceed(String data, int type) {
        Message msg = new Message();
        msg.obj = data;
        msg.what = type;
        handler.sendMessage(msg);

    }

    /**
     * Failed requests post nothing, so neither the version check nor the login changes any state.
     */
    @Override
    public void receiveError(String data, int errCode, int type) {
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case updataVersion:
                // A null reply becomes an empty string before parsing.
                String data = "";
                if (msg.obj != null)
                    data = msg.obj.toString();
                try {
                    VerQuery model = JsonUtils.paraseVerQuery(data);
                    VerQuery.VerQueryData verData = model.getData();
                    // The upgrade path runs only when Result is "True", data is present and the
                    // data is for Android; the link is saved before any version comparison.
                    if (model.getResult().equals("True") && verData != null
                            && verData.getAppOS().equals("Android")) {
                        String serVerName = verData.getAppVerName();
                        final String serLink = verData.getApplink();
                        pref_.getLink().put(serLink);
                        double serVersion;
                        try {
                            // Versions are compared as doubles, so a server "1.3" beats an
                            // installed "1.2"; a server name that does not parse is caught below
                            // and logged, and no dialog shows.
                            serVersion = Double.parseDouble(serVerName);
                            PackageManager packageManager = MainActivity.this
                                    .getPackageManager();
                            try {
                                PackageInfo packInfo = packageManager
                                        .getPackageInfo(getPackageName(), 0);
                                String verName = packInfo.versionName;
                                double version = Double.parseDouble(verName);
                                if (serVersion > version) {
                                    boolean forced = false;
                                    // AppUpdate "T" marks the update as forced, which makes Cancel
                                    // in the dialog end the app.
                                    if (verData.getAppUpdate().equals("T")) {
                                        forced = true;
                                    }

                                    showUpDataDialog(serLink, forced);
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e("error", "服务器返回版本号异常");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // Posted by upApk after a failed download; shows an error dialog whose only button
            // closes it.
            case updataVersionErr:
                AlertDialog.Builder builer1 = new AlertDialog.Builder(
                        MainActivity.this);
                builer1.setTitle("提示");
                builer1.setMessage("下载失败");
                builer1.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = builer1.create();
                dialog.show();

                break;
            // On "True" the login data, phone and score are stored; any other Result blanks them
            // and the saved name and password and sets score to "0", while haveLogin is left as it
            // is.
            case login:
                String data2 = "";
                if (msg.obj != null)
                    data2 = msg.obj.toString();
                try {
                    Tab3Login model = JsonUtils.paraseTab3Login(data2);
                    if (model.getResult().equals("True")) {
                        pref_.getLogin().put(model.getModel().getData());
                        pref_.getCell().put(model.getModel().getCell());
                        pref_.getScore().put(model.getModel().getScore());

                    } else {
                        pref_.getLogin().put("");
                        pref_.getCell().put("");
                        pref_.getScore().put("0");
                        pref_.ursename().put("");
                        pref_.password().put("");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case loginErr:

                break;

            default:
                break;
            }
        }

    };

    /**
     * The progress dialog cannot be cancelled and is passed to Utils.getFileFromServer. The
     * download runs on a new thread; on success the thread waits 3 seconds, starts the installer
     * and closes the dialog. Any exception closes the dialog and posts updataVersionErr, so the
     * error dialog is built on the handler's thread.
     */
    private void upApk(final String serLink) {
        final ProgressDialog pd;
        pd = new ProgressDialog(MainActivity.this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.setCancelable(false);// 设置进度条是否可以按退回键取消
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = Utils.getFileFromServer(serLink, pd);
                    sleep(3000);
                    installApk(file);
                    pd.dismiss(); // 结束掉进度条对话框
                } catch (Exception e) {
                    pd.dismiss();
                    handler.sendEmptyMessage(updataVersionErr);
                }
            }
        }.start();
    }

    /**
     * Opening the file with the package-archive MIME type hands it to the system installer.
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private void showUpDataDialog(final String serLink, final boolean forced) {
        AlertDialog.Builder builer = new AlertDialog.Builder(MainActivity.this);
        builer.setTitle("版本升级");
        builer.setMessage("检测到版本改变，是否升级");
        // Confirm closes the dialog and starts the download from the server link.
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                upApk(serLink);
            }
        });
        builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A forced update exits the app when declined
                if (forced) {
                    dialog.dismiss();
                    System.exit(0);
                } else {
                    dialog.dismiss();
                }

            }
        });
        AlertDialog dialog = builer.create();
        dialog.show();

    }
}
