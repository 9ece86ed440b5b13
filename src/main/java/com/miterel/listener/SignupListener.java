/*
 * Callback interface with a single no-argument signout method.
 */
package com.miterel.listener;

public interface SignupListener {
    public void signout();
}
