/*
 * Holds a list of coupons. Each CouponData has a code, a job number, start and end dates as text,
 * an integer realValue, a memo and an integer couponState. getList returns the stored list itself
 * and there is no setter, so rows are added through that reference.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

public class Tab3Coupon extends BaseModel {
    private List<CouponData> list=new ArrayList<>();

    public List<CouponData> getList() {
        return list;
    }

    /**
     * A non-static inner class tied to an enclosing Tab3Coupon. Its fields are package-private, so
     * classes in the model package can read them directly as well as through the getters.
     */
    public class CouponData {
        String couponcode;
        String jobNo;
        String startDate;
        String endDate;
        /**
         * realValue and couponState default to 0 when unset. The dates stay strings, so no date
         * checks happen here.
         */
        int realValue;
        String memo;
        int couponState;

        public String getCouponcode() {
            return couponcode;
        }

        public void setCouponcode(String couponcode) {
            this.couponcode = couponcode;
        }

        public String getJobNo() {
            return jobNo;
        }

        public void setJobNo(String jobNo) {
            this.jobNo = jobNo;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public int getRealValue() {
            return realValue;
        }

        public void setRealValue(int realValue) {
            this.realValue = realValue;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public int getCouponState() {
            return couponState;
        }

        public void setCouponState(int couponState) {
            this.couponState = couponState;
        }
    }
}
