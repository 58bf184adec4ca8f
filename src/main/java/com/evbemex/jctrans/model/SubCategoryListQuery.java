/*
 * Server answer listing the services of one category, each a numeric service id and a name.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryListQuery extends BaseModel {

	/**
	 * Starts empty and has no setter, so it is never null.
	 */
	private List<SubCategoryListQueryData> list = new ArrayList<SubCategoryListQueryData>();

	public List<SubCategoryListQueryData> getList() {
		return list;
	}

	public class SubCategoryListQueryData {
		private int serviceId;
		private String serviceName;

		public int getServiceId() {
			return serviceId;
		}

		public void setServiceId(int serviceId) {
			this.serviceId = serviceId;
		}

		public String getServiceName() {
			return serviceName;
		}

		public void setServiceName(String serviceName) {
			this.serviceName = serviceName;
		}
	}

}
