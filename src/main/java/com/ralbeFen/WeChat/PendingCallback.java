/*
 * Work held back until the configuration loads, then run through onComplete.
 */
package com.ralbeFen.WeChat;

public interface PendingCallback {
    void onComplete();
}
