/*
 * Single-method callback, and implementers respond to adClosed.
 */
package com.raltelio.ui.listener;

public interface FullScreenListener {
    public void adClosed();
}
