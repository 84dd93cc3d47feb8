/*
 * Stand-in for the TNK ad network's listener (com.tnkfactory.ad.TnkAdListener), which can't be had here.
 */
package com.tnkfactory.ad;

public interface TnkAdListener {
    void onClose(int type);

    void onFailure(int errCode);

    void onLoad();

    void onShow();
}
