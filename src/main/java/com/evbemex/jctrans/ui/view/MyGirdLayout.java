/*
 * Builds a two-column grid menu from a list of ServiceListQuery entries, each shown as an icon
 * above its name, with a hidden panel of that entry's ScopeList services under each row.
 * setGridLayoutAdapter stores the context and listeners and then calls addParentView; every view
 * is created from that stored context. Tapping a cell opens its panel, closes the one open before
 * (tracked by lastI) and reports to the parent listener. A cell named 客户案例 instead starts the
 * client case activity. Tapping a service in a panel reports it to the child listener, and icons
 * come from N2D as a normal and a selected pair.
 */
package com.evbemex.jctrans.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.model.ScopeList;
import com.evbemex.jctrans.model.ServiceListQuery;
import com.evbemex.jctrans.ui.activity.Btn5LogisticClientCaseActivity_;
import com.evbemex.jctrans.util.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGirdLayout extends LinearLayout {
    private onGridLayoutParentListener parentListener;
    private onGridLayoutChildListener childListener;
    private Context context;
    /**
     * When true, addParentView hides the last cell but keeps its space.
     */
    private boolean hasNull;

    public MyGirdLayout(Context context) {
        super(context);
    }

    public MyGirdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGirdLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * One service panel per entry, indexed like the input list; all start hidden.
     */
    LinearLayout[] childs;
    /**
     * Cell views per entry, indexed like the input list, so a previously selected cell can be
     * reset by index.
     */
    LinearLayout[] parentTxts;
    /**
     * Row containers created at each even index and reused by the following odd index, so two
     * entries share one row.
     */
    LinearLayout nowLayout = null;
    LinearLayout nowLineLayout = null;
    LinearLayout nowChildLayout = null;
    /**
     * Line of the service panel being filled by getChildView; two services share each line.
     */
    LinearLayout nowChildView;
    /**
     * Index of the entry whose panel is open, or -1 when none is.
     */
    int lastI = -1;

    /**
     * initSrc runs first because the icon lookups below read N2D. Each pass builds one cell: even
     * indexes start a new row, and odd ones finish it and attach it. For example, with four
     * entries, cells 0 and 1 form the first row and cells 2 and 3 the second.
     */
    public void addParentView(List<ServiceListQuery> list) {
        initSrc();
        this.setBackgroundColor(0);
        childs = new LinearLayout[list.size()];
        parentTxts = new LinearLayout[list.size()];
        for (int i = 0; i < list.size(); i++) {
            LayoutParams parentTxtLp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            LinearLayout parentTxtLayout = new LinearLayout(context);
            LinearLayout lineLayout;//每行的大布局 每行两格
            LinearLayout parentLayout;//每行两格的布局
            LinearLayout childLayout;//隐藏显现的布局

            if (i % 2 == 0) {
                lineLayout = new LinearLayout(context);
                parentLayout = new LinearLayout(context);
                childLayout = new LinearLayout(context);
                nowLayout = parentLayout;
                nowLineLayout = lineLayout;
                nowChildLayout = childLayout;
            } else {
                parentLayout = nowLayout;
                lineLayout = nowLineLayout;
                childLayout = nowChildLayout;
            }
            parentTxtLayout.setOrientation(LinearLayout.VERTICAL);
            parentTxtLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView headView = new ImageView(context);
            TextView headTxt = new TextView(context);
            LinearLayout.LayoutParams headTxtLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            headTxtLP.setMargins(0, DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 30));
            LinearLayout.LayoutParams headViewLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            headViewLP.setMargins(0, DensityUtil.dip2px(context, 30), 0, 0);

            headTxt.setLayoutParams(headTxtLP);
            headView.setLayoutParams(headViewLP);
            String Name = list.get(i).getName();
            headTxt.setText(Name);
            headTxt.setGravity(Gravity.CENTER);
            // Names without their own icon pair fall back to the "other" pair, and the tag keeps
            // the key actually used so the click handler can swap between images.
            if (N2D.get(Name)!=null) {
                headView.setImageResource(N2D.get(Name)[0]);
                headView.setTag(Name);
            } else {
                headView.setImageResource(N2D.get("other")[0]);
                headView.setTag("other");
            }
            //给parentTxtLayout action
            parentTxtLayout.addView(headView);
            parentTxtLayout.addView(headTxt);
            parentTxtLp.weight = 1;
            parentTxtLayout.setLayoutParams(parentTxtLp);
            // The client case cell gets id -100 so the click handler can tell it apart. Other
            // cells use their list index as id, which the handler uses to index childs and
            // parentTxts.
            if (Name.equals("客户案例")) {
                parentTxtLayout.setId(-100);
            } else {
                parentTxtLayout.setId(i);
            }
            parentTxtLayout.setTag(list.get(i));
            parentTxtLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (v.getId()==-100){
                        Intent intent=new Intent(context, Btn5LogisticClientCaseActivity_.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }else {
                        boolean isVisible = false;
                        // Tapping the open cell again closes its panel, restores its normal icon
                        // and white background, and clears lastI.
                        if (lastI == v.getId()) {
                            childs[lastI].setVisibility(GONE);
                            isVisible = false;

                            ((ImageView) ((LinearLayout) v).getChildAt(0)).setImageResource((N2D.get(((LinearLayout) v).getChildAt(0).getTag())[0]));
                            v.setBackgroundResource(R.color.white);
                            lastI = -1;
                        } else {
                            // A different cell was open: its panel is closed and its look reset
                            // before this one opens, so at most one panel is visible.
                            if (lastI != -1) {
                                childs[lastI].setVisibility(GONE);
                                ((ImageView) parentTxts[lastI].getChildAt(0)).setImageResource((N2D.get(parentTxts[lastI].getChildAt(0).getTag())[0]));
                                parentTxts[lastI].setBackgroundResource(R.color.white);
                            }
                            lastI = v.getId();
                            childs[v.getId()].setVisibility(VISIBLE);
                            isVisible = true;

                            ((ImageView) ((LinearLayout) v).getChildAt(0)).setImageResource((N2D.get(((LinearLayout) v).getChildAt(0).getTag())[1]));
                            v.setBackgroundResource(R.drawable.gl_selected);

                        }
                        // isOpen is true only when this tap opened a panel.
                        parentListener.onGridParent(v.getId(), (ServiceListQuery) v.getTag(), isVisible);
                    }


                }
            });

            // A thin vertical divider is added before the second cell of a row, so it sits between
            // the two cells.
            if (i % 2 == 1) {
                //添加分割线
                View view = new View(context);
                LinearLayout.LayoutParams lineLP = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 1), LayoutParams.FILL_PARENT);
                lineLP.setMargins(0, DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 2));
                view.setBackgroundResource(R.color.activity_background);
                view.setLayoutParams(lineLP);
                parentLayout.addView(view);
            }
            // INVISIBLE rather than GONE keeps the cell's space, so the remaining cell still takes
            // only half the row.
            if (i == list.size() - 1) {
                if (hasNull)
                    parentTxtLayout.setVisibility(INVISIBLE);
            }
            LayoutParams parentLP = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            parentLP.setMargins(DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 20), 0);
            parentLayout.setLayoutParams(parentLP);
            parentLayout.setBackgroundResource(R.color.white);
            parentTxts[i] = parentTxtLayout;
            parentLayout.addView(parentTxtLayout);


            //childview
            childLayout.setOrientation(LinearLayout.VERTICAL);
            childLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            // Each entry's panel is built from its own services and starts hidden. Both panels of
            // a row go into that row's childLayout, below the cells.
            childs[i] = getChildView(list.get(i).getList());
            childs[i].setVisibility(View.GONE);
            childLayout.addView(childs[i]);

            parentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            parentLayout.setOrientation(LinearLayout.HORIZONTAL);
            lineLayout.setOrientation(LinearLayout.VERTICAL);
            // A row is added to this layout only once its second cell and both panels are in
            // place.
            if (i % 2 == 1) {
                lineLayout.addView(parentLayout);
                lineLayout.addView(childLayout);
                this.addView(lineLayout);
            }
        }
    }
    //图片 key名字 value图片数组
    private Map<String, Integer[]> N2D = new HashMap<>();
    private Integer[] D1 = {R.drawable.ic_gl1, R.drawable.ic_gl1_on};
    private Integer[] D2 = {R.drawable.ic_gl2, R.drawable.ic_gl2_on};
    private Integer[] D3 = {R.drawable.ic_gl3, R.drawable.ic_gl3_on};
    private Integer[] D4 = {R.drawable.ic_gl4, R.drawable.ic_gl4_on};
    private Integer[] D5 = {R.drawable.ic_gl5, R.drawable.ic_gl5_on};
    private Integer[] D6 = {R.drawable.ic_gl6, R.drawable.ic_gl6_on};
    private Integer[] D7 = {R.drawable.ic_gl7, R.drawable.ic_gl7_on};
    private Integer[] D9 = {R.drawable.ic_gl8, R.drawable.ic_gl8_on};
    private Integer[] D8 = {R.drawable.ic_gl9, R.drawable.ic_gl9_on};

    /**
     * Maps each service name to its icon pair, with "other" as the fallback key. Calling it again
     * only replaces the same keys.
     */
    private void initSrc() {
        N2D.put("海运", D1);
        N2D.put("空运", D2);
        N2D.put("公路", D3);
        N2D.put("铁路", D4);
        N2D.put("国际快递", D5);
        N2D.put("进出口代理", D6);
        N2D.put("特色服务", D7);
        N2D.put("other", D8);
        N2D.put("客户案例",D9);
    }

    /**
     * Lays the services out two per line and returns the panel. The list passed in is changed: an
     * odd count gets one blank entry appended, so three services become four and the last line
     * still splits into two equal halves.
     */
    private LinearLayout getChildView(final List<ScopeList> childgroup) {

        //数据不完整 补空
        if (childgroup.size() % 2 != 0) {
            ScopeList scopeList = new ScopeList();
            scopeList.setServiceName("");
            scopeList.setServiceId(0);
            scopeList.setUrlCaution("");
            scopeList.setUrlProcedure("");
            scopeList.setUrlScope("");
            scopeList.setUrlShort("");
            childgroup.add(scopeList);
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundResource(R.color.gl_child_bg);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutlp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layoutlp.setMargins(DensityUtil.dip2px(context, 20), 0, DensityUtil.dip2px(context, 20), 0);
        layout.setLayoutParams(layoutlp);
        for (int j = 0; j < childgroup.size(); j++) {
            final TextView textView = new TextView(context);//等分 每行两个
            // The id is the service's position within its own entry's list, and it is passed to
            // the child listener together with the service.
            textView.setId(j);
            textView.setTag(childgroup.get(j));
            textView.setText(childgroup.get(j).getServiceName());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            lp.setMargins(0, DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10));
            textView.setLayoutParams(lp);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    childListener.onGridChild(v.getId(), (ScopeList) v.getTag());
                }
            });
            LinearLayout txtLayout;
            // Even positions start a new line, and odd positions reuse it through nowChildView.
            if (j % 2 == 0) {
                txtLayout = new LinearLayout(context);
                nowChildView = txtLayout;
            } else {
                txtLayout = nowChildView;
            }
            // A divider is added before the second text of a line, between the two halves.
            if (j % 2 == 1) {
                View view = new View(context);
                LinearLayout.LayoutParams lineLP = new LinearLayout.LayoutParams(3, LayoutParams.FILL_PARENT);
                lineLP.setMargins(0, DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10));
                view.setBackgroundResource(R.drawable.gl_child_line);
                view.setLayoutParams(lineLP);
                txtLayout.addView(view);
            }
            LinearLayout.LayoutParams txtLayoutLP = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            txtLayout.setLayoutParams(txtLayoutLP);
            txtLayout.addView(textView);
            // A line joins the panel after its second text, or after the last text if that comes
            // first.
            if (j % 2 == 1 || j == childgroup.size() - 1) {
                layout.addView(txtLayout);
            }
        }
        return layout;
    }

    /**
     * Must be called to fill the grid; it stores the context used to create every view and the
     * listeners that the click handlers call, then builds the views.
     */
    public void setGridLayoutAdapter(Context context, onGridLayoutParentListener parentListener, onGridLayoutChildListener childListener, List<ServiceListQuery> list, boolean hasNull) {
        this.parentListener = parentListener;
        this.childListener = childListener;
        this.context = context;
        this.hasNull = hasNull;
        addParentView(list);
    }


    /**
     * Receives the tapped cell's id, its entry and whether its panel is now open.
     */
    public interface onGridLayoutParentListener {
        public void onGridParent(int id, ServiceListQuery data, boolean isOpen);
    }

    /**
     * Receives a tapped service's position in its entry's list and its data.
     */
    public interface onGridLayoutChildListener {
        public void onGridChild(int id, ScopeList data);
    }
}
