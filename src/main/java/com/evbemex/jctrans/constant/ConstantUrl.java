/*
 * Repeats five of the global-network addresses found in Constant and adds the country search
 * address. It uses its own copy of the same base address, so changing baseUrl in one class leaves
 * the other class's addresses unchanged.
 */
package com.evbemex.jctrans.constant;

public class ConstantUrl {

	public final static String baseUrl = "http://api.freight.example:8888/";
	public final static String URL_COUNTRYDETAILQUERY = baseUrl + "Global/CountryDetailQuery";
	public final static String URL_DOMESTICINTROPAGE = baseUrl + "Global/DomesticIntroPage";
	public final static String URL_DOMECITYLISTQUERY = baseUrl + "Global/DomeCityListQuery";
	
	public final static String URL_INTERNATIONAL_SEARCH = baseUrl + "Global/CountryQueryByStr";
	public final static String URL_STATELISTQUERY = baseUrl + "Global/StateListQuery";
	public final static String URL_COUNTRYLISTQUERY = baseUrl + "Global/CountryListQuery";
}
