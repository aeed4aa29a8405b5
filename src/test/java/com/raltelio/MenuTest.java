/*
 * Checks the menu cursor in the running game: stick pushes and snapping to slots, clicks from A
 * and X, D-pad steps between buttons and list entries, the B, Y and thumb-button shortcuts,
 * creative scrolling, and drags. Each test starts from Game.reset, which leaves the cursor
 * centred, with Dirt at index 13 where that cursor lands in the inventory.
 */
package com.raltelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltelio.client.ControllerInput;
import com.raltelio.client.MenuNavigator;
import com.raltelio.util.Reflect;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiControls;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.gui.inventory.GuiContainerCreative;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Mouse;

/** Jobs 6, 7 and 8: the menu cursor, D-pad navigation, shortcuts and scrolling. */
class MenuTest {
    private final Minecraft mc = Game.mc();
    private final MenuNavigator navigator = ControllerInput.INSTANCE.getMenuNavigator();

    @BeforeEach
    void reset() {
        Game.reset();
        mc.field_71439_g.field_71071_by.field_70462_a[13] = new ItemStack(new ItemBlock("Dirt"), 8);
    }

    @Test
    void cursorMovesSnapsAndClicksASlot() {
        // After three ticks of a full left push and a release, the cursor sits at a slot's centre,
        // 8 pixels into the 16-pixel slot.
        Game.run("open inventory", "tick", "pad axis x -1", "tick 3", "pad axis x 0", "tick 3");
        GuiContainer screen = (GuiContainer) mc.field_71462_r;
        Slot slot = navigator.getHoveredSlot(screen);
        assertNotNull(slot);
        assertEquals(Reflect.getGuiLeft(screen) + slot.field_75223_e + 8, navigator.getCursorX());
        assertNotNull(Mouse.getNativeCursor(), "pointer hidden");
        assertTrue(Game.press("A").contains("Window click: slot " + slot.field_75222_d + ", button 0, mode 0"));
        assertTrue(Game.press("X").contains("Window click: slot " + slot.field_75222_d + ", button 1, mode 0"));
    }

    @Test
    void dpadMovesToAButtonThatAPresses() {
        // The cursor starts centred, on Controls; Back to Game is above it.
        Game.run("open pause", "tick", "pad hat 0.25", "tick", "pad hat 0", "tick");
        assertTrue(Game.press("A").contains("Closed the screen"));
        assertNull(mc.field_71462_r);
    }

    @Test
    void shortcutsQuickMoveThenBackAndCloseInventory() {
        Game.run("open inventory", "tick");
        String out = Game.press("B");
        // B over a filled slot quick-moves it (mode 1). Once the stack is gone the slot is empty,
        // so the same B goes back and closes the screen.
        assertTrue(out.contains("Window click: slot 4, button 0, mode 1"), out);
        assertTrue(mc.field_71462_r instanceof GuiContainer, "quick move, not back");
        Game.press("B");
        assertNull(mc.field_71462_r, "back over an empty slot");

        Game.run("open inventory", "tick");
        Game.press("Y");
        assertNull(mc.field_71462_r);

        Game.run("open creative", "tick");
        // One RIGHT_THUMB moves one tab on. After LEFT_THUMB, a single tick of ry 1 scrolls one
        // row, which the assertion puts at 1/6 of the range.
        int tab = Reflect.getSelectedCreativeTab();
        Game.press("RIGHT_THUMB");
        assertEquals(tab + 1, Reflect.getSelectedCreativeTab());
        Game.press("LEFT_THUMB");
        Game.run("pad axis ry 1", "tick", "pad axis ry 0", "tick");
        assertEquals(1f / 6, Reflect.getCreativeScroll((GuiContainerCreative) mc.field_71462_r), 1e-6);
    }

    @Test
    void releasingTheStickSnapsOnlyWithinTenOfASlot() {
        Game.run("open inventory", "tick");
        GuiContainer screen = (GuiContainer) mc.field_71462_r;
        Slot last = (Slot) screen.field_147002_h.field_75151_b.get(8);
        // right is the slot's right edge and middle its centre row. A cursor 6 past the edge is
        // within ten and snaps to the centre at right - 8. One 12 past stays where it was put.
        int right = Reflect.getGuiLeft(screen) + last.field_75223_e + 16;
        int middle = Reflect.getGuiTop(screen) + last.field_75221_f + 8;
        Game.cursorAt(right + 6, middle);
        Game.run("tick 3");
        assertEquals(right - 8, navigator.getCursorX());
        Game.cursorAt(right + 12, middle);
        Game.run("tick 3");
        assertEquals(right + 12, navigator.getCursorX());
    }

    @Test
    void dpadStepsListEntriesAndLeavesAtTheEnd() {
        String out = Game.run("open worlds", "tick", "pad hat 0.75", "tick", "pad hat 0", "tick");
        // The centred cursor is over the third world.
        assertTrue(out.contains("Selected world 4: Test World"), out);
        Game.run("pad hat 0.75", "tick", "pad hat 0", "tick");
        // A down step past the last world leaves the list for the button row, 42 above the
        // screen's bottom. Two ups then return to world 4 and move on to world 3.
        assertEquals(mc.field_71462_r.field_146295_m - 52 + 10, navigator.getCursorY(), "on Play Selected World");
        out = Game.run("pad hat 0.25", "tick", "pad hat 0", "tick", "pad hat 0.25", "tick", "pad hat 0", "tick");
        assertTrue(out.contains("Selected world 3: Creative Flat"), out);
    }

    @Test
    void creativeScrollStepsByRowsAndStopsAtTheBottom() {
        Game.run("open creative", "tick", "pad axis ry 1", "tick 3");
        GuiContainerCreative screen = (GuiContainerCreative) mc.field_71462_r;
        float scroll = Reflect.getCreativeScroll(screen);
        assertTrue(scroll > 2f / 6 - 1e-6 && scroll < 4f / 6, "a step on the push, then 0.6 a tick: " + scroll);
        Game.run("tick 20", "pad axis ry 0", "tick");
        // The scroll stops at 1 instead of running past it, and A then clicks a slot in the last
        // rows shown.
        assertEquals(1f, Reflect.getCreativeScroll(screen));
        assertTrue(Game.press("A").contains("Window click"), "the last rows shown");
    }

    @Test
    void draggingGoesOnlyToTheScreenTheButtonWasPressedOn() {
        // The centred cursor is over the Dirt, which the press picks up.
        String out = Game.run("open inventory", "tick", "pad button A 1", "tick", "pad axis x 1", "tick 3");
        // Dragging follows only the screen the press began on. Reopening replaces that screen, so
        // the still-held A drags nothing on the new one.
        assertTrue(out.contains("Dragged over slot"), out);
        out = Game.run("open inventory", "tick", "pad axis x -1", "tick 3", "pad axis x 0", "pad button A 0", "tick");
        assertFalse(out.contains("Dragged"), out);
    }
}
