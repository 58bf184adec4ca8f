/*
 * Holds a list of orders, one OrderDate per job, with job identifiers, type, stations, date and
 * status text, cargo counts and measures, and a masterNO string. Both the outer class and
 * OrderDate implement Serializable. Because OrderDate is a non-static inner class, serializing a
 * row also writes its hidden reference to the enclosing Tab3Order, and that works only because the
 * outer class is serializable too. getList returns the stored list, and there is no setter.
 */
package com.evbemex.jctrans.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Tab3Order extends BaseModel implements Serializable {
    /**
     * Starts empty; ArrayList is itself serializable, so the list travels with the object.
     */
    private List<OrderDate> list=new ArrayList<>();

    public List<OrderDate> getList() {
        return list;
    }

    public class OrderDate implements Serializable {

        /**
         * jobId is a long, so ids beyond the int range fit; jobNO is a separate string identifier.
         */
        private long jobId;
        private String jobNO;
        private String jobType;
        private String startStation;
        private String endStation;
        /**
         * jobDate and status are plain strings, and nothing here parses or checks them.
         */
        private String jobDate;
        private String status;
        private int pkgNum; //[int]Number of containers 件数
        private double measurement; //[decimal]Volume of containers 体积
        private double grossweight; //[decimal] Weight of containers 公斤
        private double chargeableWeight; //[decimal]Total chargeable weight of cargoes 材积
        private String masterNO;

        public long getJobId() {
            return jobId;
        }

        public void setJobId(long jobId) {
            this.jobId = jobId;
        }

        public String getJobNO() {
            return jobNO;
        }

        public void setJobNO(String jobNO) {
            this.jobNO = jobNO;
        }

        public String getJobType() {
            return jobType;
        }

        public void setJobType(String jobType) {
            this.jobType = jobType;
        }

        public String getStartStation() {
            return startStation;
        }

        public void setStartStation(String startStation) {
            this.startStation = startStation;
        }

        public String getEndStation() {
            return endStation;
        }

        public void setEndStation(String endStation) {
            this.endStation = endStation;
        }

        public String getJobDate() {
            return jobDate;
        }

        public void setJobDate(String jobDate) {
            this.jobDate = jobDate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getPkgNum() {
            return pkgNum;
        }

        public void setPkgNum(int pkgNum) {
            this.pkgNum = pkgNum;
        }

        public double getMeasurement() {
            return measurement;
        }

        public void setMeasurement(double measurement) {
            this.measurement = measurement;
        }

        public double getGrossweight() {
            return grossweight;
        }

        public void setGrossweight(double grossweight) {
            this.grossweight = grossweight;
        }

        public double getChargeableWeight() {
            return chargeableWeight;
        }

        public void setChargeableWeight(double chargeableWeight) {
            this.chargeableWeight = chargeableWeight;
        }

        public String getMasterNO() {
            return masterNO;
        }

        public void setMasterNO(String masterNO) {
            this.masterNO = masterNO;
        }
    }
}
