package com.evbemex.jctrans.stub;

import java.util.Map;

/** Stand-in of the JCtrans API server: the endpoints of the business tools (shipping lines, airlines, airports, terms, currencies). */
class ToolsApi {

	static void register(Map<String, StubServer.Endpoint> routes) {
	}
}
