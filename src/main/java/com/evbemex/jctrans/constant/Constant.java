/*
 * Holds the values the app shares: page sizes, extra and bundle key strings, integer codes, server
 * endpoint addresses, expected result strings and error texts. All URL_ and WEB_URL_ fields except
 * WEB_URL_ONLINE are built by appending a path to baseUrl. Because baseUrl is a final String set
 * from a literal, each of those sums is a compile-time constant, so the compiler copies the text
 * into the classes that use it. Code that uses them must be recompiled after any change here. The
 * class has no methods, and isLogin is its only field that can change.
 */
package com.evbemex.jctrans.constant;

public class Constant {

	public static final int INTERNATIONAL_SIZE = 100;
	public static final int GLOBANET_SIZE = 50;
	/**
	 * Not final, so any class can reassign it at runtime; it starts as true.
	 */
	public static boolean isLogin = true;
	
	public static final String ARG_POSITION = "position";
	public static final String baseUrl = "http://api.freight.example:8888/";
	
	/**
	 * These run from 0 through 7 with no gaps, one less than the digit in each name; for example,
	 * UTIL03 is 2.
	 */
	public static final int UTIL01 = 0;
	public static final int UTIL02 = 1;
	public static final int UTIL03 = 2;
	public static final int UTIL04 = 3;
	public static final int UTIL05 = 4;
	public static final int UTIL06 = 5;
	public static final int UTIL07 = 6;
	public static final int UTIL08 = 7;
	
	/**
	 * Key strings that sender and receiver must spell the same way for a value to be found.
	 */
	public static final String UTIL_TAG = "util";
	public static final String UTIL_TITLE = "title";
	
	public static final String WEBTYPE = "web";
	public static final String STATION = "station";
	public static final String STATIONSTR = "str";
	
	public static final int WEB_DANGERNAMEQUERY = 1;
	
	/**
	 * The two values differ, so a value passed under RATETYPE can tell a start-station pick from
	 * an end-station pick.
	 */
	public static final int RATESTARTSTATION = 1;
	public static final int RATEENDSTATION = 2;
	//forResult
	public static final String RATETYPE = "ratetype";
	/**
	 * Each end of a route has three keys: an id, a name and an English name.
	 */
	public static final String RATESTARTID = "startId";
	public static final String RATESTARTSTR = "start";
	public static final String RATESTARTSTRENG = "startEng";
	public static final String RATEENDID = "endId";
	public static final String RATEENDSTR = "end";
	public static final String RATEENDSTREng = "endEng";
	
	/**
	 * Three distinct labels, one for air and two for shipping, full and part.
	 */
	public static final String RATEAL = "Airline";
	public static final String RATESF = "ShippingFull";
	public static final String RATESP = "ShippingPart";
	
	//判断免费服务信息查询的类型
	public static final int HYSY_TYPE = 1806;//海运传值
	/**
	 * These codes differ from each other, so a receiver can branch on which query kind was sent.
	 */
	public static final int JZYS_TYPE = 1805;//集装运输
	public static final int FJFSX_TYPE = 1808;//附加费用传值
	
	public final static String URL_NEWSLISTQUERY = baseUrl + "AboutJc/NewsListQuery";
	public final static String URL_QUALITYGLORYLISTQUERY = baseUrl + "AboutJc/QualityGloryListQuery";
	
	public final static String URL_EIGHTPORT = baseUrl + "PriceTrans/GetEightPorts";
	public final static String URL_HOTPORT = baseUrl + "PriceTrans/GetHotPorts";
	
	public final static String URL_RATE_START = baseUrl + "PriceTrans/StartStationQuery";
	public final static String URL_RATE_END = baseUrl + "PriceTrans/EndStationQuery";
	public final static String URL_RATE_FP = baseUrl + "PriceTrans/FlightPriceTransQuery";
	public final static String URL_RATE_OP = baseUrl + "PriceTrans/OceanPPriceTransQuery";
	public final static String URL_RATE_OF = baseUrl + "PriceTrans/OceanFPriceTransQuery";
	
	
	public final static String URL_COUNTRYDETAILQUERY = baseUrl + "Global/CountryDetailQuery";
	public final static String URL_COUNTRYLISTQUERY = baseUrl + "Global/CountryListQuery";
	public final static String URL_STATELISTQUERY = baseUrl + "Global/StateListQuery";
	public final static String URL_DOMESTICINTROPAGE = baseUrl + "Global/DomesticIntroPage";
	public final static String URL_DOMECITYLISTQUERY = baseUrl + "Global/DomeCityListQuery";
	
	/**
	 * A full literal that does not use baseUrl, so it stays the same when baseUrl changes.
	 */
	public final static String WEB_URL_ONLINE = "http://chat.support.example/LR/Chatpre.aspx?id=CHAT_ID_PLACEHOLDER";
	public final static String WEB_URL_JOINPAGE = baseUrl + "Global/JoinPage";
	public final static String WEB_URL_DOMESTICCITYPAGE = baseUrl + "Global/DomesticCityPage";
		
