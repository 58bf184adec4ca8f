/*
 * Runs one country search against the international search endpoint and lists the matching
 * countries, and a tap on a row opens that country's detail page in WebViewActivity_. After views
 * are bound, the search text is read from the arguments under KEY_SEARCH, a signed parameter map
 * is built for page 1, and the request goes out with code 2. The DataReceiveListener callbacks
 * wrap each reply in a Message, so all parsing and view updates happen in handleMessage on the
 * fragment's Handler. The image options built after injection are given to the adapter before any
 * data arrives.
 */
package com.evbemex.jctrans.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.constant.Constant;
import com.evbemex.jctrans.constant.ConstantUrl;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.CountryListQuery;
import com.evbemex.jctrans.ui.activity.WebViewActivity_;
import com.evbemex.jctrans.ui.adatper.Btn6GlobaNet_InternationalAdapter;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Utils;
import com.evbemex.jctrans.view.NoResultView;
import com.evbemex.jctrans.view.PullToRefreshView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@EFragment(R.layout.btn6_globanet_international_search_f)
public class Btn6GlobaNet_International_Search_Fragment extends BaseFragment implements DataReceiveListener {

    // 搜索关键字的参数键
    public static final String KEY_SEARCH = "search";
    @ViewById
    PullToRefreshView listParent;
    @ViewById
    ListView list;
    @Bean
    Btn6GlobaNet_InternationalAdapter adapter;
    /**
     * Stays empty until onCreateView copies the argument in; getMap must run after that so the
     * signed string includes the real search text.
     */
    private String searchStr = "";
    /**
     * Never changed in this class, so only the first page is ever requested.
     */
    private int pageindex = 1;
    private Map<String, Object> params;
    @ViewById
    NoResultView noResult;

    DisplayImageOptions options;
    private ImageView footimg;

    /**
     * Built with the no-argument constructor, so handleMessage runs on the looper of the thread
     * that creates the fragment, whatever thread HttpHelper calls back on.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (list == null) return; // replaced by a newer search: its views are unbound
            String data = "";
            if (msg.obj != null) {
                data = msg.obj.toString();
            }
            switch (msg.what) {
                case 2:
                    try {
                        // A reply counts as success only when getResult is exactly the string
                        // "True"; any other value shows the server's getErrDate text in a dialog.
                        CountryListQuery model = JsonUtils.paraseCLQ(data);
                        if (model.getResult().equals("True")) {
                            if (model.getList().isEmpty()) {
                                listParent.setVisibility(View.GONE);
                                // The third argument, false, makes the footer non-selectable, so
                                // item clicks never reach it.
                                list.addFooterView(footimg, null, false);
                                list.setVisibility(View.GONE);
                                noResult.setVisibility(View.VISIBLE);
                            } else {
                                noResult.setVisibility(View.GONE);
                                list.setVisibility(View.VISIBLE);
                                adapter.setData(model.getList());
                            }
                        } else {
                            Utils.showDialogReceive("未知异常", model.getErrDate(), getActivity(), null);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.showDialogReceive("", "jsonError", getActivity(), null);
                    }
                    break;
                // receiveError posts NetError for every failed request, whatever its request code,
                // so all network failures end here.
                case NetError:
                    Utils.showDialogReceive("", "NetError", getActivity(), null);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @AfterInject
    void afterInject() {
        // @AfterInject runs once the adapter bean is injected, so the options can be set before
        // views exist. Loading, empty-URI and failed images all show the same placeholder, and
        // RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.gq_mr)
                .showImageForEmptyUri(R.drawable.gq_mr).showImageOnFail(R.drawable.gq_mr)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        adapter.setOptions(options);
    }

    @AfterViews
    void onCreateView() {
        // The footer image is built here because it needs the activity. It is added to the list
        // only when a search returns nothing.
        footimg = new ImageView(getActivity());
        footimg.setImageResource(R.drawable.ic_foot_lv);
        noResult.setVisibility(View.GONE);
        searchStr = getArguments().getString(KEY_SEARCH);
        list.setAdapter(adapter);
        // Pull-to-refresh is switched off because the result is a single fixed page.
        listParent.setEnablePullTorefresh(false);
        getMap();
        // Request code 2 comes back as the type in receiveSucceed and is matched by case 2 in the
        // handler.
        HttpHelper.sendHttp(2, params, ConstantUrl.URL_INTERNATIONAL_SEARCH, this);
    }

    @ItemClick
    void list(int position) {
        Intent intent = new Intent(getActivity(), WebViewActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The URL carries the tapped row's country id, and the row's getNameChn value becomes the
        // page title. The position indexes adapter.getdata() directly, which works because the
        // list has no header view.
        intent.putExtra("url", "http://app.freight.example:8888/Global/CountryDetailQuery?countryId=" + adapter.getdata().get(position).getCountryId());
        intent.putExtra("title", adapter.getdata().get(position).getNameChn());
        startActivity(intent);
    }

    /**
     * Builds the request map and its verifyCode. The three values are turned into strings, sorted
     * lexicographically, joined and hashed with Utils.MD5. For example, with a page size of 20 and
     * the search text "de", the sorted order is "1", "20", "de", which gives "120de". If hashing
     * throws UnsupportedEncodingException, the map is sent without verifyCode.
     */
    private void getMap() {
        params = new HashMap<String, Object>();
        params.put("pageIndex", pageindex);
        params.put("pageSize", Constant.INTERNATIONAL_SIZE);
        params.put("str", searchStr);
        List<String> listStr = new ArrayList<>();
        listStr.add(pageindex + "");
        listStr.add(Constant.INTERNATIONAL_SIZE + "");
        listStr.add(searchStr);
        Collections.sort(listStr);
        StringBuffer sbuf = new StringBuffer();
        for (int i = 0; i < listStr.size(); i++) {
            sbuf.append(listStr.get(i));
        }
        try {
            params.put("verifyCode", Utils.MD5(sbuf.toString()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void receiveSucceed(String data, int type) {
        // The data and the request code travel in the Message, so parsing and view work happen on
        // the handler's thread.
        android.os.Message msg = new android.os.Message();
        msg.what = type;
        msg.obj = data;
        handler.sendMessage(msg);

    }

    @Override
    public void receiveError(String data, int errCode, int type) {
        handler.sendEmptyMessage(NetError);
    }

}
