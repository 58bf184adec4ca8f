package com.evbemex.jctrans.model;

import java.io.Serializable;

// What every answer of the server carries: Action (the path), Result ("True", "False" or "Null")
// and, when Result is not "True", the error code/text of Data.
public class BaseModel implements Serializable {

	private String action;
	private String result;
	private String errDate;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getErrDate() {
		return errDate;
	}

	public void setErrDate(String errDate) {
		this.errDate = errDate;
	}

}
