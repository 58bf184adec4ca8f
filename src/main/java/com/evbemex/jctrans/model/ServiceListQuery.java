package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

// One category of the logistic services and its sub-services
public class ServiceListQuery extends BaseModel {

	private String name;
	private List<ScopeList> list = new ArrayList<ScopeList>();

	public ServiceListQuery() {
		// the categories are only built from an answer that succeeded (JsonUtils.parseBtn5Logistic
		// sets no Result on them), so a category is a good result unless told otherwise
		setResult("True");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ScopeList> getList() {
		return list;
	}

	public void setList(List<ScopeList> list) {
		this.list = list;
	}

}
