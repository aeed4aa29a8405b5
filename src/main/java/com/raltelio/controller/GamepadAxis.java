package com.raltelio.controller;

/**
 * Logical axes every controller is normalized to.
 * Trigger axes never read below 0.
 */
public enum GamepadAxis {
    LEFT_X,
    LEFT_Y,
    RIGHT_X,
    RIGHT_Y,
    LEFT_TRIGGER,
    RIGHT_TRIGGER;

    /**
     * Cached so callers iterate without cloning values() each time; the ordinal indexes per-axis
     * arrays.
     */
    public static final GamepadAxis[] VALUES = values();
    public static final int COUNT = VALUES.length;

    public boolean isTrigger() {
        return this == LEFT_TRIGGER || this == RIGHT_TRIGGER;
    }
}
