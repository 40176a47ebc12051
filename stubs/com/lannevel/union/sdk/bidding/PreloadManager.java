package com.lannevel.union.sdk.bidding;

import android.util.Log;

import com.lannevel.union.sdk.UnionAdSlot;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the preloading of ads from the networks, an ad service: it notes and logs each slot
 * asked for.
 */
public class PreloadManager {
    private static final PreloadManager instance = new PreloadManager();
    private final List<UnionAdSlot> requested = new ArrayList<>();

    public static PreloadManager getInstance() {
        return instance;
    }

    public void preloadDrawAdWf(UnionAdSlot slot) {
        requested.add(slot);
        Log.i("PreloadManager", "preload draw ad for scene " + (slot == null ? "null" : slot.getScene()));
    }

    public List<UnionAdSlot> getRequested() {
        return requested;
    }
}
