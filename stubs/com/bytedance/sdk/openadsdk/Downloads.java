package com.bytedance.sdk.openadsdk;

/**
 * Part of the TT stand-ins: an ad of interaction type 4 downloads its app when clicked. Nothing is
 * fetched; the listener hears the download's progress and its end.
 */
final class Downloads {
    static final int TYPE_DOWNLOAD = 4;

    static void run(int interactionType, TTAppDownloadListener listener, String appName) {
        if (interactionType != TYPE_DOWNLOAD || listener == null) {
            return;
        }
        long total = 1000;
        String file = appName + ".apk";
        listener.onIdle();
        listener.onDownloadActive(total, total / 2, file, appName);
        listener.onDownloadActive(total, total, file, appName);
        listener.onDownloadFinished(total, file, appName);
    }
}
