/*
 * Holds a list of Tab3OrderDetailsDate rows, each with a long jobId, a pointName and an opDate
 * string. Unlike the other list holders here it has setList, which replaces the list outright, so
 * a null passed in makes later getList calls return null.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

public class Tab3OrderDetails extends BaseModel {

    private List<Tab3OrderDetailsDate> list=new ArrayList<>();

    public List<Tab3OrderDetailsDate> getList() {
        return list;
    }

    public void setList(List<Tab3OrderDetailsDate> list) {
        this.list = list;
    }

    /**
     * A non-static inner class, so each row needs an enclosing Tab3OrderDetails instance; jobId is
     * a long, like the jobId in Tab3Order.OrderDate.
     */
    public class Tab3OrderDetailsDate {
        private long jobId;
        private String pointName;
        private String opDate;

        public long getJobId() {
            return jobId;
        }

        public void setJobId(long jobId) {
            this.jobId = jobId;
        }

        public String getOpDate() {
            return opDate;
        }

        public void setOpDate(String opDate) {
            this.opDate = opDate;
        }

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }
    }
}
