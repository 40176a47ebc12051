/*
 * Holds one scene number, fixed at construction and read through getScene.
 */
package com.lannevel.union.sdk;

/**
 * The app's ad slot: where the ad shows. Draw-video scenes 1 to 3 take the compact layout (1 with
 * a reward countdown, 3 with the info block sliding in), 0 the app card.
 */
public class UnionAdSlot {
    private final int scene;

    public UnionAdSlot(int scene) {
        this.scene = scene;
    }

    public int getScene() {
        return scene;
    }
}
