/*
 * Fetches a list of service groups over HTTP and lays them out in a two-column expandable grid.
 * The request is sent once the views are bound, with a progress dialog shown and the grid hidden.
 * The listener callbacks wrap each outcome in a Message for the handler, which parses the reply
 * and fills the grid or shows an error dialog. Tapping a child item opens a detail screen for that
 * item, and opening a lower group scrolls the page to the bottom.
 */
package com.evbemex.jctrans.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.ScopeList;
import com.evbemex.jctrans.model.ServiceListQuery;
import com.evbemex.jctrans.ui.view.MyGirdLayout;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@EActivity(R.layout.btn5_logistic_a)
public class Btn5LogisticActivity extends BaseActivity implements DataReceiveListener, MyGirdLayout.onGridLayoutChildListener, MyGirdLayout.onGridLayoutParentListener {

    @ViewById
    RelativeLayout searchlayout;

    @ViewById
    MyGirdLayout listbady;

    @ViewById
    ScrollView scroll;

    List<ServiceListQuery> list = new ArrayList<>();

    int positionOnItem = -1;

    /**
     * These are the request codes. send is passed to sendHttp and comes back as requstType, so it
     * becomes msg.what. sendErr is used only for failures.
     */
    final int send = 1;
    final int sendErr = 2;

    @AfterViews
    void onCreateView() {
        // The grid stays invisible until a reply parses successfully, so a failed load leaves only
        // an error dialog on screen.
        listbady.setVisibility(View.INVISIBLE);
        showProgressDialog();
        HttpHelper.sendHttp(send, "http://app.logistics.example:8888/Logistic/ServiceListQuery", this);
    }


    /**
     * The handler is created in a field initializer, so it binds to the looper of the thread that
     * constructs the activity, which is the main thread. It can therefore touch views, and every
     * message first dismisses the progress dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            // msg.obj is null for the empty message sent on errors, so json stays empty in that
            // case.
            String json = "";
            if (msg.obj != null) {
                json = msg.obj.toString();
            }
            switch (msg.what) {
                case send:
                    try {

                        list = JsonUtils.parseBtn5Logistic(json);
                        // A single entry whose result is not "True" is read as an error record,
                        // and its message is shown. One successful entry, several entries, or none
                        // all go on to the grid.
                        if (list.size() == 1 && !list.get(0).getResult().equals("True")) {

                            Utils.showDialogReceive("", list.get(0).getErrDate(), Btn5LogisticActivity.this, null);
                            break;
                        } else {

                            listbady.setVisibility(View.VISIBLE);

                            // One extra group with no children is always appended after the parsed
                            // groups.
                            ServiceListQuery Lastmodel = new ServiceListQuery();
                            List<ScopeList> LastchildList = new ArrayList<>();
                            Lastmodel.setName("客户案例");
                            Lastmodel.setList(LastchildList);
                            list.add(Lastmodel);

                            // singe tells the adapter whether the last cell is the blank filler.
                            // For example, 4 parsed groups plus the appended one make 5, so a
                            // blank sixth is added and singe is true. With 5 parsed groups the
                            // total is 6, so no filler is added.
                            boolean singe = false;

                            // pad with an empty entry so the two-column grid has an even count
                            if (list.size() % 2 != 0) {
                                singe = true;
                                ServiceListQuery model = new ServiceListQuery();
                                List<ScopeList> childList = new ArrayList<>();
                                model.setName("");
                                model.setList(childList);
                                list.add(model);
                            }
                            // The activity is passed as the context and also as both the child
                            // listener and the parent listener.
                            listbady.setGridLayoutAdapter(Btn5LogisticActivity.this, Btn5LogisticActivity.this, Btn5LogisticActivity.this, list, singe);
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.showDialogReceive("", "jsonError", Btn5LogisticActivity.this, null);
                        break;
                    }

                case sendErr:
                    Utils.showDialogReceive("", "NetError", Btn5LogisticActivity.this, null);
                    break;

            }
        }
    };


    @Click({R.id.back, R.id.phone, R.id.searchlayout})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // softInput is called with the tapped view before each of the three actions.
                Utils.softInput(this, view);
                finish();
                break;
            case R.id.phone:
                Utils.softInput(this, view);
                Utils.showPhoneDialog(this);
                break;
            case R.id.searchlayout:
                Utils.softInput(this, view);
                Intent searchIntent = new Intent(this, Btn5LogisticSearchActivity_.class);
                // If the search screen is already in the task, the screens above it are finished
                // instead of a second copy being stacked on top.
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(searchIntent);
                break;
        }
    }

    @Override
    public void receiveSucceed(String json, int requstType) {
        // Results are forwarded to the handler so that the view updates happen on the handler's
        // thread.
        Message msg = new Message();
        msg.what = requstType;
        msg.obj = json;
        handler.sendMessage(msg);
    }

    @Override
    public void receiveError(String errMsg, int errCode, int requstType) {
        // The error text and code are discarded, and only the generic network error dialog is
        // shown.
        handler.sendEmptyMessage(sendErr);
    }

    @Override
    public void onGridParent(int position, ServiceListQuery model, boolean isopen) {
        // Only groups at positions above 5 trigger the scroll, and only when they are being
        // opened.
        if (position > 5) {
            if (isopen) {
                // Posting the scroll delays it until the queued layout work has run, so the bottom
                // of the page includes the opened group's children.
                scroll.post(new Runnable() {
                    @Override
                    public void run() {
                        scroll.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        }

    }

    @Override
    public void onGridChild(int position, ScopeList childList) {
        Intent intent = new Intent(this, Btn5Logistic2Activity_.class);
        Bundle bundle = new Bundle();
        // The tapped ScopeList is passed as a Serializable extra under "item" for the detail
        // screen to read.
        bundle.putSerializable("item", childList);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
