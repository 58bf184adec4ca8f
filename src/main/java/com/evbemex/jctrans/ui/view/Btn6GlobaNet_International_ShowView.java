/*
 * Panel of five continent tiles that labels each tile from a list of region records and opens the
 * region detail screen when a tile is tapped. bind stores the list and writes each record's
 * Chinese name into the text view matching its stateId. onClick, wired by AndroidAnnotations to
 * the five tile layouts, looks up the record for the tapped tile in the same stored list and
 * passes it to start. Tapping therefore does nothing until bind has received a non-empty list.
 */
package com.evbemex.jctrans.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.model.StateListQuery;
import com.evbemex.jctrans.ui.activity.Btn6InternationalActivity02_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.btn6_globanet_international_show_v)
public class Btn6GlobaNet_International_ShowView extends LinearLayout {

    public Btn6GlobaNet_International_ShowView(Context context) {
        super(context);
        init();
    }

    public Btn6GlobaNet_International_ShowView(Context context,
                                               AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public Btn6GlobaNet_International_ShowView(Context context,
                                               AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @ViewById
    LinearLayout layout;

    //1-亚洲，2-欧洲，3-澳洲，4-美洲，5-非洲
    @ViewById()
    LinearLayout asia_layout;
    @ViewById()
    LinearLayout europe_layout;
    @ViewById()
    LinearLayout australia_layout;
    @ViewById()
    LinearLayout america_layout;
    @ViewById()
    LinearLayout africa_layout;

    @ViewById()
    TextView asia_text;
    @ViewById()
    TextView europe_text;
    @ViewById()
    TextView australia_text;
    @ViewById()
    TextView america_text;
    @ViewById()
    TextView africa_text;

    @ViewById()
    ImageView asia_img;
    @ViewById()
    ImageView europe_img;
    @ViewById()
    ImageView australia_img;
    @ViewById()
    ImageView america_img;
    @ViewById()
    ImageView africa_img;

    /**
     * Used by onClick to match a tapped tile to a record's stateId; bind uses the same values as
     * literals.
     */
    public static final int type_asia = 1;
    public static final int type_europe = 2;
    public static final int type_australia = 3;
    public static final int type_america = 4;
    public static final int type_africa = 5;

    private void init() {

    }

    /**
     * Starts empty so onClick is a no-op before the first non-empty bind.
     */
    private List<StateListQuery.StateListQueryData> listValue = new ArrayList<StateListQuery.StateListQueryData>();

    public void bind(List<StateListQuery.StateListQueryData> list) {
        // An empty list is ignored, leaving both the stored list and the current texts unchanged.
        if (!list.isEmpty()) {
            // The caller's list is kept by reference, not copied, so onClick later sees whatever
            // it then contains.
            this.listValue = list;
            StateListQuery.StateListQueryData model;
            for (int i = 0; i < listValue.size(); i++) {
                model = listValue.get(i);
                // Records with a stateId outside 1 to 5 are skipped; if two records share an id,
                // the later one's name wins. For example, a record with stateId 3 sets
                // australia_text.
                switch (model.getStateId()) {
                    case 1://1-亚洲

                        asia_text.setText(model.getNameChn());
                        break;
                    case 2:
                        europe_text.setText(model.getNameChn());
                        break;
                    case 3:
                        australia_text.setText(model.getNameChn());
                        break;
                    case 4:
                        america_text.setText(model.getNameChn());
                        break;
                    case 5:
                        africa_text.setText(model.getNameChn());
                        break;
                }
            }
        }
    }


    @Click({R.id.asia_layout, R.id.europe_layout, R.id.australia_layout, R.id.america_layout,
            R.id.africa_layout})
    void onClick(View v) {
        // Guard against taps before bind; each case below then scans the list for the first record
        // whose stateId matches the tile.
        if (!this.listValue.isEmpty()) {


        switch (v.getId()) {

            case R.id.asia_layout:

                // Stops at the first match, so with duplicate ids the earliest record is opened,
                // unlike bind where the last one labels the tile; no match means no navigation.
                for (StateListQuery.StateListQueryData model : listValue) {
                    if (model.getStateId() == type_asia) { //1-亚洲
                        start(model);
                        break;
                    }
                }

                break;
            case R.id.europe_layout:

                for (StateListQuery.StateListQueryData model : listValue) {
                    if (model.getStateId() == type_europe) { //2-欧洲
                        start(model);
                        break;
                    }
                }

                break;
            case R.id.australia_layout:

                for (StateListQuery.StateListQueryData model : listValue) {
                    if (model.getStateId() == type_australia) { //3-澳洲
                        start(model);
                        break;
                    }
                }

                break;
            case R.id.america_layout:

                for (StateListQuery.StateListQueryData model : listValue) {
                    if (model.getStateId() == type_america) { //4-美洲
                        start(model);
                        break;
                    }
                }

                break;
            case R.id.africa_layout:

                for (StateListQuery.StateListQueryData model : listValue) {
                    if (model.getStateId() == type_africa) { //5-非洲
                        start(model);
                        break;
                    }
                }

                break;
            default:
                break;
        }
        }

    }

    /**
     * Opens Btn6InternationalActivity02_ with the region's stateId and Chinese name as the
     * "stateId" and "str" extras; FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
     * instance of it in the task instead of stacking a new one on top.
     */
    private void start(StateListQuery.StateListQueryData model) {

        Intent intent = new Intent(getContext(), Btn6InternationalActivity02_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("stateId", model.getStateId());
        intent.putExtra("str", model.getNameChn());
        getContext().startActivity(intent);
    }

}
