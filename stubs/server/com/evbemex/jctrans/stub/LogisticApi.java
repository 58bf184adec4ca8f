package com.evbemex.jctrans.stub;

import java.util.Map;

/** Stand-in of the JCtrans API server: the endpoints of logistics services, service search and client cases. */
class LogisticApi {

	static void register(Map<String, StubServer.Endpoint> routes) {
	}
}
