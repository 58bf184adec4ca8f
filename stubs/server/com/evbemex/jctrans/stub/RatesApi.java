package com.evbemex.jctrans.stub;

import java.util.Map;

/** Stand-in of the JCtrans API server: the endpoints of freight rates (places, hot ports, rate results). */
class RatesApi {

	static void register(Map<String, StubServer.Endpoint> routes) {
	}
}
