package jclient;

import twslaunch.jclient.login.LoginState;

/**
 * The brand an installation shows in window titles.
 */
public final class BrandInfo {

    private BrandInfo() {
    }

    /** The product name set for the login, or null when none is set. */
    public static String getProductName() {
        String name = LoginState.getProductName();
        return name == null || name.isEmpty() ? null : name;
    }
}
