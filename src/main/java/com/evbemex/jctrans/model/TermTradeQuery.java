package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of TermTradeQueryData rows, each pairing a short trade term with its full form. The
 * list starts empty and has no setter, and getList returns the list itself, so rows are added
 * through that reference.
 */
public class TermTradeQuery extends BaseModel {

    private List<TermTradeQueryData> list = new ArrayList<>();

    public List<TermTradeQueryData> getList() {
        return list;
    }

    public class TermTradeQueryData {
        private String tradeShort;
        private String tradeFull; //结果：DDP-Delivered Duty Paid

        public String getTradeShort() {
            return tradeShort;
        }

        public void setTradeShort(String tradeShort) {
            this.tradeShort = tradeShort;
        }

        public String getTradeFull() {
            return tradeFull;
        }

        public void setTradeFull(String tradeFull) {
            this.tradeFull = tradeFull;
        }
    }
}
