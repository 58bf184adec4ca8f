package com.evbemex.jctrans.stub;

import java.util.Map;

/** Stand-in of the JCtrans API server: the endpoints of the points mall, exchanges, points history and VIP activities. */
class PointsApi {

	static void register(Map<String, StubServer.Endpoint> routes) {
	}
}
