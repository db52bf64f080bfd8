package com.bralanor.library.app;

/**
 * Told by AccountManager.checkAccount whether an account is signed in.
 */
public interface IUserChecker {
    void onSignIn();

    /**
     * Also called when no flag was ever stored.
     */
    void onNotSignIn();
}
