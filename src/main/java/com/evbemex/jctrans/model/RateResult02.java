/*
 * Holds one page of rate query results: pageIndex and pageSize describe the page, and list carries
 * one Data02 row per rate. Callers read rows through getList, which returns the stored list
 * itself, so anything added to or removed from it changes this object. Each Data02 holds route
 * text fields and two double fees.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

public class RateResult02 extends BaseModel { //运价查询返回的json结果
    private int pageIndex;
    private int pageSize;
    /**
     * Starts as an empty list rather than null and has no setter, so getList on a fresh object
     * yields an empty list, and rows are added through that reference.
     */
    private List<Data02> list=new ArrayList<>();

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<Data02> getList() {
        return list;
    }

    /**
     * A non-static inner class, so each Data02 is bound to an enclosing RateResult02, and code
     * outside must create it as outer.new Data02().
     */
    public class Data02 {
        private String endDate;
        private String rotrname;
        private String weekday;
        private String transtype;
        private String transport;
        private String vogage;
        private String shippingline;
        /**
         * Both fees are doubles that stay 0.0 until set, so a missing value reads the same as a
         * real zero fee.
         */
        private double feem3;
        private double feet;

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getRotrname() {
            return rotrname;
        }

        public void setRotrname(String rotrname) {
            this.rotrname = rotrname;
        }

        public String getWeekday() {
            return weekday;
        }

        public void setWeekday(String weekday) {
            this.weekday = weekday;
        }

        public String getTranstype() {
            return transtype;
        }

        public void setTranstype(String transtype) {
            this.transtype = transtype;
        }

        public String getTransport() {
            return transport;
        }

        public void setTransport(String transport) {
            this.transport = transport;
        }

        public String getVogage() {
            return vogage;
        }

        public void setVogage(String vogage) {
            this.vogage = vogage;
        }

        public String getShippingline() {
            return shippingline;
        }

        public void setShippingline(String shippingline) {
            this.shippingline = shippingline;
        }

        public double getFeem3() {
            return feem3;
        }

        public void setFeem3(double feem3) {
            this.feem3 = feem3;
        }

        public double getFeet() {
            return feet;
        }

        public void setFeet(double feet) {
            this.feet = feet;
        }
    }
}
