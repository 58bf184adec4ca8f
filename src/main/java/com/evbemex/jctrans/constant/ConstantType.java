/*
 * Three distinct integer type codes, 1 through 3, for callers to compare.
 */
package com.evbemex.jctrans.constant;

public class ConstantType {
	public final static int TYPE_GLOADNET_INLOAD_FRIST = 1;
	public final static int TYPE_GLOBANET_INTERNATIONAL_SEARCH_FRIST = 2;
	public final static int TYPE_GLOBANET_INTERNATIONAL_SHOW_FRIST = 3;
}
