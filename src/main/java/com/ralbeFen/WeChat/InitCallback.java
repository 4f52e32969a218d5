/*
 * Receives onReady, with no arguments, once initialization has finished.
 */
package com.ralbeFen.WeChat;

public interface InitCallback {

    void onReady();
}
