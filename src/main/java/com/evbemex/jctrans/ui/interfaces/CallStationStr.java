package com.evbemex.jctrans.ui.interfaces;

public interface CallStationStr {

    void setStartStation(String str, int type, String code);

    void setEndStation(String str, int type, String code);

}
