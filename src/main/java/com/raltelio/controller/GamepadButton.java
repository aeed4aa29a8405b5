package com.raltelio.controller;

import java.util.Locale;

/**
 * The buttons the mod understands. The enum constant name doubles as a stable identifier:
 * it forms the lang key in {@link #getTranslationKey()} and is the key mappings are stored under.
 */
public enum GamepadButton {
    A,
    B,
    X,
    Y,
    BACK,
    GUIDE,
    START,
    LEFT_STICK,
    RIGHT_STICK,
    LEFT_BUMPER,
    RIGHT_BUMPER,
    LEFT_TRIGGER,
    RIGHT_TRIGGER,
    DPAD_UP,
    DPAD_DOWN,
    DPAD_LEFT,
    DPAD_RIGHT;

    /**
     * Ordinals index the per-button state arrays, so reordering constants changes those positions
     * but not stored mappings, which use the names.
     */
    public static final GamepadButton[] VALUES = values();
    public static final int COUNT = VALUES.length;

    /** Triggers are detected on the trigger axis and are not physical buttons. */
    public boolean isTrigger() {
        return this == LEFT_TRIGGER || this == RIGHT_TRIGGER;
    }

    public String getTranslationKey() {
        return "thumbstick.button." + name().toLowerCase(Locale.ROOT);
    }

    public static GamepadButton byName(String name) {
        if (name != null) {
            for (GamepadButton b : VALUES) {
                // Case-insensitive and trimmed, so " dpad_up " matches DPAD_UP; unknown or null
                // names give null.
                if (b.name().equalsIgnoreCase(name.trim())) {
                    return b;
                }
            }
        }
        return null;
    }
}
