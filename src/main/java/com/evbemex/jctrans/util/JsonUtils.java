/*
 * Converts JSON response strings from the server into the app's model objects. Almost every
 * response is an envelope with "Action", "Result" and "Data". Most parsers copy Action and Result
 * first. When Result is exactly "True" they read Data as an array of entries, a single object or a
 * plain string; otherwise they store Data as error text through setErrDate. The methods are
 * static, keep no shared state and can be called in any order. Malformed JSON, and any required
 * key read with a get method, ends the call with a JSONException that reaches the caller. A few
 * parsers return a bare list or string instead of an envelope model.
 */
package com.evbemex.jctrans.util;

import android.annotation.SuppressLint;

import com.evbemex.jctrans.model.ActivityListQuery;
import com.evbemex.jctrans.model.AirLineQuery;
import com.evbemex.jctrans.model.AirPortC3Query;
import com.evbemex.jctrans.model.AssFeeQuery;
import com.evbemex.jctrans.model.BaseModel;
import com.evbemex.jctrans.model.ClientCase;
import com.evbemex.jctrans.model.CountryDetailQuery;
import com.evbemex.jctrans.model.CountryListQuery;
import com.evbemex.jctrans.model.CurrencyModel;
import com.evbemex.jctrans.model.DomeCityListQuery;
import com.evbemex.jctrans.model.DomesticIntroPage;
import com.evbemex.jctrans.model.ExchangeGift;
import com.evbemex.jctrans.model.ExchangeListQuery;
import com.evbemex.jctrans.model.FJFSXModel;
import com.evbemex.jctrans.model.FJFSXQuery;
import com.evbemex.jctrans.model.FJFSXQueryData;
import com.evbemex.jctrans.model.GiftGoodsTypeModel;
import com.evbemex.jctrans.model.GiftListQuery;
import com.evbemex.jctrans.model.HYSYModel;
import com.evbemex.jctrans.model.HYSYQuery;
import com.evbemex.jctrans.model.HYSYQueryData;
import com.evbemex.jctrans.model.HotPorts;
import com.evbemex.jctrans.model.NewsListQuery;
import com.evbemex.jctrans.model.QualityGloryListQuery;
import com.evbemex.jctrans.model.RateResult01;
import com.evbemex.jctrans.model.RateResult02;
import com.evbemex.jctrans.model.RateResult03;
import com.evbemex.jctrans.model.Register;
import com.evbemex.jctrans.model.RegisterCode;
import com.evbemex.jctrans.model.ResetPassword;
import com.evbemex.jctrans.model.ScopeList;
import com.evbemex.jctrans.model.ScoreListQuery;
import com.evbemex.jctrans.model.ServiceListQuery;
import com.evbemex.jctrans.model.ServiceSearchListQuery;
import com.evbemex.jctrans.model.SfFactorModel;
import com.evbemex.jctrans.model.SfFactorQuery;
import com.evbemex.jctrans.model.SfFactorQueryData;
import com.evbemex.jctrans.model.ShippingLineQuery;
import com.evbemex.jctrans.model.StateListQuery;
import com.evbemex.jctrans.model.Station;
import com.evbemex.jctrans.model.SubCategoryListQuery;
import com.evbemex.jctrans.model.Tab1ADPic;
import com.evbemex.jctrans.model.Tab3Coupon;
import com.evbemex.jctrans.model.Tab3Login;
import com.evbemex.jctrans.model.Tab3MemberInfo;
import com.evbemex.jctrans.model.Tab3Order;
import com.evbemex.jctrans.model.Tab3OrderDetails;
import com.evbemex.jctrans.model.TermShippingQuery;
import com.evbemex.jctrans.model.TermTradeQuery;
import com.evbemex.jctrans.model.VerQuery;
import com.evbemex.jctrans.model.WebViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains only static methods and no fields. Each call builds a new model from its own input
 * string and returns it, so one parse never affects another.
 */
public class JsonUtils {
	
