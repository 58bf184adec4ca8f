/*
 * Login answer: the result status plus a nested model holding the member id, cell and score
 * values, the score kept as text.
 */
package com.evbemex.jctrans.model;

public class Tab3Login extends BaseModel {

	/**
	 * Null until set, so check it before reading member fields.
	 */
	private LoginData model;

	public LoginData getModel() {
		return model;
	}

	public void setModel(LoginData model) {
		this.model = model;
	}

	public class LoginData {
		private String data;// MId, the member's id
		private String cell;
		private String score;

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

		public String getCell() {
			return cell;
		}

		public void setCell(String cell) {
			this.cell = cell;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}
	}

}
