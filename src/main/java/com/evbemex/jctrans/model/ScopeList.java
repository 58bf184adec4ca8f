package com.evbemex.jctrans.model;

import java.io.Serializable;

/**
 * Describes one service with a numeric serviceId, a serviceName and four URL strings. It
 * implements Serializable, and every field is an int or a String, so an instance can pass through
 * Java serialization whole.
 */
public class ScopeList implements Serializable {
    /**
     * Defaults to 0 when never set, so a zero id cannot be told apart from a missing one.
     */
    private int serviceId;
    private String serviceName;
    private String urlCaution;
    private String urlProcedure;
    private String urlScope;
    private String urlShort;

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

    public String getUrlCaution() {
        return urlCaution;
    }

    public void setUrlCaution(String urlCaution) {
        this.urlCaution = urlCaution;
    }

    public String getUrlProcedure() {
        return urlProcedure;
    }

    public void setUrlProcedure(String urlProcedure) {
        this.urlProcedure = urlProcedure;
    }

    public String getUrlScope() {
        return urlScope;
    }

    public void setUrlScope(String urlScope) {
        this.urlScope = urlScope;
    }

    public String getUrlShort() {
        return urlShort;
    }

    public void setUrlShort(String urlShort) {
        this.urlShort = urlShort;
    }
}
