package com.evbemex.jctrans.stub;

import java.util.Map;

/** Stand-in of the JCtrans API server: the endpoints of the member account (member info, registration, passwords, invitations). */
class MemberApi {

	static void register(Map<String, StubServer.Endpoint> routes) {
	}
}
