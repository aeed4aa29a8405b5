/*
 * Keeps every controller setting in public static fields that other code reads and changes
 * directly, backed by a Forge Configuration file. load reads general values, clamping floats to
 * their ranges and matching enums by name. It then reads one binding per Action and a free-form
 * list of key binding names, and finally calls save. save copies all the fields back into their
 * properties and writes the file only when Configuration reports a change. save does nothing until
 * load has run.
 */
package com.raltelio;

import com.raltelio.binding.Action;
import com.raltelio.controller.GamepadButton;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.common.config.ConfigCategory;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.common.config.Property;

/** Config file plus live settings. Buttons are stored by name. */
public final class ThumbstickConfig {

    /**
     * The bindings category has one entry per Action, while the keybindings category has one entry
     * per bound key binding name.
     */
    private static final String GENERAL = "general", BINDINGS = "bindings", KEY_BINDINGS = "keybindings";

    // Icon row each style is drawn from.
    public enum ButtonIcons {
        /**
         * AUTO holds -1 instead of a row index.
         */
        AUTO(-1), GENERIC(0), XBOX(4), PLAYSTATION(2), SWITCH(7);

        public final int row;

        ButtonIcons(int row) {
            this.row = row;
        }
    }

    // Scale factor for the button hints.
    public enum HintSize {
        /**
         * MEDIUM draws hints at their native size, and LARGE is exactly twice SMALL.
         */
        SMALL(0.75f), MEDIUM(1f), LARGE(1.5f);

        public final float scale;

        HintSize(float scale) {
            this.scale = scale;
        }
    }

    public enum HintPosition {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT;

        /**
         * Depends on declaration order, where ordinals 0 and 1 are the top corners and 2 and 3 are
         * the bottom corners. For example, BOTTOM_LEFT has ordinal 2, so bottom() is true and
         * right() is false. Reordering the constants breaks both methods.
         */
        public boolean bottom() {
            return ordinal() >= 2;
        }

        /**
         * Odd ordinals are the right-hand corners: TOP_RIGHT is 1 and BOTTOM_RIGHT is 3.
         */
        public boolean right() {
            return ordinal() % 2 == 1;
        }
    }

    public enum HintDetail {
        MINIMAL,
        BALANCED,
        ALL;
    }

    public enum HintLayout {
        LIST, // one entry per line
        ROW; // entries side by side
    }

    public enum CursorStick {
        LEFT, RIGHT
    }

    public enum CursorStyle {
        LIGHT, DARK, CONSOLE, CONSOLE_PLUS, LEGACY_LIGHT, LEGACY_DARK;

        /** Whether the cursor is hidden while an item is carried. */
        public boolean hideWhenCarrying() {
            // Only CONSOLE keeps the cursor shown while an item is carried.
            return this != CONSOLE;
        }
    }

    public static String selectedController = "";
    /**
     * These initial values match the defaults given to load, so they are in effect before load
     * runs.
     */
    public static float lookSpeedX = 1f, lookSpeedY = 1f, cursorSpeed = 1f;
    public static float deadzone = 0.15f, triggerThreshold = 0.35f;
    public static boolean invertLook, analogMovement = true, toggleSneak;
    public static boolean cursorSnapping = true, showHints = true;
    public static HintDetail hintDetail = HintDetail.BALANCED;
    public static ButtonIcons buttonIcons = ButtonIcons.AUTO;
    public static CursorStick cursorStick = CursorStick.LEFT;
    public static CursorStyle cursorStyle = CursorStyle.CONSOLE;
    public static HintSize hintSize = HintSize.MEDIUM;
    public static HintPosition hintPosition = HintPosition.TOP_RIGHT;
    public static HintLayout hintLayout = HintLayout.LIST;

    /**
     * load fills this with every Action. A value is stored even when GamepadButton.byName gives
     * null, whereas keyBindings skips such entries.
     */
    public static final Map<Action, GamepadButton> bindings = new EnumMap<>(Action.class);

    /**
     * Insertion order is kept, so save writes entries in the order they were loaded or added.
     */
    public static final Map<String, GamepadButton> keyBindings = new LinkedHashMap<>();

    /**
     * Stays null until load runs.
     */
    private static Configuration config;

    private ThumbstickConfig() {
    }

