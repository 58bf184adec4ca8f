package com.evbemex.jctrans.stub;

import java.util.Map;

/** Stand-in of the JCtrans API server: the endpoints of the About pages (company news, honours). */
class AboutApi {

	static void register(Map<String, StubServer.Endpoint> routes) {
	}
}
