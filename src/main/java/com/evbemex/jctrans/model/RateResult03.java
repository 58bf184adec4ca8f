/*
 * Holds one page of rate query results like RateResult02, but each Data03 row carries an Airline
 * string and seven double fees named by a number, instead of two fees. pageIndex and pageSize
 * describe the page. Rows live in the list returned by getList, which is the stored list itself,
 * so changes made through it change this object.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

public class RateResult03 extends BaseModel { //运价查询返回的json结果
    private int pageIndex;
    private int pageSize;
    /**
     * Begins empty and has no setter, so rows arrive by adding to the list that getList returns.
     */
    private List<Data03> list=new ArrayList<>();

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

    public List<Data03> getList() {
        return list;
    }

    /**
     * A non-static inner class, so each row needs an enclosing RateResult03 instance before it can
     * be created.
     */
    public class Data03 {

        private String endDate;
        private String weekday;
        private String transtype;
        private String transport;
        /**
         * These fields start with a capital letter while their setter parameters do not, which is
         * why the setters assign them without this.
         */
        private String Airline;
        /**
         * The fee fields are declared with Fee100 before Fee45; any fee left unset reads 0.0,
         * which cannot be told apart from a real zero.
         */
        private double Fee100;
        private double Fee45;
        private double Fee300;
        private double Fee500;
        private double Fee700;
        private double Fee1000;
        private double Fee2000;

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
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

        public String getAirline() {
            return Airline;
        }

        public void setAirline(String airline) {
            Airline = airline;
        }

        public double getFee100() {
            return Fee100;
        }

        public void setFee100(double fee100) {
            Fee100 = fee100;
        }

        public double getFee45() {
            return Fee45;
        }

        public void setFee45(double fee45) {
            Fee45 = fee45;
        }

        public double getFee300() {
            return Fee300;
        }

        public void setFee300(double fee300) {
            Fee300 = fee300;
        }

        public double getFee500() {
            return Fee500;
        }

        public void setFee500(double fee500) {
            Fee500 = fee500;
        }

        public double getFee700() {
            return Fee700;
        }

        public void setFee700(double fee700) {
            Fee700 = fee700;
        }

        public double getFee1000() {
            return Fee1000;
        }

        public void setFee1000(double fee1000) {
            Fee1000 = fee1000;
        }

        public double getFee2000() {
            return Fee2000;
        }

        public void setFee2000(double fee2000) {
            Fee2000 = fee2000;
        }
    }
}
