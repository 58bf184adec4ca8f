/*
 * Shows the international state list under a banner image, and fetches the list only when the
 * app-wide DataCacheInstance holds none. On first display the list is requested with code 3 behind
 * a wait indicator. The reply is relayed through the Handler, stored in the cache and bound to
 * showview, so a later instance of this fragment binds straight from the cache without a network
 * call. After each load, the cache field and listValue refer to the same list.
 */
package com.evbemex.jctrans.ui.fragment;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.constant.Constant;
import com.evbemex.jctrans.constant.ConstantUrl;
import com.evbemex.jctrans.db.DataCacheInstance;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.StateListQuery;
import com.evbemex.jctrans.ui.view.Btn6GlobaNet_International_ShowView;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@EFragment(R.layout.btn6_globanet_international_show_f)
public class Btn6GlobaNet_International_Show_Fragment extends BaseFragment implements DataReceiveListener {

    @ViewById
    Btn6GlobaNet_International_ShowView showview;
    /**
     * Overwritten in onCreateView by the list held in DataCacheInstance.
     */
    private List<StateListQuery.StateListQueryData> listValue = new ArrayList<>();
    Map<String, Object> params;
    /**
     * Stays 1 here, so only the first page is requested and cached.
     */
    int pageindex = 1;
    @ViewById
    ImageView titleImg;

    @AfterViews
    void onCreateView() {
        // The banner width is the screen width, and its height keeps a 947:453 ratio using integer
        // division; a screen 1080 pixels wide gives 1080*453/947 = 516 pixels.
        LinearLayout.LayoutParams layoutParams_img = new LinearLayout.LayoutParams(Utils.widthPixels(getActivity()), (Utils.widthPixels(getActivity()) * 453) / 947);
        titleImg.setLayoutParams(layoutParams_img);
        listValue = DataCacheInstance.getInstance().btn6_globaNet_International_listValue;
        // An empty cached list, whether never loaded or loaded empty, triggers a fresh request.
        if (listValue.isEmpty()) {
            // createWait must come before the request because handleMessage dismisses the wait on
            // every message, success or error.
            createWait();
            getDatalist();
            HttpHelper.sendHttp(3, params, ConstantUrl.URL_STATELISTQUERY, this);
        } else {
            showview.bind(listValue);
        }
    }

    /**
     * Signs the page index and page size: both are turned into strings, sorted, joined and hashed
     * with Utils.MD5, so page 1 with a size of 20 hashes "120".
     */
    private void getDatalist() {
        params = new HashMap<String, Object>();
        params.put("pageIndex", pageindex);
        params.put("pageSize", Constant.INTERNATIONAL_SIZE);
        List<String> listStr = new ArrayList<>();
        listStr.add(pageindex + "");
        listStr.add(Constant.INTERNATIONAL_SIZE + "");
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

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            dismissWait();
            String data = "";
            if (msg.obj != null) {
                data = msg.obj.toString();
            }
            switch (msg.what) {
                case 3:
                    try {
                        StateListQuery model = JsonUtils.paraseSLQ(data);
                        if (model.getResult().equals("True")) {
                            // The server's list goes into the shared cache first, so a successful
                            // but empty reply leaves the cache empty and the next onCreateView
                            // fetches again.
                            DataCacheInstance.getInstance().btn6_globaNet_International_listValue = model.getList();
                            listValue = DataCacheInstance.getInstance().btn6_globaNet_International_listValue;
                            if (!listValue.isEmpty()) {
                                showview.bind(listValue);
                            }
                        } else {
                            Utils.showDialogReceive("未知异常", model.getErrDate(), getActivity(), null);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.showDialogReceive("", "jsonError", getActivity(), null);
                    }
                    break;
                case NetError:
                    Utils.showDialogReceive("", "NetError", getActivity(), null);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    public void receiveSucceed(String data, int type) {
        android.os.Message msg = new android.os.Message();
        msg.obj = data;
        msg.what = type;
        handler.sendMessage(msg);

    }

    @Override
    public void receiveError(String data, int errCode, int type) {
        handler.sendEmptyMessage(NetError);
    }
}
