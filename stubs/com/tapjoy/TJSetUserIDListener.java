package com.tapjoy;

/**
 * Stand-in for the ad SDK's listener: told whether setting the user id worked.
 */
public interface TJSetUserIDListener {

    void onSetUserIDSuccess();

    void onSetUserIDFailure(String error);
}
