package com.dalvevia.guanguan.interfaces;

/**
 * Told when a view model's request starts and when it completes; an empty errorMessage means success.
 */
public interface ViewModelActionListener {

    void onViewModelActionStart(int requestType);

    void onViewModelActionComplte(int requestType, String errorMessage);
}
