/*
 * Callback that reports a list position together with an action type code.
 */
package com.miterel.listener;

public interface onClickPosition {
    public void onClickPos(int pos, int type);
}
