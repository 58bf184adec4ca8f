package com.evbemex.jctrans.stub;

import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in of the JCtrans API server: the endpoints of the member account (member info, registration, passwords, invitations,
 * the level and points explanation pages).
 * Data: members.json and memberaccount.json. The SMS gateway is stood in for by printing the text message. */
class MemberApi {

	static final String ERR_CODE = "短信验证码错误";
	static final String ERR_NAME_TAKEN = "会员名已存在";

	private static final Random RANDOM = new Random();

	static void register(Map<String, StubServer.Endpoint> routes) {
		routes.put("Member/MemberInfoQuery", MemberApi::memberInfoQuery);
		routes.put("Member/RegisterCode", MemberApi::registerCode);
		routes.put("Member/Register", MemberApi::registerMember);
		routes.put("Member/RegisterCodeForResetPassword", MemberApi::registerCodeForResetPassword);
		routes.put("Member/ResetPassword", MemberApi::resetPassword);
		routes.put("Member/PasswordUpdate", MemberApi::passwordUpdate);
		routes.put("Member/InfoUpdate", MemberApi::infoUpdate);
		routes.put("Member/InviteInfoQueryForShare", MemberApi::inviteInfoQueryForShare);
		routes.put("Member/InviteInfoQuery", MemberApi::inviteInfoQuery);
		routes.put("Member/InviteUrl", MemberApi::inviteUrl);
		routes.put("Member/LevelAndScoreDetailPage", MemberApi::levelAndScoreDetailPage);
	}

	// ------------------------------------------------------------------ endpoints

	/** Member/MemberInfoQuery {mId}: the profile; MemberId is the member name */
	static StubServer.Reply memberInfoQuery(Map<String, String> p) throws JSONException {
		JSONObject m = byId(p.get("mId"));
		if (m == null)
			return StubServer.fail(StubServer.ERR_NO_USER);
		return StubServer.ok(StubServer.obj("MemberId", m.optString("mName"), "MemberName", m.optString("MemberName"),
				"MemberCompany", m.optString("MemberCompany"), "Level", m.optString("Level"), "Cell", m.optString("Cell"),
				"Invite", m.optString("Invite"), "Score", m.optString("Score")));
	}

	/** Member/RegisterCode {cellNo}: keeps a code for that number (registration and phone change) and texts it */
	static StubServer.Reply registerCode(Map<String, String> p) throws JSONException {
		String cell = str(p.get("cellNo"));
		if (cell.isEmpty())
			return StubServer.fail(StubServer.ERR_PARAM);
		sms(cell, "您的验证码是 " + newCode("register", cell) + "，请勿告诉他人。");
		return StubServer.ok("");
	}

	/** Member/Register {mName, userPwd (MD5 hex), cellNo, compName, realName, regCode, invMName}: keeps the member */
	static StubServer.Reply registerMember(Map<String, String> p) throws JSONException {
		String mName = str(p.get("mName"));
		if (mName.isEmpty() || str(p.get("userPwd")).isEmpty() || str(p.get("cellNo")).isEmpty())
			return StubServer.fail(StubServer.ERR_PARAM);
		if (StubServer.member(mName) != null)
			return StubServer.fail(ERR_NAME_TAKEN);
		if (!useCode("register", p.get("cellNo"), p.get("regCode")))
			return StubServer.fail(ERR_CODE);
		JSONArray members = members();
		int max = 10000;
		for (int i = 0; i < members.length(); i++)
			max = Math.max(max, Integer.parseInt(members.getJSONObject(i).getString("MId")));
		JSONObject a = account();
		members.put(StubServer.obj("MId", String.valueOf(max + 1), "mName", mName, "userPwd", p.get("userPwd"),
				"Cell", p.get("cellNo"), "Score", a.getString("registerScore"), "MemberName", str(p.get("realName")),
				"MemberCompany", str(p.get("compName")), "Level", a.getString("registerLevel"),
				"Invite", str(p.get("invMName"))));
		return StubServer.ok("");
	}

	/** Member/RegisterCodeForResetPassword {cellNo}: a code for a member's number */
	static StubServer.Reply registerCodeForResetPassword(Map<String, String> p) throws JSONException {
		String cell = str(p.get("cellNo"));
		if (StubServer.find(members(), "Cell", cell) == null)
			return StubServer.fail(StubServer.ERR_NO_USER);
		sms(cell, "您正在找回密码，验证码是 " + newCode("reset", cell) + "。");
		return StubServer.ok("");
	}

