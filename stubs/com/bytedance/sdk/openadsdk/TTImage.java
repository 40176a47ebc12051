package com.bytedance.sdk.openadsdk;

/** Stand-in for the TT network's image reference: its URL. */
public class TTImage {
    private final String imageUrl;

    public TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
