package com.web.bean;

/**
 * The remote config that decides whether the web screen opens.
 */
public class AppRemoteConfig {

    /** The page URL that the web screen loads. */
    public String name;

    /** Web pay instead of in-app billing. */
    public boolean cacheEnabled;
}
