/*
 * Callback to disable or re-enable a view's interaction.
 */
package com.evbemex.jctrans.ui.interfaces;

public interface EnableClickTop {

    void disableView();

    void enableView();

}
