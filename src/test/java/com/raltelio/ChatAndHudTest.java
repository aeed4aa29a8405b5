/*
 * Drives the running game through console commands and pad input to check the on-screen chat
 * keyboard and the HUD: hints filtered by detail level and laid out as a list or rows, hints
 * chosen by the hovered slot, and toasts that expire. The keyboard helpers track the selected key
 * themselves and plan D-pad moves from it. Each test starts from Game.reset plus a fixed
 * inventory.
 */
package com.raltelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltelio.binding.Action;
import com.raltelio.client.HudRenderer;
import com.raltelio.controller.GamepadButton;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 9 and 10: the on-screen chat keyboard, and the hints, toasts and cursor on the HUD. */
class ChatAndHudTest {
    private final Minecraft mc = Game.mc();
    private final FontRenderer font = mc.field_71466_p;

    @BeforeEach
    void reset() {
        Game.reset();
        // Index 0 gets 64 Stone and index 13 is emptied, so the centred menu cursor rests on an
        // empty slot.
        mc.field_71439_g.field_71071_by.field_70462_a[0] = new ItemStack(new ItemBlock("Stone"), 64);
        mc.field_71439_g.field_71071_by.field_70461_c = 0;
        mc.field_71439_g.field_71071_by.field_70462_a[13] = null;
        // A pad press makes the pad the device in use, as PlayTest checks with isInUse.
        Game.press("A");
    }

    @AfterEach
    void restoreSettings() {
        // ThumbstickConfig is static and shared by every test, so the values these tests change
        // are put back here.
        ThumbstickConfig.hintDetail = ThumbstickConfig.HintDetail.BALANCED;
        ThumbstickConfig.hintLayout = ThumbstickConfig.HintLayout.LIST;
        ThumbstickConfig.bindings.put(Action.MENU_QUICK_MOVE, GamepadButton.B);
    }

    /** Moves over the keyboard with the D-pad: U, D, L, R. */
    private static void move(String moves) {
        for (char m : moves.toCharArray()) {
            // The hat values are 0.25 up, 0.75 down, 1 left, 0.5 right and 0 centred. Each step is
            // released after one tick, so it moves exactly one key and never reaches the held
            // repeat.
            Game.run("pad hat " + (m == 'U' ? "0.25" : m == 'D' ? "0.75" : m == 'L' ? "1" : "0.5"), "tick", "pad hat 0", "tick");
        }
    }

    /** The chat line, which chat draws first. */
    private String line() {
        return font.getDrawnStrings().get(0);
    }

    /**
     * These are the keyboard's four character rows, with 11 keys each. type depends on that width
     * when it wraps the column with % 11.
     */
    private static final String[] ROWS = {"1234567890-", "qwertyuiop/", "asdfghjkl;'", "zxcvbnm,.+="};
    private int row;
    private int column;

    /** Opens chat; the keyboard keeps its key from the last time, so up to the number row and type to find it. */
    private void openKeyboard() {
        Game.run("open chat", "tick");
        // Four ups reach the number row from any of the four rows. A then types the key found
        // there, and its character in the chat line gives the column. X takes that character back
        // out, so the line holds only what type enters.
        move("UUUU");
        Game.press("A");
        row = 0;
        column = ROWS[0].indexOf(line().charAt(0));
        Game.press("X");
    }

    private void type(String text) {
        for (char c : text.toCharArray()) {
            // Each character must be in one of ROWS, or r runs past the last row and the lookup
            // throws. The row is reached first with the column kept, then only right steps follow,
            // wrapping at 11. For example, from '0' (row 0, column 9) to 'h' (row 2, column 5) the
            // moves are DD and then RRRRRRR.
            int r = 0;
            while (ROWS[r].indexOf(c) < 0) r++;
            StringBuilder moves = new StringBuilder();
            for (; row < r; row++) moves.append('D');
            for (; row > r; row--) moves.append('U');
            for (; column != ROWS[r].indexOf(c); column = (column + 1) % 11) moves.append('R');
            move(moves.toString());
            Game.press("A");
        }
    }

    @Test
    void typesAndSendsAChatLine() {
        openKeyboard();
        type("hi");
        assertTrue(Game.press("START").contains("[CHAT] <Player> hi"));
    }

