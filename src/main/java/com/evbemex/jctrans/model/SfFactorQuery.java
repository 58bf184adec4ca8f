package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs a Key string with a list of SfFactorQueryData entries. getList returns the stored list
 * itself, and setList swaps in the given list, storing null as is.
 */
public class SfFactorQuery {
    private String Key;
    private List<SfFactorQueryData> List = new ArrayList<>();

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public java.util.List<SfFactorQueryData> getList() {
        return List;
    }

    public void setList(java.util.List<SfFactorQueryData> list) {
        List = list;
    }
}