	/**
	 * 礼品类型的解析类
	 */
	public static GiftGoodsTypeModel paraseGiftGoodsType(String data) throws JSONException{
		// The model is created before parsing because each list entry below is an inner-class
		// instance that can only be created through it.
		GiftGoodsTypeModel model = new GiftGoodsTypeModel();
		JSONObject json = new JSONObject(data);
		// The library's optString returns an empty string for a missing key, so a response without
		// Action gets an empty action here.
		model.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		// Result chooses the branch below. The check against "True" is exact and case-sensitive,
		// so a missing Result (read as an empty string) or a lower-case "true" both take the
		// failure path.
		model.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(model.getResult().equals("True")) {
			// optJSONArray returns null when Data is absent or is not an array. In that case the
			// loop is skipped and the model is returned with Result "True" and an empty list.
			JSONArray jarray = json.optJSONArray("Data");
			if(jarray!=null) {
				for(int i=0;i<jarray.length();i++) {
					// Entries are created through the outer model, so every item in its list is
					// bound to this response object.
					final GiftGoodsTypeModel.GiftGoodsTypeListModel temp = model.new GiftGoodsTypeListModel();
					// getJSONObject throws JSONException when an element is not an object. That
					// ends the whole parse, and entries already added are lost with the model.
					JSONObject jo = jarray.getJSONObject(i);
					// optInt returns 0 when ID is missing or not numeric, so an entry with id 0
					// can mean the field was absent.
					temp.setId(jo.optInt("ID"));
					temp.setGiftType(jo.optString("GiftGoodsType") == null ? "" : 
						jo.optString("GiftGoodsType"));
					model.getList().add(temp);
				}
				return model;
			}
		} else {
			// On failure the server's Data string becomes the error text. A missing Data gives an
			// empty error string.
			model.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return model;
	}
	
	/**
	 * Hot Ports的解析类
	 */
	public static HotPorts paraseHotPorts(String data) throws JSONException{
		HotPorts model = new HotPorts();
		JSONObject json = new JSONObject(data);
		model.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		model.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(model.getResult().equals("True")) {
			// Same envelope handling as the gift-type parser: a missing or non-array Data leaves a
			// successful model with no ports.
			JSONArray jarray = json.optJSONArray("Data");
			if(jarray!=null) {
				for(int i=0;i<jarray.length();i++) {
					final HotPorts.HotPortsData temp = model.new HotPortsData();
					JSONObject jo = jarray.getJSONObject(i);
					// Each port keeps the PortCN and PortENG strings side by side. Either one
					// becomes an empty string when its key is absent.
					temp.setPortCN(jo.optString("PortCN") == null ? "" : 
						jo.optString("PortCN"));
					temp.setPortENG(jo.optString("PortENG") == null ? "" : 
						jo.optString("PortENG"));
					model.getList().add(temp);
				}
				return model;
			}
		} else {
			model.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return model;
	}
	
	/**
	 * 程序版本类
	 */
	public static VerQuery paraseVerQuery(String data) throws JSONException {
		VerQuery model = new VerQuery();
		JSONObject json = new JSONObject(data);
		model.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		model.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(model.getResult().equals("True")) {
			// Here Data is read as a single object, not as an array, and it fills one
			// VerQueryData.
			JSONObject jo = json.optJSONObject("Data");
			final VerQuery.VerQueryData temp = model.new VerQueryData();
			// JSON keys are case-sensitive, so the value must arrive under "AppOs" with exactly
			// this capitalisation.
			temp.setAppOS(jo.optString("AppOs") == null ? "" : jo.optString("AppOs"));
			temp.setApplink(jo.optString("AppLink") == null ? "" : jo.optString("AppLink"));
			temp.setAppVerName(jo.optString("AppVerName") == null ? "" : jo.optString("AppVerName"));
			temp.setAppUpdate(jo.optString("AppUpdate") == null ? "" : jo.optString("AppUpdate"));
			// A single data object is attached through setData instead of being added to a list.
			model.setData(temp);
		} else {
			model.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return model;
	}
	
	/**
	 * 子分类列表的解析类
	 */
	public static SubCategoryListQuery paraseSubCategoryListQuery(String data) throws JSONException {
		SubCategoryListQuery model = new SubCategoryListQuery();
		JSONObject json = new JSONObject(data);
		model.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		model.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(model.getResult().equals("True")) {
			JSONArray jarray = json.optJSONArray("Data");
			if(jarray!=null) {
				for(int i=0;i<jarray.length();i++) {
					final SubCategoryListQuery.SubCategoryListQueryData temp = model.new SubCategoryListQueryData();
					// optJSONObject is used for elements here, so an element that is not an object
					// gives null instead of an exception at this step.
					JSONObject jo = jarray.optJSONObject(i);
					// ServiceId is numeric and defaults to 0 when absent or not a number.
					// ServiceName defaults to an empty string.
					temp.setServiceId(jo.optInt("ServiceId"));
					temp.setServiceName(jo.optString("ServiceName") == null ? "" : jo.optString("ServiceName"));
					model.getList().add(temp);
				}
				return model;
			}
		} else {
			model.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return model;
	}
	
	/**
	 * 兑换记录列表的解析类
	 */
	public static ExchangeListQuery paraseExchangeListQuery(String data) throws JSONException {
		ExchangeListQuery model = new ExchangeListQuery();
		JSONObject json = new JSONObject(data);
		model.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		model.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(model.getResult().equals("True")) {
			JSONArray jarray = json.optJSONArray("Data");
			if(jarray!=null) {
				for(int i=0;i<jarray.length();i++) {
					final ExchangeListQuery.ExchangeListQueryData temp = model.new ExchangeListQueryData();
					JSONObject jo = jarray.optJSONObject(i);
					// Every text field of an exchange record falls back to an empty string. The
					// two numeric fields below, GiftScore and ExchangeStatus, use optInt and fall
					// back to 0.
					temp.setExaddress(jo.optString("ExAddress") == null ? "" : jo.optString("ExAddress"));
					temp.setExcellno(jo.optString("ExCellNo") == null ? "" : jo.optString("ExCellNo"));
					temp.setExchangedate(jo.optString("ExchangeDate") == null ? "" : jo.optString("ExchangeDate"));
					temp.setExchangeid(jo.optString("ExchangeId") == null ? "" : jo.optString("ExchangeId"));
					temp.setExcontactname(jo.optString("ExContactName") == null ? "" : jo.optString("ExContactName"));
					temp.setExpostcode(jo.optString("ExPostCode") == null ? "" : jo.optString("ExPostCode"));
					temp.setGiftname(jo.optString("GiftName") == null ? "" : jo.optString("GiftName"));
					// optInt also converts numeric strings, so a GiftScore sent as "300" is stored
					// as 300.
					temp.setGiftscore(jo.optInt("GiftScore"));
					temp.setGifttype(jo.optString("GiftType") == null ? "" : jo.optString("GiftType"));
					temp.setMemo(jo.optString("Memo") == null ? "" : jo.optString("Memo"));
					// ExchangeStatus is stored as a plain int code. This parser does not map it to
					// any meaning.
					temp.setExchangeStatus(jo.optInt("ExchangeStatus"));
					model.getList().add(temp);
				}
				return model;
			}
		} else {
			model.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return model;
	}
	
	/**
	 * 积分记录列表的解析类
	 */
	public static ScoreListQuery paraseScoreListQuery(String data) throws JSONException {
		ScoreListQuery model = new ScoreListQuery();
		JSONObject json = new JSONObject(data);
		model.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		model.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(model.getResult().equals("True")) {
			JSONArray jarray = json.optJSONArray("Data");
			if(jarray!=null) {
				for(int i=0;i<jarray.length();i++) {
					final ScoreListQuery.ScoreListQueryData temp = model.new ScoreListQueryData();
					JSONObject jo = jarray.optJSONObject(i);
					// Dates are copied as raw text with no parsing or format check, so the model
					// keeps whatever the server sends.
					temp.setEndDate(jo.optString("EndDate") == null ? "" : jo.optString("EndDate"));
					temp.setMemo(jo.optString("Memo") == null ? "" : jo.optString("Memo"));
					temp.setStartDate(jo.optString("StartDate") == null ? "" : jo.optString("StartDate"));
					temp.setTypeName(jo.optString("TypeName") == null ? "" : jo.optString("TypeName"));
					// optInt truncates toward zero: a Score of 12.7, or the string "12.7", is
					// stored as 12. A missing score becomes 0.
					temp.setScore(jo.optInt("Score"));
					model.getList().add(temp);
				}
				return model;
			}
		} else {
			model.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return model;
	}
	
	/**
	 * 兑换礼品的解析类
	 */
	public static ExchangeGift paraseExchangeGift(String data) throws JSONException {
		ExchangeGift model = new ExchangeGift();
		JSONObject json = new JSONObject(data);
		model.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		model.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(model.getResult().equals("True")) {
			// On success Data is taken as a plain string message, not as a nested object or array.
			model.setData(json.optString("Data") == null ? "" : json.optString("Data"));
		} else {
			model.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return model;
	}
	
	/**
	 * 礼品列表的解析类
	 */
	public static GiftListQuery paraseGiftListQuery(String data) throws JSONException {
		GiftListQuery model = new GiftListQuery();
		JSONObject json = new JSONObject(data);
		model.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		model.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(model.getResult().equals("True")) {
			// pageIndex is read only on success, from a lower-case key unlike the capitalised
			// envelope keys. optInt makes it 0 when the response has none.
			model.setPageIndex(json.optInt("pageIndex"));
			JSONArray jarray = json.optJSONArray("Data");
			if(jarray!=null) {
				for(int i=0;i<jarray.length();i++) {
					JSONObject jo = jarray.optJSONObject(i);
					final GiftListQuery.GiftListQueryData temp = model.new GiftListQueryData();
					// CostScore and RealValue are ints, so a fractional value such as 9.9 is
					// truncated to 9.
					temp.setCostScore(jo.optInt("CostScore"));
					temp.setRealValue(jo.optInt("RealValue"));
					temp.setGiftGoodsType(jo.optString("GiftGoodsType") == null ? "" : jo.optString("GiftGoodsType"));
					temp.setGiftId(jo.optString("GiftId") == null ? "" : jo.optString("GiftId"));
					temp.setName(jo.optString("Name") == null ? "" : jo.optString("Name"));
					temp.setPicUrl(jo.optString("PicUrl") == null ? "" : jo.optString("PicUrl"));
					temp.setRichUrl(jo.optString("RichUrl") == null ? "" : jo.optString("RichUrl"));
					temp.setType(jo.optString("Type") == null ? "" : jo.optString("Type"));
					// The four numbered picture fields are copied independently. Any absent one
					// becomes an empty string without affecting the others.
					temp.setPicUrl1(jo.optString("PicUrl1") == null ? "" : jo.optString("PicUrl1"));
					temp.setPicUrl2(jo.optString("PicUrl2") == null ? "" : jo.optString("PicUrl2"));
					temp.setPicUrl3(jo.optString("PicUrl3") == null ? "" : jo.optString("PicUrl3"));
					temp.setPicUrl4(jo.optString("PicUrl4") == null ? "" : jo.optString("PicUrl4"));
					// Status is read as an int and becomes 0 when absent.
					temp.setStatus(jo.optInt("Status"));
					model.getList().add(temp);
				}
				return model;
			}
		} else {
			model.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return model;
	}
	
	/**
	 * 活动列表的解析类
	 */
	public static ActivityListQuery paraseActivityListQuery(String data) throws JSONException {
		ActivityListQuery model = new ActivityListQuery();
		JSONObject json = new JSONObject(data);
		model.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		model.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(model.getResult().equals("True")) {
			JSONArray jarray = json.optJSONArray("Data");
			if(jarray!=null) {
				for(int i=0;i<jarray.length();i++) {
					final ActivityListQuery.ActivityListQueryData temp = model.new ActivityListQueryData();
					JSONObject jo = jarray.optJSONObject(i);
					// ActId is numeric with a fallback of 0. The date is kept as the raw InputDate
					// string.
					temp.setActId(jo.optInt("ActId"));
					temp.setInputDate(jo.optString("InputDate") == null ? "" : jo.optString("InputDate"));
					temp.setName(jo.optString("Name") == null ? "" : jo.optString("Name"));
					temp.setRichUrl(jo.optString("RichUrl") == null ? "" : jo.optString("RichUrl"));
					model.getList().add(temp);
				}
				return model;
			}
		} else {
			model.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return model;
	}
	
	/**
	 * 重新验证密码的接口类
	 */
	public static ResetPassword paraseResetPassword(String data) throws JSONException{
		ResetPassword model = new ResetPassword();
		JSONObject json = new JSONObject(data);
		model.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		model.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(model.getResult().equals("True")) {
			// Both branches read the same Data key. Only the setter differs, so whether that text
			// means success or an error is known only from Result.
			model.setData(json.optString("Data") == null ? "" : json.optString("Data"));
		} else {
			model.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return model;
	}
	
	/**
	 * 注册解析类
	 */
	public static Register paraseRegister(String data) throws JSONException{
		Register model = new Register();
		JSONObject json = new JSONObject(data);
		model.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		model.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(model.getResult().equals("True")) {
			// Success keeps Data as a plain string through setData. Failure keeps it as error text
			// below.
			model.setData(json.optString("Data") == null ? "" : json.optString("Data"));
		} else {
			model.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return model;
	}
	
	/**
	 * 验证码解析类
	 */
	public static RegisterCode paraseRegisterCode(String data) throws JSONException{
		RegisterCode model = new RegisterCode();
		JSONObject json = new JSONObject(data);
		model.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		model.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(model.getResult().equals("True")) {
			// Same two-way split as the register parser: the Data string goes to setData when
			// Result is "True" and to setErrDate otherwise.
			model.setData(json.optString("Data") == null ? "" : json.optString("Data"));
		} else {
			model.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return model;
	}
	
	/**
	 * 提交某个方案的解析类
	 */
	public static String paraseTab3CheckOut(String data) throws JSONException {
		// Neither Result nor Action is checked. The Data string is returned whatever the outcome,
		// so the caller gets a success payload and a failure message in the same form.
		JSONObject json = new JSONObject(data);
		// A response without Data returns an empty string.
		return json.optString("Data") == null ? "" : json.optString("Data");
	}
	
	/**
	 * Tab3那个简单的优惠券界面的解析类
	 */
	public static Tab3Coupon paraseTab3CP(String data) throws JSONException {
		Tab3Coupon model = new Tab3Coupon();
		JSONObject json = new JSONObject(data);
		model.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		model.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(model.getResult().equals("True")) {
			// getJSONArray throws JSONException when Data is missing or not an array. A "True"
			// response without a list therefore fails the whole call, where the optJSONArray
			// parsers above return an empty list.
			JSONArray jarray = json.getJSONArray("Data");
			if(jarray!=null) {
				for(int i=0;i<jarray.length();i++) {
					JSONObject jo = jarray.getJSONObject(i);
					final Tab3Coupon.CouponData date = model.new CouponData();
					date.setCouponcode(jo.optString("CouponCode") == null ? "" : jo.optString("CouponCode"));
					// CouponState and RealValue are ints and become 0 when absent. The coupon
					// code, dates, job number and memo stay strings.
					date.setCouponState(jo.optInt("CouponState"));
					date.setEndDate(jo.optString("EndDate") == null ? "" : jo.optString("EndDate"));
					date.setJobNo(jo.optString("JobNo") == null ? "" : jo.optString("JobNo"));
					date.setMemo(jo.optString("Memo") == null ? "" : jo.optString("Memo"));
					date.setRealValue(jo.optInt("RealValue"));
					date.setStartDate(jo.optString("StartDate") == null ? "" : jo.optString("StartDate"));
					model.getList().add(date);
				}
				
				return model;
			}
		} else {
			model.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return model;
	}


	/**
	 * Tab3订单详情界面的解析类
	 */
	public static Tab3OrderDetails paraseTab3ODD(String data) throws JSONException {
		Tab3OrderDetails model = new Tab3OrderDetails();
		JSONObject json = new JSONObject(data);
		model.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		model.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(model.getResult().equals("True")) {
			// As in the coupon parser, Data must be an array here, or the call ends with
			// JSONException.
			JSONArray jarray = json.getJSONArray("Data");
			if(jarray!=null) {
				for(int i=0;i<jarray.length();i++) {
					JSONObject jo = jarray.getJSONObject(i);
					final Tab3OrderDetails.Tab3OrderDetailsDate date = model.new Tab3OrderDetailsDate();
					// JobId is read with optLong, so ids beyond the int range keep their full
					// value. A missing id becomes 0.
					date.setJobId(jo.optLong("JobId"));
					date.setOpDate(jo.optString("OpDate") == null ? "" : jo.optString("OpDate"));
					date.setPointName(jo.optString("PointName") == null ? "" : jo.optString("PointName"));
					model.getList().add(date);
				}
				
				return model;
			}
		} else {
			model.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return model;
	}
	
	/**
	 * Tab3订单列表的解析类
	 */
	public static Tab3Order paraseTab3OD(String data) throws JSONException {
		Tab3Order model = new Tab3Order();
		JSONObject json = new JSONObject(data);
		model.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		model.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(model.getResult().equals("True")) {
			// Data must be an array. Each element becomes one order row in the model's list, in
			// server order.
			JSONArray jarray = json.getJSONArray("Data");
			if(jarray!=null) {
				for(int i=0;i<jarray.length();i++) {
					JSONObject jo = jarray.getJSONObject(i);
					final Tab3Order.OrderDate date = model.new OrderDate();
					// JobId is a long with a fallback of 0, while JobNo is kept as separate text.
					date.setJobId(jo.optLong("JobId"));
					date.setJobNO(jo.optString("JobNo") == null ? "" : jo.optString("JobNo"));
					date.setJobType(jo.optString("JobType") == null ? "" : jo.optString("JobType"));
					date.setStartStation(jo.optString("StartStation") == null ? "" : jo.optString("StartStation"));
					date.setEndStation(jo.optString("EndStation") == null ? "" : jo.optString("EndStation"));
					date.setJobDate(jo.optString("JobDate") == null ? "" : jo.optString("JobDate"));
					date.setStatus(jo.optString("Status") == null ? "" : jo.optString("Status"));
					// PkgNum is an int and becomes 0 when missing.
					date.setPkgNum(jo.optInt("PkgNum"));
					// optDouble returns NaN, not 0, when Measurement, GrossWeight or
					// ChargeableWeight is missing or not numeric, so these three values can be NaN
					// in the model.
					date.setMeasurement(jo.optDouble("Measurement"));
					date.setGrossweight(jo.optDouble("GrossWeight"));
					date.setChargeableWeight(jo.optDouble("ChargeableWeight"));
					date.setMasterNO(jo.optString("MasterNo") == null ? "" : jo.optString("MasterNo"));
					model.getList().add(date);
				}
				
				return model;
			}
		} else {
			model.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return model;
	}
	
	/**
	 * 货币列表的解析类
	 */
	public static CurrencyModel currency(String data) throws JSONException {
		CurrencyModel model = new CurrencyModel();
		JSONObject json = new JSONObject(data);
		model.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		model.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(model.getResult().equals("True")) {
			// getJSONArray makes an array-typed Data mandatory on success. Otherwise JSONException
			// leaves the method.
			JSONArray jarray = json.getJSONArray("Data");
			if(jarray!=null) {
				for(int i=0;i<jarray.length();i++) {
					JSONObject jo = jarray.getJSONObject(i);
					final CurrencyModel.Currency currency = model.new Currency();
					// These currency fields are stored straight from optString. A missing key
					// still gives an empty string, as in the guarded calls elsewhere.
					currency.setCountryCn(jo.optString("CountryCn"));
					currency.setCurrencyCn(jo.optString("CurrencyCn"));
					currency.setCurrencyEn(jo.optString("CurrencyEn"));
					currency.setCurrencyShort(jo.optString("CurrencyShort"));
					currency.setCurrencySymbol(jo.optString("CurrencySymbol"));
					currency.setCurrencyRemark(jo.optString("CurrencyRemark"));
					model.getList().add(currency);
				}
				
				return model;
			}
		} else {
			model.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return model;
	}
	
	/**
	 * Tab1广告图片的解析类
	 */
	public static List<Tab1ADPic> paraseTab1AD(String data) throws JSONException {
		// Returns a bare list instead of an envelope model, so a failed response carries no error
		// text: the caller only sees an empty list.
		List<Tab1ADPic> list = new ArrayList<Tab1ADPic>();
		// Prints the list size to standard output. The list has just been created, so the value
		// printed here is always 0.
		System.out.println(list.size());
		JSONObject json = new JSONObject(data);
		// Result falls back to an empty string here. Any value other than "True" skips parsing and
		// leaves the list empty.
		String result = json.optString("Result") == null ? "" : json.optString("Result");
		if(result.equals("True")) {
			// A successful response must hold Data as an array, or getJSONArray throws out of the
			// method.
			JSONArray jarray = json.getJSONArray("Data");
			if(jarray!=null) {
				for(int i=0;i<jarray.length();i++) {
					JSONObject jo = jarray.getJSONObject(i);
					final Tab1ADPic model = new Tab1ADPic();
					model.setUrl(jo.optString("Url") == null ? "" : jo.optString("Url"));
					model.setRichUrl(jo.optString("RichUrl") == null ? "" : jo.optString("RichUrl"));
					model.setName(jo.optString("Name") == null ? "" : jo.optString("Name"));
					// Order is kept as text, so sorting by it later compares strings unless the
					// caller converts it.
					model.setOrder(jo.optString("Order") == null ? "" : jo.optString("Order"));
					list.add(model);
				}
			}
		}
		return list;
	}
	
	/**
	 * Tab3PwdChange的解析类
	 */
	public static BaseModel paraseTab3PwdChange(String data) throws JSONException {
		// Uses the plain base model, because this response carries no payload beyond the envelope.
		BaseModel model = new BaseModel();
		JSONObject json = new JSONObject(data);
		model.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		model.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		// Success sets nothing beyond Action and Result. Only a failure copies Data, as the error
		// text.
		if(!model.getResult().equals("True")) {
			model.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return model;
	}
	
	/**
	 * Tab3MemberInfo的解析类
	 */
	public static Tab3MemberInfo paraseTab3MemberInfo(String data) throws JSONException {
		Tab3MemberInfo model = new Tab3MemberInfo();
		JSONObject json = new JSONObject(data);
		model.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		model.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(model.getResult().equals("True")) {
			// Data is read as a single object, and its fields are set directly on the returned
			// model rather than on an inner data object.
			JSONObject jo = json.optJSONObject("Data");
			model.setMemberId(jo.optString("MemberId") == null ? "" : jo.optString("MemberId"));
			model.setMemberName(jo.optString("MemberName") == null ? "" : jo.optString("MemberName"));
			model.setMemberCompany(jo.optString("MemberCompany") == null ? "" : jo.optString("MemberCompany"));
			model.setLevel(jo.optString("Level") == null ? "" : jo.optString("Level"));
			model.setCell(jo.optString("Cell") == null ? "" : jo.optString("Cell"));
			model.setInvite(jo.optString("Invite") == null ? "" : jo.optString("Invite"));
			// Score is stored as a string here, unlike the int scores in the gift and score-record
			// parsers.
			model.setScroe(jo.optString("Score") == null ? "" : jo.optString("Score"));
		} else {
			model.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return model;
	}
	
	/**
	 * Tab3Login的解析类
	 */
	public static Tab3Login paraseTab3Login(String data) throws JSONException {
		Tab3Login model = new Tab3Login();
		JSONObject json = new JSONObject(data);
		model.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		model.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(model.getResult().equals("True")) {
			JSONObject jo = json.optJSONObject("Data");
			// Unlike the member-info parser, a missing or non-object Data is handled: the model
			// then has Result "True" and no LoginData set.
			if(jo != null){
				final Tab3Login.LoginData temp = model.new LoginData();
				temp.setCell(jo.optString("Cell") == null ? "" : jo.optString("Cell"));
				// The value under "MId" is stored through the entry's setData.
				temp.setData(jo.optString("MId") == null ? "" : jo.optString("MId"));
				// The score is kept as text, matching the member-info parser.
				temp.setScore(jo.optString("Score") == null ? "" : jo.optString("Score"));
				model.setModel(temp);
			}
		} else {
			model.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return model;
	}
	
	/**
	 * Country Detail Query的解析类
	 */
	public static CountryDetailQuery paraseCDQ(String data) throws JSONException {
		CountryDetailQuery countryDetailQuery = new CountryDetailQuery();
		JSONObject json = new JSONObject(data);
		countryDetailQuery.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		countryDetailQuery.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(countryDetailQuery.getResult().equals("True")) {
			// On success Data is kept as a single string through setData, with no further parsing
			// of its content.
			countryDetailQuery.setData(json.optString("Data") == null ? "" : json.optString("Data"));
		} else {
			countryDetailQuery.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return countryDetailQuery;
	}
	
	/**
	 * Country List Query的解析类
	 */
	public static CountryListQuery paraseCLQ(String data) throws JSONException {
		CountryListQuery countryListQuery = new CountryListQuery();
		JSONObject json = new JSONObject(data);
		countryListQuery.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		countryListQuery.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(countryListQuery.getResult().equals("True")) {
			// Data is required as an array on success. A missing or mistyped Data raises
			// JSONException.
			JSONArray jarray = json.getJSONArray("Data");
			if(jarray !=null) {
				for(int i=0;i<jarray.length();i++) {
					JSONObject jo = jarray.getJSONObject(i);
					final CountryListQuery.CountryListQueryData countryListQueryData = countryListQuery.new CountryListQueryData();
					// getInt throws JSONException when CountryId is absent or not numeric, so one
					// bad entry ends the whole list. A numeric string such as "86" is still
					// accepted and converted to 86.
					countryListQueryData.setCountryId(jo.getInt("CountryId"));
					countryListQueryData.setNameChn(jo.optString("NameChn") == null ? "" : jo.optString("NameChn"));
					countryListQueryData.setNameEng(jo.optString("NameEng") == null ? "" : jo.optString("NameEng"));
					// Order is kept as a string, not as a number.
					countryListQueryData.setOrder(jo.optString("Order") == null ? "" : jo.optString("Order"));
					countryListQueryData.setCountryFlag(jo.optString("CountryFlag") == null ? "" : jo.optString("CountryFlag"));
					countryListQuery.getList().add(countryListQueryData);
				}
				return countryListQuery;
			}
		} else {
			countryListQuery.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return countryListQuery;
	}
	
	/**
	 * State List Query的解析类
	 */
	public static StateListQuery paraseSLQ(String data) throws JSONException {
		StateListQuery stateListQuery = new StateListQuery();
		JSONObject json = new JSONObject(data);
		stateListQuery.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		stateListQuery.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(stateListQuery.getResult().equals("True")) {
			// Data must be an array, read the same way as in the country list.
			JSONArray jarray = json.getJSONArray("Data");
			if(jarray !=null) {
				for(int i=0;i<jarray.length();i++) {
					JSONObject jo = jarray.getJSONObject(i);
					final StateListQuery.StateListQueryData stateListQueryData = stateListQuery.new StateListQueryData();
					// StateId uses getInt, so a missing id ends the parse with JSONException
					// instead of defaulting to 0.
					stateListQueryData.setStateId(jo.getInt("StateId"));
					stateListQueryData.setNameChn(jo.optString("NameChn") == null ? "" : jo.optString("NameChn"));
					stateListQueryData.setNameEng(jo.optString("NameEng") == null ? "" : jo.optString("NameEng"));
					stateListQueryData.setOrder(jo.optString("Order") == null ? "" : jo.optString("Order"));
					stateListQuery.getList().add(stateListQueryData);
				}
				return stateListQuery;
			}
		} else {
			stateListQuery.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return stateListQuery;
	}
	
	/**
	 * Domestic City List Query的解析类
	 */
	public static DomeCityListQuery paraseDLQ(String data) throws JSONException {
		DomeCityListQuery cityListQuery = new DomeCityListQuery();
		JSONObject json = new JSONObject(data);
		cityListQuery.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		cityListQuery.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(cityListQuery.getResult().equals("True")) {
			// Each array element becomes one city row, in the order the server sends.
			JSONArray jarray = json.getJSONArray("Data");
			if(jarray !=null) {
				for(int i=0;i<jarray.length();i++) {
					JSONObject jo = jarray.getJSONObject(i);
					final DomeCityListQuery.DomeCityListQueryData cityListQueryData = cityListQuery.new DomeCityListQueryData();
					// CityId is required in the same way: getInt throws on a missing value, while
					// the name and order fields default to empty strings.
					cityListQueryData.setCityId(jo.getInt("CityId"));
					cityListQueryData.setNameChn(jo.optString("NameChn") == null ? "" : jo.optString("NameChn"));
					cityListQueryData.setNameEng(jo.optString("NameEng") == null ? "" : jo.optString("NameEng"));
					cityListQueryData.setOrder(jo.optString("Order") == null ? "" : jo.optString("Order"));
					cityListQuery.getList().add(cityListQueryData);
				}
				return cityListQuery;
			}
		} else {
			cityListQuery.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return cityListQuery;
	}
	
	/**
	 * 国内介绍的解析类
	 */
	public static DomesticIntroPage paraseDIP(String data) throws JSONException {
		DomesticIntroPage domesticIntroPage = new DomesticIntroPage();
		JSONObject json = new JSONObject(data);
		domesticIntroPage.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		domesticIntroPage.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(domesticIntroPage.getResult().equals("True")) {
			// The success payload is the Data string itself, stored without interpretation.
			domesticIntroPage.setData(json.optString("Data") == null ? "" : json.optString("Data"));
		} else {
			domesticIntroPage.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return domesticIntroPage;
	}

	/**
	 * 质量荣誉的解析类
	 */
	public static QualityGloryListQuery paraseQGLQ(String data) throws JSONException {
		QualityGloryListQuery gloryListQuery = new QualityGloryListQuery();
		JSONObject json = new JSONObject(data);
		gloryListQuery.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		gloryListQuery.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(gloryListQuery.getResult().equals("True")) {
			// Data is required as an array. Each element only needs a Title.
			JSONArray jarray = json.getJSONArray("Data");
			if(jarray!=null) {
				for(int i = 0 ; i < jarray.length() ; i++) {
					JSONObject jo = jarray.getJSONObject(i);
					final QualityGloryListQuery.QualityGloryListQueryData item = gloryListQuery.new QualityGloryListQueryData();
					// Only the Title of each honour entry is copied. Other keys in the element are
					// ignored.
					item.setTitle(jo.optString("Title") == null ? "" : jo.optString("Title"));
					gloryListQuery.getList().add(item);
				}
				return gloryListQuery;
			}
		} else {
			gloryListQuery.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return gloryListQuery;
	}
	
	/**
	 * 新闻资料的解析类
	 */
	public static NewsListQuery parseNLQ(String data) throws JSONException {
		// The text is parsed before the model exists, so malformed input throws before any model
		// is created.
		JSONObject json = new JSONObject(data);
		final NewsListQuery newlistQuery = new NewsListQuery();
		newlistQuery.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		newlistQuery.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(newlistQuery.getResult().equals("True")) {
			JSONArray jarray = json.getJSONArray("Data");
			if(jarray != null) {
				for(int i=0;i<jarray.length();i++) {
					JSONObject jo = jarray.getJSONObject(i);
					final NewsListQuery.NewsListQueryData item = newlistQuery.new NewsListQueryData();
					// NewsId becomes 0 when absent or non-numeric. The title falls back to an
					// empty string.
					item.setNewId(jo.optInt("NewsId"));
					item.setNewTitle(jo.optString("NewsTitle") == null ? "" : jo.optString("NewsTitle"));
					newlistQuery.getList().add(item);
				}
				return newlistQuery;
			}
		} else {
			newlistQuery.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return newlistQuery;
	}
	
	/**
	 * 船司类
	 */
	public static ShippingLineQuery parseUtil01(String data) throws JSONException{
		JSONObject json = new JSONObject(data);
		final ShippingLineQuery lineQuery = new ShippingLineQuery();
		lineQuery.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		lineQuery.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		// pageIndex and pageSize are copied before Result is checked, so a failure response still
		// reports them. Absent values become 0.
		lineQuery.setPageIndex(json.optInt("pageIndex"));
		lineQuery.setPageSize(json.optInt("pageSize"));
		if(lineQuery.getResult().equals("True")) {
			// On success Data must be an array, or the method throws JSONException.
			JSONArray jarray = json.getJSONArray("Data");
			if(jarray != null) {
				for(int i=0;i<jarray.length();i++) {
					final ShippingLineQuery.ShippingLineQueryDate sData = lineQuery.new ShippingLineQueryDate();
					JSONObject jo = jarray.getJSONObject(i);
					sData.setChnName(jo.optString("ChnName") == null ? "" : jo.optString("ChnName"));
					sData.setEngName(jo.optString("EngName") == null ? "" : jo.optString("EngName"));
					sData.setLogo(jo.optString("Logo") == null ? "" : jo.optString("Logo"));
					sData.setCode(jo.optString("Code") == null ? "" : jo.optString("Code"));
					// ID is stored as a string here, unlike the numeric ids read with optInt in
					// other parsers.
					sData.setID(jo.optString("ID") == null ? "" : jo.optString("ID"));
					lineQuery.getList().add(sData);
				}
				return lineQuery;
			}
		} else {
			lineQuery.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return lineQuery;
	}
	
	/**
	 * 航空公司类
	 */
	public static AirLineQuery parseUitl02(String data) throws JSONException{
		final AirLineQuery airLineQuery = new AirLineQuery();
		JSONObject json = new JSONObject(data);
		airLineQuery.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		airLineQuery.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		// Paging values are read whatever the Result is, and default to 0.
		airLineQuery.setPageIndex(json.optInt("pageIndex"));
		airLineQuery.setPageSize(json.optInt("pageSize"));
		if(airLineQuery.getResult().equals("True")) {
			JSONArray jarray = json.getJSONArray("Data");
			if(jarray != null) {
				for(int i=0;i<jarray.length();i++) {
					final AirLineQuery.AirLineQueryData sData = airLineQuery.new AirLineQueryData();
					JSONObject jo = jarray.getJSONObject(i);
					sData.setChnName(jo.optString("ChnName") == null ? "" : jo.optString("ChnName"));
					sData.setEngName(jo.optString("EngName") == null ? "" : jo.optString("EngName"));
					// Code2 and Code3 are copied as separate strings. Either one may be empty when
					// the server omits it.
					sData.setCode2(jo.optString("Code2") == null ? "" : jo.optString("Code2"));
					sData.setCode3(jo.optString("Code3") == null ? "" : jo.optString("Code3"));
					airLineQuery.getList().add(sData);
				}
				return airLineQuery;
			}
		} else {
			airLineQuery.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return airLineQuery;
	}
	
	/**
	 * 机场类
	 */
	public static AirPortC3Query parseUitl03(String data) throws JSONException{
		final AirPortC3Query airPortC3Query = new AirPortC3Query();
		JSONObject json = new JSONObject(data);
		airPortC3Query.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		airPortC3Query.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		// As in the other paged parsers, paging is copied before the success check.
		airPortC3Query.setPageIndex(json.optInt("pageIndex"));
		airPortC3Query.setPageSize(json.optInt("pageSize"));
		if(airPortC3Query.getResult().equals("True")) {
			JSONArray jarray = json.getJSONArray("Data");
			if(jarray != null) {
				for(int i=0;i<jarray.length();i++) {
					final AirPortC3Query.AirPortC3QueryData sData = airPortC3Query.new AirPortC3QueryData();
					JSONObject jo = jarray.getJSONObject(i);
					sData.setCityChn(jo.optString("CityChn") == null ? "" : jo.optString("CityChn"));
					sData.setCityEng(jo.optString("CityEng") == null ? "" : jo.optString("CityEng"));
					sData.setNationChn(jo.optString("NationChn") == null ? "" : jo.optString("NationChn"));
					sData.setNationEng(jo.optString("NationEng") == null ? "" : jo.optString("NationEng"));
					// Each airport row holds city and nation names plus Code3, all with
					// empty-string fallbacks.
					sData.setCode3(jo.optString("Code3") == null ? "" : jo.optString("Code3"));
					airPortC3Query.getList().add(sData);
				}
				return airPortC3Query;
			}
		} else {
			airPortC3Query.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return airPortC3Query;
	}
	
	/**
	 * 按Key分组的系数列表
	 */
	@SuppressLint("NewApi")
	public static SfFactorModel parseUitl05(String data) throws JSONException{
		SfFactorModel model = new SfFactorModel();
		List<SfFactorQuery> list = new ArrayList<SfFactorQuery>();
		// One MyData holder is created up front. It is attached to the model only on success, and
		// its group list is set only after every group has parsed.
		SfFactorModel.MyData mydata = model.new MyData();
		JSONObject json = new JSONObject(data);
		model.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		model.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		
		if(model.getResult().equals("True")) {

			// Data must be an array of groups. A missing or mistyped Data throws JSONException.
			JSONArray jarray = json.getJSONArray("Data");
			
			if(jarray != null) {

				for(int i=0;i<jarray.length();i++) {

					// Each element of Data is one group: a Key plus its own List of factor rows,
					// which gives a two-level result.
					SfFactorQuery sfFactorQuery = new SfFactorQuery();
					JSONObject jsonChild = jarray.getJSONObject(i);
					sfFactorQuery.setKey(jsonChild.optString("Key"));
					// optJSONArray reads the group's rows from the key "List".
					JSONArray jsonArray = jsonChild.optJSONArray("List");
					// Writes the key followed directly by the row count to standard output. For
					// example, key "A" with 3 rows prints "A3".
					System.out.println(jsonChild.optString("Key")+jsonArray.length());
					List<SfFactorQueryData> childList = new ArrayList<SfFactorQueryData>();
					for(int j=0;j<jsonArray.length();j++){
						JSONObject jo = jsonArray.getJSONObject(j);
						SfFactorQueryData sData = new SfFactorQueryData();
						// Factor becomes text. A value of -1 becomes an empty string; any other
						// number is appended to "" as a double, so 2 becomes "2.0" and 0.85
						// becomes "0.85". A missing Factor gives NaN, which becomes "NaN".
						sData.setFactor(jo.optDouble("Factor")==-1?"":""+jo.optDouble("Factor"));
						sData.setNameChn(jo.optString("NameChn") == null ? "" : jo.optString("NameChn"));
						sData.setNameEng(jo.optString("NameEng") == null ? "" : jo.optString("NameEng"));
						sData.setPackage(jo.optString("Package") == null ? "" : jo.optString("Package"));
						childList.add(sData);
					}
					// Rows are attached to the group only after the inner loop finishes. An
					// exception midway leaves the method, so no partial group reaches the caller.
					sfFactorQuery.setList(childList);
					list.add(sfFactorQuery);
				}
				// The finished groups keep the order of the Data array.
				mydata.setList(list);
			}
			model.setData(mydata);
		} else {
			model.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return model;
	}
	/**
	 * Parses the same grouped shape as the factor list, with Data as an array of Key plus List
	 * groups. Each row here holds three Shipping text fields instead of a factor.
	 */
	@SuppressLint("NewApi")
	public static HYSYModel parseUitlHYSY(String data) throws JSONException{
		HYSYModel model = new HYSYModel();
		List<HYSYQuery> list = new ArrayList<HYSYQuery>();
		// The holder is attached below even if the group list stays empty.
		HYSYModel.MyData mydata = model.new MyData();
		JSONObject json = new JSONObject(data);
		model.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		model.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		
		if(model.getResult().equals("True")) {

			// A successful response must have Data as an array, or JSONException leaves the
			// method.
			JSONArray jarray = json.getJSONArray("Data");
			
			if(jarray != null) {

				for(int i=0;i<jarray.length();i++) {

					HYSYQuery sfFactorQuery = new HYSYQuery();
					JSONObject jsonChild = jarray.getJSONObject(i);
					sfFactorQuery.setKey(jsonChild.optString("Key"));
					JSONArray jsonArray = jsonChild.optJSONArray("List");
					// Prints each group's key followed by its row count to standard output.
					System.out.println(jsonChild.optString("Key")+jsonArray.length());
					List<HYSYQueryData> childList = new ArrayList<HYSYQueryData>();
					for(int j=0;j<jsonArray.length();j++){
						JSONObject jo = jsonArray.getJSONObject(j);
						HYSYQueryData sData = new HYSYQueryData();
						// Each shipping field falls back to an empty string when its key is
						// missing from the row.
						sData.setShippingShort(jo.optString("ShippingShort") == null ? "" : jo.optString("ShippingShort"));
						sData.setShippingFull(jo.optString("ShippingFull") == null ? "" : jo.optString("ShippingFull"));
						sData.setShippingContent(jo.optString("ShippingContent") == null ? "" : jo.optString("ShippingContent"));
						childList.add(sData);
					}
					sfFactorQuery.setList(childList);
					list.add(sfFactorQuery);
				}
				mydata.setList(list);
			}
			model.setData(mydata);
		} else {
			model.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return model;
	}
	
	/**
	 * Another grouped parser with the same Key plus List structure, where each row carries
	 * AssFeeShort and AssFeeContent.
	 */
	@SuppressLint("NewApi")
	public static FJFSXModel parseUitlFJFSX(String data) throws JSONException{
		FJFSXModel model = new FJFSXModel();
		List<FJFSXQuery> list = new ArrayList<FJFSXQuery>();
		FJFSXModel.MyData mydata = model.new MyData();
		JSONObject json = new JSONObject(data);
		model.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		model.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		
		if(model.getResult().equals("True")) {

			// getJSONArray requires Data to be an array on success.
			JSONArray jarray = json.getJSONArray("Data");
			
			if(jarray != null) {

				for(int i=0;i<jarray.length();i++) {

					FJFSXQuery sfFactorQuery = new FJFSXQuery();
					JSONObject jsonChild = jarray.getJSONObject(i);
					sfFactorQuery.setKey(jsonChild.optString("Key"));
					JSONArray jsonArray = jsonChild.optJSONArray("List");
					// Writes the group key and row count to standard output, as in the other
					// grouped parsers.
					System.out.println(jsonChild.optString("Key")+jsonArray.length());
					List<FJFSXQueryData> childList = new ArrayList<FJFSXQueryData>();
					for(int j=0;j<jsonArray.length();j++){
						JSONObject jo = jsonArray.getJSONObject(j);
						FJFSXQueryData sData = new FJFSXQueryData();
						// Both text fields default to an empty string. No numeric fields are read
						// here.
						sData.setAssFeeShort(jo.optString("AssFeeShort") == null ? "" : jo.optString("AssFeeShort"));
						sData.setAssFeeContent(jo.optString("AssFeeContent") == null ? "" : jo.optString("AssFeeContent"));
						childList.add(sData);
					}
					sfFactorQuery.setList(childList);
					list.add(sfFactorQuery);
				}
				mydata.setList(list);
			}
			model.setData(mydata);
		} else {
			model.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return model;
	}
	/**
	 * 航运条款
	 */
	public static TermShippingQuery parseUitl06(String data) throws JSONException{
		final TermShippingQuery shippingQuery = new TermShippingQuery();
		JSONObject json = new JSONObject(data);
		shippingQuery.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		shippingQuery.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		// Paging is read before the success check, so it is present on the model whatever the
		// Result.
		shippingQuery.setPageIndex(json.optInt("pageIndex"));
		shippingQuery.setPageSize(json.optInt("pageSize"));
		if(shippingQuery.getResult().equals("True")) {
			JSONArray jarray = json.getJSONArray("Data");
			if(jarray != null) {
				for(int i=0;i<jarray.length();i++) {
					final TermShippingQuery.TermShippingQueryData sData = shippingQuery.new TermShippingQueryData();
					JSONObject jo = jarray.getJSONObject(i);
					// Each term row copies the content, full and short forms as strings, in the
					// order the server lists them.
					sData.setShippingContent(jo.optString("ShippingContent") == null ? "" : jo.optString("ShippingContent"));
					sData.setShippingFull(jo.optString("ShippingFull") == null ? "" : jo.optString("ShippingFull"));
					sData.setShippingShort(jo.optString("ShippingShort") == null ? "" : jo.optString("ShippingShort"));
					shippingQuery.getList().add(sData);
				}
				return shippingQuery;
			}
		} else {
			shippingQuery.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return shippingQuery;
	}
	
	/**
	 * 贸易条款
	 */
	public static TermTradeQuery parseUtil07(String data) throws JSONException{
		final TermTradeQuery query= new TermTradeQuery();
		JSONObject json = new JSONObject(data);
		// This parser reads no paging fields, unlike the shipping-term parser above.
		query.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		query.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(query.getResult().equals("True")) {
			JSONArray jarray = json.getJSONArray("Data");
			if(jarray != null) {
				for(int i=0;i<jarray.length();i++) {
					final TermTradeQuery.TermTradeQueryData queryData= query.new TermTradeQueryData();
					JSONObject jo = jarray.getJSONObject(i);
					// The full form comes from TradeFull. The short form is read from the key
					// "TadeShort", so a row without that exact key leaves it empty.
					queryData.setTradeFull(jo.optString("TradeFull") == null ? "" : jo.optString("TradeFull"));
					queryData.setTradeShort(jo.optString("TadeShort") == null ? "" : jo.optString("TadeShort"));
					query.getList().add(queryData);
				}
				return query;
			}
		} else {
			query.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return query;
	}
	
	/**
	 * 附加费条目类
	 */
	public static AssFeeQuery parseUtil08(String data) throws JSONException{
		final AssFeeQuery query= new AssFeeQuery();
		JSONObject json = new JSONObject(data);
		query.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		query.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(query.getResult().equals("True")) {
			// On success Data must be an array, otherwise JSONException is thrown.
			JSONArray jarray = json.getJSONArray("Data");
			if(jarray != null) {
				for(int i=0;i<jarray.length();i++) {
					final AssFeeQuery.AssFeeQueryData queryData= query.new AssFeeQueryData();
					JSONObject jo = jarray.getJSONObject(i);
					// Each surcharge row copies AssFeeContent and AssFeeShort as strings.
					queryData.setAssFeeContent(jo.optString("AssFeeContent") == null ? "" : jo.optString("AssFeeContent"));
					queryData.setAssFeeShort(jo.optString("AssFeeShort") == null ? "" : jo.optString("AssFeeShort"));
					query.getList().add(queryData);
				}
				return query;
			}
		} else {
			query.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return query;
	}

	/**
	 * Rate询价
	 * 港口列表
	 */
	public static Station parseRateStation(String data) throws JSONException{
		final Station station= new Station();
		JSONObject json = new JSONObject(data);
		station.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		station.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		// pageIndex and pageSize are stored before Result is examined, so they are available even
		// on failure.
		station.setPageIndex(json.optInt("pageIndex"));
		station.setPageSize(json.optInt("pageSize"));
		if(station.getResult().equals("True")) {
			JSONArray jarray = json.getJSONArray("Data");
			if(jarray != null) {
				for(int i=0;i<jarray.length();i++) {
					final Station.StationData stationData= station.new StationData();
					JSONObject jo = jarray.getJSONObject(i);
					// Type is copied as text. This parser does not interpret it to tell one kind
					// of station from another.
					stationData.setType(jo.optString("Type") == null ? "" : jo.optString("Type"));
					stationData.setCityNameChn(jo.optString("CityNameChn") == null ? "" : jo.optString("CityNameChn"));
					stationData.setCityNameEng(jo.optString("CityNameEng") == null ? "" : jo.optString("CityNameEng"));
					stationData.setNationNameChn(jo.optString("NationNameChn") == null ? "" : jo.optString("NationNameChn"));
					stationData.setNationNameEng(jo.optString("NationNameEng") == null ? "" : jo.optString("NationNameEng"));
					// Id is an int with a fallback of 0, while the city and nation names fall back
					// to empty strings.
					stationData.setId(jo.optInt("Id"));
					station.getList().add(stationData);
				}
				return station;
			}
		} else {
			station.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return station;
	}
	
	/**
	 * Rate询价
	 * 询价结果
	 */
	public static RateResult01 parseRateResult01(String data) throws JSONException{
		final RateResult01 rateResult01 = new RateResult01();
		JSONObject json = new JSONObject(data);
		rateResult01.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		rateResult01.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		rateResult01.setPageIndex(json.optInt("pageIndex"));
		rateResult01.setPageSize(json.optInt("pageSize"));
		if(rateResult01.getResult().equals("True")) {
			JSONArray jarray = json.getJSONArray("Data");
			if(jarray != null) {
				for(int i=0;i<jarray.length();i++) {
					JSONObject jo = jarray.getJSONObject(i);
					// Each row is an inner-class instance created through the result model.
					final RateResult01.Data01 data01= rateResult01.new Data01();;
					// Fees are doubles. optDouble yields NaN, not 0, for a missing or non-numeric
					// fee, so an absent Fee20 leaves NaN in the row.
					data01.setFee20(jo.optDouble("Fee20"));
					data01.setFee40(jo.optDouble("Fee40"));
					// JSON keys are case-sensitive, so the value must arrive as "Fee40H" with a
					// capital H.
					data01.setFee40h(jo.optDouble("Fee40H"));
					data01.setFee45gp(jo.optDouble("Fee45GP"));
					// Route name, carrier, transport, type, voyage, weekday and end date are all
					// kept as text with empty-string fallbacks.
					data01.setRotrname(jo.optString("RouteName") == null ? "" : jo.optString("RouteName"));
					data01.setShippingline(jo.optString("ShippingLine") == null ? "" : jo.optString("ShippingLine"));
					data01.setTransport(jo.optString("TransPort") == null ? "" : jo.optString("TransPort"));
					data01.setTranstype(jo.optString("TransType") == null ? "" : jo.optString("TransType"));
					data01.setVogage(jo.optString("Vogage") == null ? "" : jo.optString("Vogage"));
					data01.setWeekday(jo.optString("WeekDay") == null ? "" : jo.optString("WeekDay"));
					data01.setEndDate(jo.optString("EndDate") == null ? "" : jo.optString("EndDate"));
					rateResult01.getList().add(data01);
				}
				return rateResult01;
			}
		} else {
			rateResult01.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return rateResult01;
	}
	
	/**
	 * Uses the same paging and envelope handling as the first rate result, but each row carries
	 * two fees, FeeM3 and FeeT, in place of the four Fee20 to Fee45GP fees.
	 */
	public static RateResult02 parseRateResult02(String data) throws JSONException{
		final RateResult02 rateResult02 = new RateResult02();
		JSONObject json = new JSONObject(data);
		rateResult02.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		rateResult02.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		rateResult02.setPageIndex(json.optInt("pageIndex"));
		rateResult02.setPageSize(json.optInt("pageSize"));
		if(rateResult02.getResult().equals("True")) {
			// A successful response must hold Data as an array, or getJSONArray throws.
			JSONArray jarray = json.getJSONArray("Data");
			if(jarray != null) {
				for(int i=0;i<jarray.length();i++) {
					JSONObject jo = jarray.getJSONObject(i);
					final RateResult02.Data02 data02= rateResult02.new Data02();;
					// Both fees are doubles that become NaN when absent or not numeric.
					data02.setFeem3(jo.optDouble("FeeM3"));
					data02.setFeet(jo.optDouble("FeeT"));
					data02.setRotrname(jo.optString("RouteName") == null ? "" : jo.optString("RouteName"));
					data02.setShippingline(jo.optString("ShippingLine") == null ? "" : jo.optString("ShippingLine"));
					data02.setTransport(jo.optString("TransPort") == null ? "" : jo.optString("TransPort"));
					data02.setTranstype(jo.optString("TransType") == null ? "" : jo.optString("TransType"));
					data02.setVogage(jo.optString("Vogage") == null ? "" : jo.optString("Vogage"));
					data02.setWeekday(jo.optString("WeekDay") == null ? "" : jo.optString("WeekDay"));
					data02.setEndDate(jo.optString("EndDate") == null ? "" : jo.optString("EndDate"));
					rateResult02.getList().add(data02);
				}
				return rateResult02;
			}
		} else {
			rateResult02.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return rateResult02;
	}
	
	/**
	 * Rows here have an Airline string and seven fees keyed Fee45 through Fee2000, each NaN when
	 * absent.
	 */
	public static RateResult03 parseRateResult03(String data) throws JSONException{
		final RateResult03 rateResult03 = new RateResult03();
		JSONObject json = new JSONObject(data);
		rateResult03.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		rateResult03.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		rateResult03.setPageIndex(json.optInt("pageIndex"));
		rateResult03.setPageSize(json.optInt("pageSize"));
		if(rateResult03.getResult().equals("True")) {
			// Data is required as an array on success, as in the other rate parsers.
			JSONArray jarray = json.getJSONArray("Data");
			if(jarray != null) {
				for(int i=0;i<jarray.length();i++) {
					JSONObject jo = jarray.getJSONObject(i);
					final RateResult03.Data03 data03= rateResult03.new Data03();;
					data03.setAirline(jo.optString("Airline") == null ? "" : jo.optString("Airline"));
					// The fees are set in key order 100, 1000, 2000, 300, 45, 500, 700. The order
					// has no effect because each setter is independent.
					data03.setFee100(jo.optDouble("Fee100"));
					data03.setFee1000(jo.optDouble("Fee1000"));
					data03.setFee2000(jo.optDouble("Fee2000"));
					data03.setFee300(jo.optDouble("Fee300"));
					data03.setFee45(jo.optDouble("Fee45"));
					data03.setFee500(jo.optDouble("Fee500"));
					data03.setFee700(jo.optDouble("Fee700"));
					data03.setTransport(jo.optString("TransPort") == null ? "" : jo.optString("TransPort"));
					data03.setTranstype(jo.optString("TransType") == null ? "" : jo.optString("TransType"));
					data03.setWeekday(jo.optString("WeekDay") == null ? "" : jo.optString("WeekDay"));
					data03.setEndDate(jo.optString("EndDate") == null ? "" : jo.optString("EndDate"));
					rateResult03.getList().add(data03);
				}
				return rateResult03;
			}
		} else {
			rateResult03.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return rateResult03;
	}
	
	/**
	 * Returns a two-level list: each Data element becomes a ServiceListQuery with a Name and its
	 * ScopeList entries. On failure the list instead holds a single entry carrying the error.
	 */
	public static List<ServiceListQuery> parseBtn5Logistic(String data) throws JSONException{
		List<ServiceListQuery> list = new ArrayList<ServiceListQuery>();
		JSONObject json = new JSONObject(data);
		// Here Result falls back to "False". Only the exact string "True" leads to parsing.
		String result = json.optString("Result") == null ? "False" : json.optString("Result");
		if(result.equals("True")) {
			JSONArray jarray = json.getJSONArray("Data");
			if(jarray != null) {
				for(int i=0;i<jarray.length();i++) {
					JSONObject jo = jarray.getJSONObject(i);
					final ServiceListQuery listQuery = new ServiceListQuery();
					listQuery.setName(jo.optString("Name") == null ? "" : jo.optString("Name"));
					// getJSONArray throws when an element has no ScopeList array, which ends the
					// whole parse rather than skipping that element.
					JSONArray ja = jo.getJSONArray("ScopeList");
					if(ja != null) {
						for(int a=0;a<ja.length();a++) {
							JSONObject joo = ja.getJSONObject(a);
							final ScopeList scopeList = new ScopeList();
							scopeList.setServiceName(joo.optString("ServiceName") == null ? "" : joo.optString("ServiceName"));
							// The id is read from the key "ServieId" exactly as written. optInt
							// gives 0 when that key is absent.
							scopeList.setServiceId(joo.optInt("ServieId"));
							scopeList.setUrlCaution(joo.optString("UrlCaution") == null ? "" : joo.optString("UrlCaution"));
							scopeList.setUrlProcedure(joo.optString("UrlProcedure") == null ? "" : joo.optString("UrlProcedure"));
							scopeList.setUrlScope(joo.optString("UrlScope") == null ? "" : joo.optString("UrlScope"));
							scopeList.setUrlShort(joo.optString("UrlShort") == null ? "" : joo.optString("UrlShort"));
							listQuery.getList().add(scopeList);
						}
					}
					// The group is added after all its scope entries, so the groups keep the order
					// of the Data array.
					list.add(listQuery);
				}
				return list;
			}
		} else {
			// On failure a single placeholder entry carries the error, so the returned list is
			// never empty on this path.
			final ServiceListQuery listQuery = new ServiceListQuery();
			// getString throws JSONException when Data is absent, so a failure response without
			// Data raises an exception instead of producing the error entry. When Data is present,
			// optString returns the same text.
			listQuery.setErrDate(json.getString("Data") == null ? "Error" : json.optString("Data"));
			// Result is set only on this error entry. Entries built on success get no Result from
			// this method.
			listQuery.setResult(result);
			list.add(listQuery);
		}
		return list;
	}
	
	/**
	 * 网页地址的解析类
	 */
	public static WebViewModel parseWebViewUrl(String data) throws JSONException{
		WebViewModel model = new WebViewModel();
		JSONObject json = new JSONObject(data);
		model.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		model.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(model.getResult().equals("True")) {
			// The fallbacks here are "Null" rather than an empty string or "False". A missing Data
			// still yields an empty string from optString, so the fallback does not apply then.
			model.setUrl(json.optString("Data") == null ? "Null" : json.optString("Data"));
		} else {
			model.setErrDate(json.optString("Data") == null ? "Null" : json.optString("Data"));
		}
		return model;
	}
	
	/**
	 * ServiceSearchListQuery解析类
	 */
	public static ServiceSearchListQuery parseSSLQ(String data) throws JSONException {
		final ServiceSearchListQuery listQuery = new ServiceSearchListQuery();
		JSONObject json = new JSONObject(data);
		listQuery.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		listQuery.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		if(listQuery.getResult().equals("True")) {
			// Data must be an array on success. Each element becomes one search hit.
			JSONArray jarray = json.getJSONArray("Data");
			if(jarray != null) {
				for(int i=0;i<jarray.length();i++) {
					JSONObject jo = jarray.getJSONObject(i);
					final ServiceSearchListQuery.ServiceSearchListQueryData item = listQuery.new ServiceSearchListQueryData();
					// CategoryId and ServiceId are ints that become 0 when absent. The names and
					// the four Url fields become empty strings.
					item.setCategoryId(jo.optInt("CategoryId"));
					item.setServiceId(jo.optInt("ServiceId"));
					item.setCategoryName(jo.optString("CategoryName") == null ? "" : jo.optString("CategoryName"));
					item.setServiceName(jo.optString("ServiceName") == null ? "" : jo.optString("ServiceName"));
					item.setUrlCaution(jo.optString("UrlCaution") == null ? "" : jo.optString("UrlCaution"));
					item.setUrlProcedure(jo.optString("UrlProcedure") == null ? "" : jo.optString("UrlProcedure"));
					item.setUrlScope(jo.optString("UrlScope") == null ? "" : jo.optString("UrlScope"));
					item.setUrlShort(jo.optString("UrlShort") == null ? "" : jo.optString("UrlShort"));
					listQuery.getList().add(item);
				}
				return listQuery;
			}
		} else {
			listQuery.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return listQuery;
	}
	
	/**
	 * ClientCase解析类
	 */
	public static ClientCase parseClientCase(String data) throws JSONException {
		final ClientCase clientCase = new ClientCase();
		JSONObject json = new JSONObject(data);
		clientCase.setAction(json.optString("Action") == null ? "" : json.optString("Action"));
		clientCase.setResult(json.optString("Result") == null ? "False" : json.optString("Result"));
		// Paging is stored whatever the Result, and defaults to 0.
		clientCase.setPageIndex(json.optInt("pageIndex"));
		clientCase.setPageSize(json.optInt("pageSize"));
		if(clientCase.getResult().equals("True")) {
			// Unlike most list parsers here, optJSONArray is used. A missing or non-array Data
			// gives a successful model with an empty list instead of an exception.
			JSONArray jarray = json.optJSONArray("Data");
			if(jarray != null) {
				for(int i=0;i<jarray.length();i++) {
					final ClientCase.ClientCaseDate caseDate = clientCase.new ClientCaseDate();
					JSONObject jo = jarray.getJSONObject(i);
					// CaseId defaults to 0. The category, title, case link and picture link are
					// copied as strings.
					caseDate.setCaseId(jo.optInt("CaseId"));
					caseDate.setCategoryName(jo.optString("CategoryName") == null ? "" : jo.optString("CategoryName"));
					caseDate.setCaseTitle(jo.optString("CaseTitle") == null ? "" : jo.optString("CaseTitle"));
					caseDate.setCaseUrl(jo.optString("CaseUrl") == null ? "" : jo.optString("CaseUrl"));
					caseDate.setPicUrl(jo.optString("PicUrl") == null ? "" : jo.optString("PicUrl"));
					clientCase.getList().add(caseDate);
				}
				return clientCase;
			}
		} else {
			clientCase.setErrDate(json.optString("Data") == null ? "False" : json.optString("Data"));
		}
		return clientCase;
	}
}