	/** Member/ResetPassword {cellNo, regCode}: gives the member a new password and texts it */
	static StubServer.Reply resetPassword(Map<String, String> p) throws JSONException {
		JSONObject m = StubServer.find(members(), "Cell", p.get("cellNo"));
		if (m == null)
			return StubServer.fail(StubServer.ERR_NO_USER);
		if (!useCode("reset", p.get("cellNo"), p.get("regCode")))
			return StubServer.fail(ERR_CODE);
		String pwd = "jc" + (100000 + RANDOM.nextInt(900000));
		m.remove("userPwd");
		m.put("password", pwd);
		sms(m.getString("Cell"), "您的会员 " + m.getString("mName") + " 的新密码是 " + pwd + "，请登录后修改。");
		return StubServer.ok("");
	}

	/** Member/PasswordUpdate {mId, userPwd, newPwd} (MD5 hex): checks the old password, stores the new one */
	static StubServer.Reply passwordUpdate(Map<String, String> p) throws Exception {
		JSONObject m = byId(p.get("mId"));
		if (m == null)
			return StubServer.fail(StubServer.ERR_NO_USER);
		if (!password(m).equalsIgnoreCase(str(p.get("userPwd"))))
			return StubServer.fail(StubServer.ERR_PASSWORD);
		if (str(p.get("newPwd")).isEmpty())
			return StubServer.fail(StubServer.ERR_PARAM);
		m.remove("password");
		m.put("userPwd", p.get("newPwd"));
		return StubServer.ok("");
	}

	/** Member/InfoUpdate {mId, compName, newCell, realName, regCode}: checks the code sent to newCell, updates the member */
	static StubServer.Reply infoUpdate(Map<String, String> p) throws JSONException {
		JSONObject m = byId(p.get("mId"));
		if (m == null)
			return StubServer.fail(StubServer.ERR_NO_USER);
		if (!useCode("register", p.get("newCell"), p.get("regCode")))
			return StubServer.fail(ERR_CODE);
		m.put("Cell", p.get("newCell"));
		m.put("MemberCompany", str(p.get("compName")));
		m.put("MemberName", str(p.get("realName")));
		return StubServer.ok("");
	}

	/** Member/InviteInfoQueryForShare {mId}: plain text, the invitation to share */
	static StubServer.Reply inviteInfoQueryForShare(Map<String, String> p) throws JSONException {
		JSONObject m = byId(p.get("mId"));
		return StubServer.text(m == null ? "" : String.format(account().getString("inviteShare"), m.getString("mName")));
	}

	/** Member/InviteInfoQuery {mId}: plain text shown on the screen, lines split by # */
	static StubServer.Reply inviteInfoQuery(Map<String, String> p) throws JSONException {
		JSONObject m = byId(p.get("mId"));
		if (m == null)
			return StubServer.text("");
		JSONArray members = members();
		int invited = 0;
		for (int i = 0; i < members.length(); i++)
			if (m.getString("mName").equalsIgnoreCase(members.getJSONObject(i).optString("Invite")))
				invited++;
		return StubServer.text(String.format(account().getString("inviteInfo"), m.getString("mName"), invited));
	}

	/** Member/InviteUrl {mId}: plain text, the invitation link */
	static StubServer.Reply inviteUrl(Map<String, String> p) throws JSONException {
		JSONObject m = byId(p.get("mId"));
		return StubServer.text(m == null ? "" : String.format(account().getString("inviteUrl"), m.getString("mName")));
	}

	/** Member/LevelAndScoreDetailPage?detailId= (8: the levels, 9: the points): the explanation's web page */
	static StubServer.Reply levelAndScoreDetailPage(Map<String, String> p) throws JSONException {
		JSONArray t = account().getJSONObject("detailPages").optJSONArray(str(p.get("detailId")));
		return t == null ? null : StubServer.html(t.getString(0), t.getString(1));
	}

	// ------------------------------------------------------------------ helpers

	/** the MD5 hex of the member's password, as Member/Login and PasswordUpdate compare it */
	static String password(JSONObject m) throws Exception {
		return m.has("userPwd") ? m.getString("userPwd") : StubServer.md5(m.optString("password"));
	}

	private static JSONArray members() throws JSONException {
		return StubServer.data("members").getJSONArray("members");
	}

	private static JSONObject account() {
		return StubServer.data("memberaccount");
	}

	private static JSONObject byId(String mId) throws JSONException {
		return StubServer.find(members(), "MId", mId);
	}

	private static String newCode(String kind, String cell) throws JSONException {
		String code = String.valueOf(100000 + RANDOM.nextInt(900000));
		account().getJSONObject("codes").put(kind + ":" + cell, code);
		return code;
	}

	/** whether code is the one kept for that number; a right code is used up */
	private static boolean useCode(String kind, String cell, String code) throws JSONException {
		JSONObject codes = account().getJSONObject("codes");
		String key = kind + ":" + str(cell);
		if (code == null || code.isEmpty() || !code.equals(codes.optString(key, null)))
			return false;
		codes.remove(key);
		return true;
	}

	/** stands in for the SMS gateway */
	private static void sms(String cell, String text) {
		System.out.println("[stand-in SMS to " + cell + "] " + text);
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}
}