	public final static String URL_UTIL_01 = baseUrl + "Tools/ShippingLineQuery";//航运航线查询
	public final static String URL_UTIL_02 = baseUrl + "Tools/AirLineQuery";//航空航线查询
	public final static String URL_UTIL_03 = baseUrl + "Tools/AirPortC3Query";//机场三字码查询
	public final static String URL_UTIL_04 = baseUrl + "";//出口退税查询
	public final static String URL_UTIL_05 = baseUrl + "Tools/SfFactorQueryAll";//优惠系数查询
	public final static String URL_UTIL_06 = baseUrl + "Tools/TermShippingQuery";//航运术语
	public final static String URL_UTIL_07 = baseUrl + "Tools/TermTradeQuery";//贸易术语
	public final static String URL_UTIL_08 = baseUrl + "Tools/AssFeeQuery";//附加费用
	/**
	 * Holds the same address as URL_CURRENCY_QUERY further down, since both append
	 * "Tools/CurrencyQuery".
	 */
	public final static String URL_UTIL_10 = baseUrl + "Tools/CurrencyQuery";//货币查询
	
	public final static String URL_UTIL_HYSY = baseUrl + "Tools/TermShippingQueryAll";//海运费用
	public final static String URL_UTIL_FJFSX = baseUrl + "Tools/AssFeeQueryAll";//附加费用
	
	//webutil
	public final static String URL_WEB_DANGERNAMEQUERY = baseUrl + "Tools/DangerousStuffPage";//危害品查询
	public final static String URL_WEB_FINANCEINFOQUERY = baseUrl + "Finance/FinanceInfoQuery";//金融信息查询
	
	public final static String URL_LOGISTIC_CQ = baseUrl + "Logistic/CaseListQuery";//案例
	public final static String URL_LOGISTIC_SQ = baseUrl + "Logistic/ServiceListQuery";//服务
	public final static String URL_LOGISTIC_SSQ = baseUrl + "Logistic/ServiceSearchListQuery";//搜索
	
	public final static String URL_TAB1_AD = baseUrl + "Advertise/IndexAdvList";//主页广告背景
	public final static String URL_YUNJIA_AD = baseUrl + "Advertise/OtherAdvList";//运价广告背景
	
	//currency
	public final static String URL_CURRENCY_QUERY = baseUrl + "Tools/CurrencyQuery";//货币查询
	
	//MYJC
	public final static String URL_MYJC_URL = baseUrl + "Member/InviteUrl";//公用钱包 分享地址
	public final static String URL_MYJC_REGISTER = baseUrl + "Member/InviteInfoQuery";//公用钱包 我的邀请函
	public final static String URL_MYJC_SHARE = baseUrl + "Member/InviteInfoQueryForShare";//公用钱包 分享信息
	public final static String URL_MYJC_LOGIN = baseUrl + "Member/Login";//用户登入
	public final static String URL_MYJC_MEMBERINFO = baseUrl + "Member/MemberInfoQuery";//会员信息
	public final static String URL_MYJC_ORDER = baseUrl + "Member/JobListQuery";//进口订单
	public final static String URL_MYJC_ORDERDETAILS = baseUrl + "Member/JobDetailQuery";//进口订单明细
	public final static String URL_MYJC_PWDCHANGE = baseUrl + "Member/PasswordUpdate";//密码修改
	
	public final static String URL_SCREEN = baseUrl + "Advertise/InitScreen";//欢迎页
	
	/**
	 * Number of items to ask for in each page of a paged query.
	 */
	public final static int PAGESIZE = 10;
	/**
	 * String.equals is case-sensitive, so a result of "true" in lower case would match none of
	 * these three.
	 */
	public final static String NET_RESULT_TRUE = "True";
	public final static String NET_RESULT_NULL = "Null";
	public final static String NET_RESULT_FALSE = "False";
	
	/**
	 * Marker strings, one for a parse failure and one for a network failure, to keep the two
	 * apart.
	 */
	public final static String jsonErr = "jsonError";
	public final static String netErr = "NetError";
	/**
	 * User-facing error texts, each named by a code suffix.
	 */
	public final static String pub_err_0001 = "校验错误";
	public final static String pub_err_0002 = "参数错误";
	public final static String pub_err_0010 = "用户名或密码错误";
	public final static String pub_err_0011 = "无此用户";
	
	/**
	 * Two distinct values that tell a search started by a button from one started by a pull.
	 */
	public final static int searchTagBtn = 101;
	public final static int searchTagPull = 102;
	
	/**
	 * A static nested class that needs no Constant instance; DEVELOPER_MODE is a compile-time
	 * constant.
	 */
	public static class Config {
		public final static boolean DEVELOPER_MODE = false;
	}
}
