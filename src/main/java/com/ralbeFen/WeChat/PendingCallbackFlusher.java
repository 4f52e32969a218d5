/*
 * Runs on the UI thread after a successful config fetch. It registers the app first, then runs
 * each queued PendingCallback in list order. Every entry is removed as it is visited, null ones
 * included.
 */
package com.ralbeFen.WeChat;

import java.util.Iterator;

class PendingCallbackFlusher implements Runnable {

    final AppConfigFetcher fetcher;

    PendingCallbackFlusher(AppConfigFetcher fetcher) {
        this.fetcher = fetcher;
    }

    public void run() {
        fetcher.api.registerApp();
        for (Iterator<PendingCallback> it = fetcher.api.listeners.iterator(); it.hasNext(); ) {
            PendingCallback pendingCallback = it.next();
            if (pendingCallback != null) {
                pendingCallback.onComplete();
            }
            it.remove();
        }
    }
}
