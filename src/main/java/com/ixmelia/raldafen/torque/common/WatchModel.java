/*
 * Describes one screen by width, height and shape, plus a map from string ids to TranslatePosition
 * offsets for placing drawn items. Equality and hashing use only size and shape, so models with
 * different position maps still count as equal.
 */
package com.ixmelia.raldafen.torque.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Watch model is a model of the device which hosts the watchface.
 */
public class WatchModel {
    private Map<String, TranslatePosition> positions = new HashMap<>();
    private int width;
    private int height;
    private boolean round;

    public WatchModel(int width, int height, boolean round, Map<String, TranslatePosition>
            positions) {
        this.width = width;
        this.height = height;
        this.round = round;
        // The given map is stored without copying, so changes made through getPositions or by the
        // caller are seen by both.
        this.positions = positions;
    }

    public Map<String, TranslatePosition> getPositions() {
        return positions;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isRound() {
        return round;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WatchModel)) return false;

        WatchModel that = (WatchModel) o;

        if (height != that.height) return false;
        if (round != that.round) return false;
        return width == that.width;

    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals. A round 320 by 320 model hashes to (320 * 31 +
        // 320) * 31 + 1 = 317441.
        int result = width;
        result = 31 * result + height;
        result = 31 * result + (round ? 1 : 0);
        return result;
    }
}
