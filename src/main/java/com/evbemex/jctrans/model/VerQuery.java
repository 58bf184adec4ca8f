/*
 * Wraps one VerQueryData object that holds app update details as four strings. Unlike the list
 * holders, data has no initializer, so getData returns null until setData is called or the field
 * is filled some other way.
 */
package com.evbemex.jctrans.model;

public class VerQuery extends BaseModel {
    VerQueryData data;

    public VerQueryData getData() {
        return data;
    }

    public void setData(VerQueryData data) {
        this.data = data;
    }

    public class VerQueryData {
        /**
         * Every field is a String, so callers must compare or parse these values themselves.
         */
        String appUpdate;
        String appOS;
        String appVerName;
        String applink;

        public String getAppUpdate() {
            return appUpdate;
        }

        public void setAppUpdate(String appUpdate) {
            this.appUpdate = appUpdate;
        }

        public String getAppOS() {
            return appOS;
        }

        public void setAppOS(String appOS) {
            this.appOS = appOS;
        }

        public String getAppVerName() {
            return appVerName;
        }

        public void setAppVerName(String appVerName) {
            this.appVerName = appVerName;
        }

        public String getApplink() {
            return applink;
        }

        public void setApplink(String applink) {
            this.applink = applink;
        }
    }
}
