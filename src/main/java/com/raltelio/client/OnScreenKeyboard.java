/*
 * Turns controller input into chat typing. tick reads bound menu actions and the chosen
 * thumbstick, moves a selection over a grid of keys, and types either through simulated key
 * presses or by putting text into a text field found by reflection. draw paints the same grid from
 * the shared row and column, so the highlight always marks the key a press will type. Key
 * positions live in ROWS, which is built once from CHARACTERS plus a fixed row of special keys.
 * The shift flag is read both when typing and when drawing labels.
 */
package com.raltelio.client;

import com.raltelio.ThumbstickConfig;
import com.raltelio.binding.Action;
import com.raltelio.controller.ControllerManager;
import com.raltelio.util.Reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiSleepMP;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.resources.I18n;

import org.lwjgl.input.Keyboard;

/**
 * On-screen QWERTY keyboard drawn over the chat screen, so chat can be typed with a controller.
 */
public final class OnScreenKeyboard {
    /**
     * Layout is measured in half-key units: each unit is HALF pixels, a character key spans two
     * units and a full row is ROW_HALVES units, so the panel is 22 * 10 - 2 = 218 pixels wide.
     */
    private static final int HALF = 10;
    private static final int KEY_HEIGHT = 16;
    private static final int GAP = 2;
    private static final int PADDING = 4;
    private static final int ROW_HALVES = 11 * 2;

    /**
     * Each entry pairs an unshifted string with a shifted one, and the static block reads the
     * second string by the first one's indices, so both must be equally long; every row here has
     * 11 characters, matching ROW_HALVES.
     */
    private static final String[][] CHARACTERS = {
            {"1234567890-", "!@#$%^&*()_"},
            {"qwertyuiop/", "QWERTYUIOP?"},
            {"asdfghjkl;'", "ASDFGHJKL:\""},
            {"zxcvbnm,.+=", "ZXCVBNM<>[]"}
    };

    /**
     * A stick axis counts as a direction only beyond 0.5 in magnitude; a held input fires once,
     * again after REPEAT_DELAY ticks, and then every REPEAT_INTERVAL ticks.
     */
    private static final float STICK_THRESHOLD = 0.5F;
    private static final int REPEAT_DELAY = 8;
    private static final int REPEAT_INTERVAL = 2;

    private final Minecraft mc = Minecraft.func_71410_x();
    private final ControllerManager controller = ControllerManager.INSTANCE;
    /**
     * One hold counter per I_ constant, indexed by those constants, so the array must stay sized
     * to the largest of them.
     */
    private final int[] heldTicks = new int[I_CARET_RIGHT + 1];
    /**
     * The selection starts on the second row, the one beginning with q, at its first key.
     */
    private int row = 1;
    private int column;
    private boolean shift;

    OnScreenKeyboard() {}

    /**
     * Needs a chat screen that is not the GuiSleepMP variant, and a controller currently in use.
     */
    public boolean isActive(GuiScreen screen) {
        return screen instanceof GuiChat && !(screen instanceof GuiSleepMP) && controller.isInUse();
    }

    /**
     * Clears the shift flag and every hold counter but keeps row and column, so the selection
     * stays where it was.
     */
    void reset() {
        shift = false;
        Arrays.fill(heldTicks, 0);
    }

    void tick(GuiScreen screen) {
        // Back (Escape) and resume (Return) are checked first and end the tick, so no navigation
        // or typing happens on that tick.
        if (pressed(Action.MENU_BACK)) {
            Reflect.keyTyped(screen, '\0', Keyboard.KEY_ESCAPE);
            return;
        }
        if (pressed(Action.MENU_RESUME)) {
            Reflect.keyTyped(screen, '\r', Keyboard.KEY_RETURN);
            return;
        }

        // Only the stick axis with the larger magnitude can steer in a tick, so a diagonal push
        // moves along one direction; the bound MENU_ direction actions are not limited this way.
        float[] stick = ThumbstickConfig.cursorStick == ThumbstickConfig.CursorStick.LEFT ? controller.getLeftStick()
                : controller.getRightStick();
        boolean horizontal = Math.abs(stick[0]) > Math.abs(stick[1]);

        // Negative vertical stick values mean up. Each direction has its own counter, so holding
        // up and right together repeats both moves.
        if (fire(I_UP, down(Action.MENU_UP) || !horizontal && stick[1] < -STICK_THRESHOLD)) {
            move(0, -1);
        }
        if (fire(I_DOWN, down(Action.MENU_DOWN) || !horizontal && stick[1] > STICK_THRESHOLD)) {
            move(0, 1);
        }
        if (fire(I_LEFT, down(Action.MENU_LEFT) || horizontal && stick[0] < -STICK_THRESHOLD)) {
            move(-1, 0);
        }
        if (fire(I_RIGHT, down(Action.MENU_RIGHT) || horizontal && stick[0] > STICK_THRESHOLD)) {
            move(1, 0);
        }

        // This chain handles at most one of these inputs per tick: the first one in the listed
        // order that fires.
        if (fire(I_TYPE, down(Action.MENU_CLICK))) {
            press(screen, ROWS.get(row)[column]);
        } else if (fire(I_BACKSPACE, down(Action.MENU_RIGHT_CLICK))) {
            Reflect.keyTyped(screen, '\b', Keyboard.KEY_BACK);
        } else if (fire(I_SPACE, down(Action.MENU_CLOSE_INVENTORY))) {
            write(screen, " ");
        } else if (fire(I_CARET_LEFT, down(Action.MENU_PREVIOUS_TAB))) {
            Reflect.keyTyped(screen, '\0', Keyboard.KEY_LEFT);
        } else if (fire(I_CARET_RIGHT, down(Action.MENU_NEXT_TAB))) {
            Reflect.keyTyped(screen, '\0', Keyboard.KEY_RIGHT);
        }
    }

