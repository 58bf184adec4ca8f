/*
 * Server answer listing logistic service search hits; each hit names its category and service and
 * carries numeric ids and four page URLs for caution, procedure, scope and short text.
 */
package com.evbemex.jctrans.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The inner entries are serialized together with a hidden reference to this enclosing object, so
 * this class must be Serializable too, which BaseModel already ensures.
 */
public class ServiceSearchListQuery extends BaseModel implements Serializable {

	/**
	 * Starts empty and has no setter, so it is never null.
	 */
	private List<ServiceSearchListQueryData> list = new ArrayList<ServiceSearchListQueryData>();

	public List<ServiceSearchListQueryData> getList() {
		return list;
	}

	// passed to Btn5Logistic2_2Activity as a Serializable extra
	public class ServiceSearchListQueryData implements Serializable {
		/**
		 * Unset ids stay 0, the int default.
		 */
		private int categoryId;
		private int serviceId;
		private String categoryName;
		private String serviceName;
		private String urlCaution;
		private String urlProcedure;
		private String urlScope;
		private String urlShort;

		public void setCategoryId(int categoryId) {
			this.categoryId = categoryId;
		}

		public int getServiceId() {
			return serviceId;
		}

		public void setServiceId(int serviceId) {
			this.serviceId = serviceId;
		}

		public String getCategoryName() {
			return categoryName;
		}

		public void setCategoryName(String categoryName) {
			this.categoryName = categoryName;
		}

		public String getServiceName() {
			return serviceName;
		}

		public void setServiceName(String serviceName) {
			this.serviceName = serviceName;
		}

		public void setUrlCaution(String urlCaution) {
			this.urlCaution = urlCaution;
		}

		public void setUrlProcedure(String urlProcedure) {
			this.urlProcedure = urlProcedure;
		}

		public void setUrlScope(String urlScope) {
			this.urlScope = urlScope;
		}

		public void setUrlShort(String urlShort) {
			this.urlShort = urlShort;
		}
	}

}
