package com.dalvevia.guanguan.interfaces;

/**
 * Told each second of a sale countdown; called on the view model's Timer thread.
 */
public interface LeftTimeChangedListener {

    void salesProductLeftTimeChanged(int leftTimeInSeconds);
}
