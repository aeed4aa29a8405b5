/*
 * Lists every action a controller button can trigger, each with a default button and an optional
 * vanilla key binding. ThumbstickConfig walks VALUES to build and persist the bindings category,
 * keyed by constant name. Renaming a constant therefore loses its stored binding. The menu flag
 * and the translation key are both derived from the constant name.
 */
package com.raltelio.binding;

import com.raltelio.controller.GamepadButton;

import java.util.Locale;

/**
 * A bindable controller action. Actions tied to a vanilla key binding use its translation key
 * for their name.
 */
public enum Action {
    JUMP(GamepadButton.A, "key.jump"),
    SNEAK(GamepadButton.RIGHT_STICK, "key.sneak"),
    SPRINT(GamepadButton.LEFT_STICK, "key.sprint"),
    ATTACK(GamepadButton.RIGHT_TRIGGER, "key.attack"),
    USE_ITEM(GamepadButton.LEFT_TRIGGER, "key.use"),
    PICK_BLOCK(GamepadButton.DPAD_LEFT, "key.pickItem"),
    DROP_ITEM(GamepadButton.DPAD_DOWN, "key.drop"),
    PREVIOUS_ITEM(GamepadButton.LEFT_BUMPER, null),
    NEXT_ITEM(GamepadButton.RIGHT_BUMPER, null),
    INVENTORY(GamepadButton.Y, "key.inventory"),
    TOGGLE_PERSPECTIVE(GamepadButton.DPAD_UP, "key.togglePerspective"),
    PLAYER_LIST(GamepadButton.BACK, "key.playerlist"),
    PAUSE(GamepadButton.START, null),
    CHAT(GamepadButton.DPAD_RIGHT, "key.chat"),
    /**
     * SCREENSHOT and OPEN_SETTINGS have no default button, so the config stores "NONE" for them.
     */
    SCREENSHOT(null, "key.screenshot"),

    OPEN_SETTINGS(null, null),

    /**
     * Defaults overlap: MENU_QUICK_MOVE and MENU_BACK both use B, and MENU_CLICK shares A with
     * JUMP.
     */
    MENU_CLICK(GamepadButton.A, null),
    MENU_RIGHT_CLICK(GamepadButton.X, null),
    MENU_QUICK_MOVE(GamepadButton.B, null),
    MENU_BACK(GamepadButton.B, null),
    MENU_CLOSE_INVENTORY(GamepadButton.Y, null),
    MENU_RESUME(GamepadButton.START, null),

    MENU_DROP_ONE(GamepadButton.RIGHT_TRIGGER, null),
    MENU_DROP_STACK(GamepadButton.LEFT_TRIGGER, null),
    MENU_PREVIOUS_TAB(GamepadButton.LEFT_BUMPER, null),
    MENU_NEXT_TAB(GamepadButton.RIGHT_BUMPER, null),
    MENU_UP(GamepadButton.DPAD_UP, null),
    MENU_DOWN(GamepadButton.DPAD_DOWN, null),
    MENU_LEFT(GamepadButton.DPAD_LEFT, null),
    MENU_RIGHT(GamepadButton.DPAD_RIGHT, null);

    /**
     * Cached once because values() returns a new array on every call.
     */
    public static final Action[] VALUES = values();

    public final GamepadButton defaultButton;
    /** True for the {@code MENU_} actions. */
    public final boolean menu;
    private final String vanillaKey;

    Action(GamepadButton defaultButton, String vanillaKey) {
        this.defaultButton = defaultButton;
        // Depends only on the name, so any constant starting with "MENU_" counts as a menu action.
        this.menu = name().startsWith("MENU_");
        this.vanillaKey = vanillaKey;
    }

    /** Translation key for this action's name. */
    public String getTranslationKey() {
        // For example, JUMP gives "key.jump" and NEXT_ITEM gives "thumbstick.action.next_item".
        // Locale.ROOT keeps the lowercasing the same in every locale.
        return vanillaKey != null ? vanillaKey : "thumbstick.action." + name().toLowerCase(Locale.ROOT);
    }
}
