/*
 * Shows one exchange record received in the "item" extra from the list screen, fills its text
 * fields and chooses which rows to show by gift type. Status and type codes become fixed labels in
 * the same way as in the list. If the extra is missing, nothing is filled and the layout keeps its
 * defaults. The back button closes the screen, and the phone button opens the phone dialog from
 * Utils.
 */
package com.evbemex.jctrans.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.model.ExchangeListQuery;
import com.evbemex.jctrans.util.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.tab3_myjc_goodsexchangedetails_a)
public class Tab3MyJCGoodsExchangeDetailsActivity extends Activity {

	@ViewById
	TextView exchangeid;//兑换号
	@ViewById
	TextView exchangedate;//兑换日期
	@ViewById
	TextView giftname;//礼品名称
	@ViewById
	TextView exchangestatus;//兑换状态
	@ViewById
	TextView gifttype;//类型
	@ViewById
	TextView giftscore;//兑换积分
	@ViewById
	TextView excontactname;//联系人名字
	@ViewById
	TextView excellno;//联系人电话
	@ViewById
	TextView expostcode;//邮编
	@ViewById
	TextView exaddress;//地址
	@ViewById
	TextView memo;//备注
	
	/**
	 * Label that only the P type rewrites.
	 */
	@ViewById
	TextView text08;
	
	/**
	 * Rows shown or hidden by gift type in onCreateView.
	 */
	@ViewById
	RelativeLayout layout01;
	@ViewById
	RelativeLayout layout02;
	@ViewById
	RelativeLayout layout03;
	@ViewById
	RelativeLayout layout04;
	@ViewById
	RelativeLayout layout05;
	@ViewById
	RelativeLayout layout06;
	@ViewById
	RelativeLayout layout07;
	@ViewById
	RelativeLayout layout08;
	@ViewById
	RelativeLayout layout09;
	@ViewById
	RelativeLayout layout10;
	@ViewById
	RelativeLayout layout11;
	
	ExchangeListQuery.ExchangeListQueryData item;
	
	@Click({R.id.back,R.id.phone})
    void onClick(View view){
    	switch(view.getId()){
    	case R.id.back:
    		finish();
    		break;
    	case R.id.phone:
    		Utils.showPhoneDialog(this);
    		break;
    	}
    }
	
	@AfterViews
	void onCreateView() {
		
		// The list screen stores the clicked row under this key, so the cast matches what it
		// sends.
		item = (ExchangeListQuery.ExchangeListQueryData) getIntent().getSerializableExtra("item");
		if(null != item){
			exchangeid.setText(item.getExchangeid());//兑换号
			exchangedate.setText(item.getExchangedate());//兑换日期
			giftname.setText(item.getGiftname());//礼品名称
			int statu = item.getExchangeStatus();//兑换状态
			// Status codes outside -1 to 2 leave the field with its layout text.
			switch(statu){
	    		case -1:
	    			exchangestatus.setText("\u5173\u95ed");
	    			break;
	    		case 0:
	    			exchangestatus.setText("\u5151\u6362\u7533\u8bf7\u4e2d");
	    			break;
	    		case 1:
	    			exchangestatus.setText("\u5904\u7406\u4e2d");
	    			break;
	    		case 2:
	    			exchangestatus.setText("\u5b8c\u6210");
	    			break;
	    		}
			
			// Appending an empty string turns the score into a String before it is set as text.
			giftscore.setText(item.getGiftscore()+"");//兑换积分
			
			excontactname.setText(item.getExcontactname());//联系人名称
			excellno.setText(item.getExcellno());//联系人电话
			expostcode.setText(item.getExpostcode());//邮编
			
			exaddress.setText(item.getExaddress());//地址
			memo.setText(item.getMemo());//备注
			
			String type = item.getGifttype();//兑换类型
			// Type C shows rows 01 to 06 and 11 and hides rows 07 to 10.
			if(type.equals("C")){
				gifttype.setText("\u4f18\u60e0\u5238");
				
				layout01.setVisibility(View.VISIBLE);
				layout02.setVisibility(View.VISIBLE);
				layout03.setVisibility(View.VISIBLE);
				layout04.setVisibility(View.VISIBLE);
				layout05.setVisibility(View.VISIBLE);
				layout06.setVisibility(View.VISIBLE);
				layout07.setVisibility(View.GONE);
				layout08.setVisibility(View.GONE);
				layout09.setVisibility(View.GONE);
				layout10.setVisibility(View.GONE);
				layout11.setVisibility(View.VISIBLE);
				
			}
			// Type G shows all eleven rows.
			if(type.equals("G")){
				gifttype.setText("\u5b9e\u7269\u5546\u54c1");
				
				layout01.setVisibility(View.VISIBLE);
				layout02.setVisibility(View.VISIBLE);
				layout03.setVisibility(View.VISIBLE);
				layout04.setVisibility(View.VISIBLE);
				layout05.setVisibility(View.VISIBLE);
				layout06.setVisibility(View.VISIBLE);
				layout07.setVisibility(View.VISIBLE);
				layout08.setVisibility(View.VISIBLE);
				layout09.setVisibility(View.VISIBLE);
				layout10.setVisibility(View.VISIBLE);
				layout11.setVisibility(View.VISIBLE);
				
			}
			// Type P is like C, but row 08 stays visible and its label text08 is replaced with a
			// string resource. A type other than C, G or P leaves every row as the layout set it.
			if(type.equals("P")){
				gifttype.setText("\u5145\u503c\u5361");
				
				layout01.setVisibility(View.VISIBLE);
				layout02.setVisibility(View.VISIBLE);
				layout03.setVisibility(View.VISIBLE);
				layout04.setVisibility(View.VISIBLE);
				layout05.setVisibility(View.VISIBLE);
				layout06.setVisibility(View.VISIBLE);
				layout07.setVisibility(View.GONE);
				layout08.setVisibility(View.VISIBLE);
				layout09.setVisibility(View.GONE);
				layout10.setVisibility(View.GONE);
				layout11.setVisibility(View.VISIBLE);
				
				text08.setText(getResources().getString(R.string.myjc_goodsexchangedetails_text12));
			}
		}
	}

}