    public static void load(File file) {
        config = new Configuration(file);
        // Existing values are read first; the getters below then create any missing property using
        // its default.
        config.load();

        selectedController = config.getString("selectedController", GENERAL, "",
                "Name of the controller to use. Empty picks the first one found, <none> disables controllers.");
        // Configuration.getFloat clamps to the given range, so a stored 5.0 becomes 3.0.
        lookSpeedX = config.getFloat("lookSpeedX", GENERAL, 1.0f, 0.1f, 3.0f, "Horizontal camera speed multiplier.");
        lookSpeedY = config.getFloat("lookSpeedY", GENERAL, 1.0f, 0.1f, 3.0f, "Vertical camera speed multiplier.");
        invertLook = config.getBoolean("invertLook", GENERAL, false, "Invert vertical camera movement.");
        cursorSpeed = config.getFloat("cursorSpeed", GENERAL, 1.0f, 0.1f, 3.0f, "Menu cursor speed multiplier.");
        deadzone = config.getFloat("deadzone", GENERAL, 0.15f, 0f, 0.6f, "Stick dead zone.");
        triggerThreshold = config.getFloat("triggerThreshold", GENERAL, 0.35f, 0.05f, 0.95f,
                "How far a trigger must be pulled to count as pressed.");
        analogMovement = config.getBoolean("analogMovement", GENERAL, true,
                "Walk at partial speed when the stick is partially pushed. When off, movement is all or nothing like a keyboard.");
        toggleSneak = config.getBoolean("toggleSneak", GENERAL, false,
                "Sneak toggles on press instead of being held.");
        cursorSnapping = config.getBoolean("cursorSnapping", GENERAL, true,
                "Center the menu cursor on the hovered inventory slot when the stick is released.");
        showHints = config.getBoolean("showHints", GENERAL, true, "Show button hints while using a controller.");
        // Enum settings go through getEnum, so an unknown value silently becomes the default.
        buttonIcons = getEnum("buttonIcons", ButtonIcons.AUTO,
                "Button icon style: AUTO, GENERIC, XBOX, PLAYSTATION, SWITCH.");
        cursorStick = getEnum("cursorStick", CursorStick.LEFT,
                "Stick that moves the menu cursor: LEFT or RIGHT. The other one scrolls.");
        cursorStyle = getEnum("cursorStyle", CursorStyle.CONSOLE,
                "Menu cursor look: LIGHT, DARK, CONSOLE, CONSOLE_PLUS, LEGACY_LIGHT, LEGACY_DARK.");
        hintSize = getEnum("hintSize", HintSize.MEDIUM, "Button hint size: SMALL, MEDIUM, LARGE.");
        hintPosition = getEnum("hintPosition", HintPosition.TOP_RIGHT,
                "Button hint corner: TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT.");
        hintLayout = getEnum("hintLayout", HintLayout.LIST,
                "Button hint layout: LIST (one per line) or ROW (side by side).");
        hintDetail = getEnum("hintDetail", HintDetail.BALANCED,
                "Which hints to show: MINIMAL, BALANCED or ALL.");

        bindings.clear();
        for (Action a : Action.VALUES) {
            // Actions with no default button get the string "NONE", so every property has some
            // value.
            String def = a.defaultButton == null ? "NONE" : a.defaultButton.name();
            bindings.put(a, GamepadButton.byName(config.getString(a.name(), BINDINGS, def, "")));
        }

        // Clearing first means a repeated load does not keep entries that were removed from the
        // file.
        keyBindings.clear();
        // Any key in this category is accepted. Entries whose button name doesn't resolve are left
        // out of keyBindings, and the save below then removes them from the file.
        ConfigCategory category = config.getCategory(KEY_BINDINGS);
        category.setComment("Controller buttons bound to key bindings, by key binding name (key.xxx).");
        for (Map.Entry<String, Property> e : category.entrySet()) {
            GamepadButton button = GamepadButton.byName(e.getValue().getString());
            if (button != null) {
                keyBindings.put(e.getKey(), button);
            }
        }

        // Writes newly created defaults and drops unresolved key binding entries, but only if
        // something actually changed.
        save();
    }

    /**
     * Matches the stored text against the constant names of the default's enum, ignoring case. For
     * example, "xbox" gives XBOX and "purple" gives the default. The text in the file is not
     * corrected.
     */
    private static <T extends Enum<T>> T getEnum(String key, T def, String comment) {
        String value = config.getString(key, GENERAL, def.name(), comment);
        for (T c : def.getDeclaringClass().getEnumConstants()) {
            if (c.name().equalsIgnoreCase(value)) {
                return c;
            }
        }
        return def;
    }

    // Writes the live settings back to disk if anything changed.
    public static void save() {
        if (config == null) {
            return;
        }
        // A flat list of name/value pairs with the name at even indexes. Each name must be one
        // that load already created in the general category, because the lookup below does not
        // create properties.
        Object[] general = {
                "selectedController", selectedController,
                "lookSpeedX", lookSpeedX, "lookSpeedY", lookSpeedY, "invertLook", invertLook,
                "cursorSpeed", cursorSpeed, "deadzone", deadzone, "triggerThreshold", triggerThreshold,
                "analogMovement", analogMovement, "toggleSneak", toggleSneak, "cursorSnapping", cursorSnapping,
                "showHints", showHints, "hintSize", hintSize, "hintPosition", hintPosition,
                "hintLayout", hintLayout, "hintDetail", hintDetail, "buttonIcons", buttonIcons,
                "cursorStick", cursorStick, "cursorStyle", cursorStyle};
        for (int i = 0; i < general.length; i += 2) {
            Object v = general[i + 1];
            // Enums are stored by name and everything else through String.valueOf, so 0.15f
            // becomes "0.15" and true becomes "true".
            config.getCategory(GENERAL).get((String) general[i]).set(v instanceof Enum ? ((Enum<?>) v).name() : String.valueOf(v));
        }
        for (Action a : Action.VALUES) {
            GamepadButton button = bindings.get(a);
            // A null binding is written as "NONE", the same placeholder load uses.
            config.getCategory(BINDINGS).get(a.name()).set(button == null ? "NONE" : button.name());
        }
        // Drop key bindings that are no longer bound.
        ConfigCategory category = config.getCategory(KEY_BINDINGS);
        // Iterates over a copy of the keys so that removing entries during the loop is allowed.
        for (String key : new ArrayList<>(category.keySet())) {
            if (!keyBindings.containsKey(key)) {
                category.remove(key);
            }
        }
        for (Map.Entry<String, GamepadButton> e : keyBindings.entrySet()) {
            // config.get with a default creates the property when the name is new, and set then
            // overwrites its value.
            config.get(KEY_BINDINGS, e.getKey(), "NONE").set(e.getValue().name());
        }
        // Only set calls that change a value mark the config as changed, so an unchanged save
        // skips writing to disk.
        if (config.hasChanged()) {
            config.save();
        }
    }

    /**
     * Can be null when the stored button name did not resolve.
     */
    public static GamepadButton getBinding(Action action) {
        return bindings.get(action);
    }
}