    @Test
    void showsGameAndContainerHints() {
        Game.run("tick");
        assertTrue(Game.drawn().startsWith("Mine | Place | Jump | Inventory | Hotbar | Drop | Chat"), Game.drawn());
        // The centred cursor is over an empty slot: back, not quick move.
        Game.run("open inventory", "tick 2");
        assertTrue(Game.drawn().startsWith("Take | Split Stack | Back | Drop One | Drop Stack | Close"), Game.drawn());
    }

    @Test
    void specialRowAndOneShotShift() {
        openKeyboard();
        type("z");
        move("D"); // Shift, nearest to z
        Game.press("A");
        move("U"); // z, the leftmost of the two nearest
        Game.press("A");
        Game.press("A");
        move("RRRRRRRD"); // from ',' down to Del
        Game.press("A");
        assertEquals("zZ", line());
    }

    @Test
    void heldInputsRepeatAfterADelay() {
        openKeyboard();
        // Three steps from the probe column wrap past '-' back to '1' once column is 8 or more.
        Game.run("pad hat 0.5", "tick 12", "pad hat 0", "tick");
        Game.press("A"); // moved on held ticks 0, 8 and 10
        assertEquals(String.valueOf(ROWS[0].charAt((column + 3) % 11)), line());
    }

    @Test
    void detailLevelsFilterTheGameHints() {
        ThumbstickConfig.hintDetail = ThumbstickConfig.HintDetail.MINIMAL;
        Game.run("tick");
        assertTrue(Game.drawn().startsWith("Mine | Place | Inventory"), Game.drawn());
        assertFalse(Game.drawn().contains("Jump"), Game.drawn());
        ThumbstickConfig.hintDetail = ThumbstickConfig.HintDetail.ALL;
        Game.run("tick");
        assertTrue(Game.drawn().startsWith("Mine | Place | Jump | Sneak | Sprint | Inventory | Hotbar | Drop | Pick Block | "
                + "Perspective | Players | Chat | Pause"), Game.drawn());
        assertFalse(Game.drawn().contains("Screenshot"), "unbound actions are left out: " + Game.drawn());
    }

    @Test
    void quickMoveAndBackShareTheirHintByTheHoveredSlot() {
        mc.field_71439_g.field_71071_by.field_70462_a[13] = new ItemStack(new ItemBlock("Dirt"), 8);
        Game.run("open inventory", "tick 2");
        assertTrue(Game.drawn().contains("Take | Split Stack | Quick Move | Drop One"), Game.drawn());
        mc.field_71439_g.field_71071_by.field_70462_a[13] = null;
        // With quick move moved off B, it no longer shares a button with Back, so both hints show
        // even over the empty slot.
        ThumbstickConfig.bindings.put(Action.MENU_QUICK_MOVE, GamepadButton.GUIDE);
        Game.run("tick");
        assertTrue(Game.drawn().startsWith("Take | Split Stack | Quick Move | Back | Drop One"), Game.drawn());
    }

    @Test
    void rowLayoutWrapsOntoNewRows() {
        ThumbstickConfig.hintLayout = ThumbstickConfig.HintLayout.ROW;
        ThumbstickConfig.hintDetail = ThumbstickConfig.HintDetail.ALL;
        Game.run("tick");
        // Each entry is an x, y pair for the string at the same index in getDrawnStrings, which is
        // why Pause's index picks its position.
        List<int[]> at = font.getDrawnPositions();
        assertEquals(at.get(0)[1], at.get(1)[1], "side by side");
        assertTrue(at.get(1)[0] > at.get(0)[0]);
        int last = font.getDrawnStrings().indexOf("Pause");
        assertTrue(at.get(last)[1] > at.get(0)[1], "wrapped below");
    }

    @Test
    void toastsLeaveAfterFourSeconds() {
        HudRenderer.INSTANCE.showToast("Toast title", "Toast text");
        // 70 ticks is 3.5 seconds at 20 ticks a second, still within the four seconds. 12 more
        // ticks make 82, past the 80 that four seconds take.
        Game.run("tick 70");
        assertTrue(Game.drawn().contains("Toast title | Toast text"), Game.drawn());
        Game.run("tick 12");
        assertFalse(Game.drawn().contains("Toast title"), Game.drawn());
    }
}
