/*
 * Holds a list of ports, each with Chinese and English names.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

public class HotPorts extends BaseModel {

	/**
	 * Package-private, starts empty and has no setter.
	 */
	List<HotPortsData> list = new ArrayList<HotPorts.HotPortsData>();

	public List<HotPortsData> getList() {
		return list;
	}

	/**
	 * A non-static inner class, so instances need an enclosing HotPorts.
	 */
	public class HotPortsData {

		private String portCN;
		private String portENG;

		public String getPortCN() {
			return portCN;
		}

		public void setPortCN(String portCN) {
			this.portCN = portCN;
		}

		public String getPortENG() {
			return portENG;
		}

		public void setPortENG(String portENG) {
			this.portENG = portENG;
		}

	}
}
