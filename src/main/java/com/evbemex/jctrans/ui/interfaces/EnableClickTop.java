package com.evbemex.jctrans.ui.interfaces;

public interface EnableClickTop {

    void enableView();

    void ableView();

}
