/*
 * Callback receiving a chosen start or end station as name, id and English name.
 */
package com.evbemex.jctrans.ui.interfaces;

public interface CallStationStr {

    void setStartStation(String station, int stationId, String stationEng);

    void setEndStation(String station, int stationId, String stationEng);

}
