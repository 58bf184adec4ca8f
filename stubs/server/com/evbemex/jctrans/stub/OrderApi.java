package com.evbemex.jctrans.stub;

import java.util.Map;

/** Stand-in of the JCtrans API server: the endpoints of orders, order tracking and coupons. */
class OrderApi {

	static void register(Map<String, StubServer.Endpoint> routes) {
	}
}
