/*
 * Single-method callback fired when a station change happens.
 */
package com.evbemex.jctrans.ui.interfaces;

public interface OnChangeStation {

    void onChangeStationListener();

}
