package com.evbemex.jctrans.stub;

import java.util.Map;

/** Stand-in of the JCtrans API server: the endpoints of the global network (cities, countries, joining). */
class GlobalApi {

	static void register(Map<String, StubServer.Endpoint> routes) {
	}
}