    /**
     * Walks the screen's class and its superclasses up to, but not including, GuiScreen, checking
     * each non-static field whose declared type is a GuiTextField. The first field holding a text
     * field that passes func_146206_l gets the text, and the search ends there. Null values,
     * fields that fail the check and reflection errors all move on to the next field; if no field
     * qualifies, the text is dropped without notice.
     */
    private static void write(GuiScreen screen, String text) {
        for (Class<?> type = screen.getClass(); type != null && type != GuiScreen.class;
             type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())
                        || !GuiTextField.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(screen);
                    if (!(value instanceof GuiTextField)) {
                        continue;
                    }
                    GuiTextField textField = (GuiTextField) value;
                    if (!textField.func_146206_l()) {
                        continue;
                    }
                    textField.func_146191_b(text);
                    return;
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                    // Try the next reachable field.
                }
            }
        }
    }

    private boolean down(Action action) {
        return controller.isDown(ThumbstickConfig.getBinding(action));
    }

    private boolean pressed(Action action) {
        return controller.isPressed(ThumbstickConfig.getBinding(action));
    }

    /**
     * Returns true on the first tick of a hold and then on repeats; a release resets the counter.
     * With REPEAT_DELAY 8 and REPEAT_INTERVAL 2, counter values 0, 8, 10, 12 and so on fire, which
     * is the 1st, 9th, 11th and 13th tick of a hold.
     */
    private boolean fire(int input, boolean down) {
        if (!down) {
            heldTicks[input] = 0;
            return false;
        }
        int held = heldTicks[input]++;
        return held == 0 || held >= REPEAT_DELAY && (held - REPEAT_DELAY) % REPEAT_INTERVAL == 0;
    }

    /**
     * Horizontal moves wrap within the current row, so left from column 0 of an 11-key row lands
     * on column 10. Vertical moves clamp to the first and last rows and do nothing at an edge.
     */
    private void move(int dx, int dy) {
        Key[] keys = ROWS.get(row);
        if (dx != 0) {
            column = Math.floorMod(column + dx, keys.length);
            return;
        }
        int next = Math.max(0, Math.min(ROWS.size() - 1, row + dy));
        if (next == row) {
            return;
        }
        // Key centres are compared in doubled half units (2x + width) to keep them integer. For
        // example, a letter at x=14 has centre 30, which maps to the bottom-row backspace key (15*2
        // + 3 = 33) rather than space (22). On a tie the leftmost key wins.
        int center = keys[column].x * 2 + keys[column].width;
        Key[] target = ROWS.get(next);
        int best = 0;
        for (int i = 0; i < target.length; i++) {
            if (Math.abs(target[i].x * 2 + target[i].width - center)
                    < Math.abs(target[best].x * 2 + target[best].width - center)) {
                best = i;
            }
        }
        row = next;
        column = best;
    }

    /**
     * Shift is one-shot: the SHIFT key toggles it and typing a character clears it, while the
     * other special keys leave it unchanged.
     */
    private void press(GuiScreen screen, Key key) {
        switch (key.special) {
            case SHIFT:
                shift = !shift;
                break;
            case TAB:
                Reflect.keyTyped(screen, '\t', Keyboard.KEY_TAB);
                break;
            case SPACE:
                write(screen, " ");
                break;
            case BACKSPACE:
                Reflect.keyTyped(screen, '\b', Keyboard.KEY_BACK);
                break;
            case SEND:
                Reflect.keyTyped(screen, '\r', Keyboard.KEY_RETURN);
                break;
            case NONE:
                write(screen, String.valueOf(shift ? key.shifted : key.normal));
                shift = false;
                break;
            default:
                break;
        }
    }

    /**
     * Panel height is five rows of KEY_HEIGHT plus GAP, less one trailing GAP: 5 * 18 - 2 = 88.
     * The panel is centred in field_146294_l and, with padding, ends 16 pixels short of
     * field_146295_m.
     */
    void draw(GuiScreen screen) {
        FontRenderer font = mc.field_71466_p;
        int width = ROW_HALVES * HALF - GAP;
        int height = ROWS.size() * (KEY_HEIGHT + GAP) - GAP;
        int left = (screen.field_146294_l - width) / 2;
        int top = screen.field_146295_m - 16 - PADDING - height;
        Gui.func_73734_a(left - PADDING, top - PADDING, left + width + PADDING, top + height + PADDING,
                0xC0000000);
        for (int r = 0; r < ROWS.size(); r++) {
            Key[] keys = ROWS.get(r);
            for (int i = 0; i < keys.length; i++) {
                Key key = keys[i];
                int x0 = left + key.x * HALF;
                int y0 = top + r * (KEY_HEIGHT + GAP);
                // Taking GAP off each key's right edge leaves 2 pixels between neighbours; a
                // character key at x=0 spans pixels 0 to 18 from left.
                int x1 = x0 + key.width * HALF - GAP;
                boolean selected = r == row && i == column;
                // A lit SHIFT key shows the next character will be shifted; the selected colour
                // takes precedence over it.
                boolean lit = key.special == Special.SHIFT && shift;
                Gui.func_73734_a(x0, y0, x1, y0 + KEY_HEIGHT,
                        selected ? 0xFFE0E0E0 : lit ? 0xC0406090 : 0x80404040);
                String label = key.label(shift);
                // Centres the label in the key, with +1 rounding odd spans up; the vertical offset
                // (16 - 8) / 2 = 4 centres text 8 pixels high.
                int x = (x0 + x1 - font.func_78256_a(label) + 1) / 2;
                int y = y0 + (KEY_HEIGHT - 8) / 2;
                // The selected key has a light background, so its label is drawn dark with
                // func_78276_b instead of white with func_78261_a.
                if (selected) {
                    font.func_78276_b(label, x, y, 0x202020);
                } else {
                    font.func_78261_a(label, x, y, 0xFFFFFF);
                }
            }
        }
    }

    private enum Special {NONE, SHIFT, TAB, SPACE, BACKSPACE, SEND}

    /**
     * Position and width are in half-key units; normal and shifted are read only when special is
     * NONE.
     */
    private static final class Key {
        final char normal;
        final char shifted;
        final Special special;
        final int x;
        final int width;

        Key(char normal, char shifted, Special special, int x, int width) {
            this.normal = normal;
            this.shifted = shifted;
            this.special = special;
            this.x = x;
            this.width = width;
        }

        Key(Special special, int x, int width) {
            this(' ', ' ', special, x, width);
        }

        /**
         * Special keys show a translated label whose key comes from the enum name, so SEND gives
         * thumbstick.keyboard.send.
         */
        String label(boolean shift) {
            return special == Special.NONE ? String.valueOf(shift ? shifted : normal)
                    : I18n.func_135052_a("thumbstick.keyboard." + special.name().toLowerCase(Locale.ROOT));
        }
    }

    /**
     * Holds four character rows of 11 keys at x = 0, 2, ..., 20, then a bottom row of five special
     * keys whose widths 4 + 3 + 8 + 3 + 4 add up to the same 22 units.
     */
    private static final List<Key[]> ROWS = new ArrayList<Key[]>();

    static {
        for (String[] row : CHARACTERS) {
            Key[] keys = new Key[row[0].length()];
            for (int i = 0; i < keys.length; i++) {
                keys[i] = new Key(row[0].charAt(i), row[1].charAt(i), Special.NONE, i * 2, 2);
            }
            ROWS.add(keys);
        }
        ROWS.add(new Key[]{new Key(Special.SHIFT, 0, 4), new Key(Special.TAB, 4, 3), new Key(Special.SPACE, 7, 8),
                new Key(Special.BACKSPACE, 15, 3), new Key(Special.SEND, 18, 4)});
    }

    /**
     * Indices into heldTicks; I_CARET_RIGHT must stay the largest because it sizes that array.
     */
    private static final int I_UP = 0;
    private static final int I_DOWN = 1;
    private static final int I_LEFT = 2;
    private static final int I_RIGHT = 3;
    private static final int I_TYPE = 4;
    private static final int I_BACKSPACE = 5;
    private static final int I_SPACE = 6;
    private static final int I_CARET_LEFT = 7;
    private static final int I_CARET_RIGHT = 8;
}
