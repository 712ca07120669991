/*
 * Declares the callbacks one ad sends as it loads, fails with an ErrorType, shows, is clicked and
 * closes.
 */
package com.ixbevan.adsdk.api;

/**
 * Callbacks of one ad. They may arrive off the main thread.
 */
public interface OLAdListener {

    void onLoad();

    void onError(ErrorType errorType);

    void onShow();

    void onClick();

    void onClose();

    enum ErrorType {
        /** There is no ad to show. */
        NOAD,
        /** The ad's media could not be fetched. */
        NETWORKERROR
    }
}
