/*
 * Member profile answer: id, name, company, level, cell, invite and points, all kept as strings,
 * plus the inherited result status.
 */
package com.evbemex.jctrans.model;

// 会员信息; scroe holds the member's points (Score)
public class Tab3MemberInfo extends BaseModel {

	private String memberId;
	private String memberName;
	private String memberCompany;
	/**
	 * Level is text, so any comparison of levels is a string comparison.
	 */
	private String level;
	private String cell;
	private String invite;
	private String scroe;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getMemberCompany() {
		return memberCompany;
	}

	public void setMemberCompany(String memberCompany) {
		this.memberCompany = memberCompany;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getCell() {
		return cell;
	}

	public void setCell(String cell) {
		this.cell = cell;
	}

	public String getInvite() {
		return invite;
	}

	public void setInvite(String invite) {
		this.invite = invite;
	}

	/**
	 * The accessor keeps the field's spelling, so callers must use getScroe to read the points.
	 */
	public String getScroe() {
		return scroe;
	}

	public void setScroe(String scroe) {
		this.scroe = scroe;
	}

}
