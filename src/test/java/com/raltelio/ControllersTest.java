/*
 * Checks controller handling in the running game: disconnects and the five-second rescans,
 * choosing the active device from the config, name-based layout families and their default
 * mappings, reading input sources by mode, capturing inputs on the mapping screen, ignoring
 * buttons already held when a screen opens, and marking binding conflicts. The tests share
 * ControllerManager.INSTANCE and static config, so the after-each hook puts back what they change.
 */
package com.raltelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltelio.binding.Action;
import com.raltelio.client.gui.GuiControllerBindings;
import com.raltelio.client.gui.GuiControllerMapping;
import com.raltelio.controller.ControllerManager;
import com.raltelio.controller.ControllerMapping;
import com.raltelio.controller.Device;
import com.raltelio.controller.GamepadButton;
import com.raltelio.controller.InputSource;
import com.raltelio.controller.MappingProfiles;
import com.raltelio.controller.MappingStore;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.inventory.GuiContainer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 2 and 3: controllers coming and going, and how a device's inputs map onto the pad's. */
class ControllersTest {
    private final Minecraft mc = Game.mc();
    private final ControllerManager manager = ControllerManager.INSTANCE;

    @BeforeEach
    void reset() {
        Game.reset();
    }

    @AfterEach
    void restore() {
        // Restores the selection, the Sneak binding and any saved mapping, and reloadMapping makes
        // that mapping active. selectPreferred runs last so it reads the restored selection.
        ThumbstickConfig.selectedController = "";
        ThumbstickConfig.bindings.put(Action.SNEAK, GamepadButton.RIGHT_STICK);
        if (manager.getActiveDevice() != null) {
            MappingStore.resetMapping(manager.getActiveDevice());
            manager.reloadMapping();
        }
        manager.selectPreferred();
    }

    @Test
    void aLostPadIsToldAndPickedUpAgainByTheRescans() {
        // Three ticks let the failing polls drop the pad. 110 ticks cover one rescan of 100 ticks,
        // first with nothing to find and then with the pad back.
        String out = Game.run("pad disconnect", "tick 3");
        assertTrue(out.contains("Controller 'Microsoft X-Box 360 pad' disconnected"), out);
        assertTrue(Game.drawn().contains("Controller disconnected | Microsoft X-Box 360 pad"), Game.drawn());
        Game.run("tick 110");
        assertFalse(manager.isConnected(), "nothing found while unplugged");
        Game.run("pad connect", "tick 110");
        assertTrue(manager.isConnected());
        assertTrue(Game.drawn().contains("Controller connected | Microsoft X-Box 360 pad"), Game.drawn());
    }

    @Test
    void anUnknownFamilyWithoutASavedMappingShowsUnknownLayout() {
        Game.run("pad disconnect", "tick 3", "pad connect Generic USB Joystick", "tick 110");
        // Appending ' | ' lets the check require the hint's end even when it is the last string
        // drawn.
        assertTrue((Game.drawn() + " | ").contains("Controller connected | Unknown layout: open Mapping | "), Game.drawn());
    }

    @Test
    void picksThePreferredControllerOrTheFirstAndNoneDisables() {
        ThumbstickConfig.selectedController = "Some other pad";
        manager.selectPreferred();
        assertEquals("Microsoft X-Box 360 pad", manager.getActiveDevice().getName());
        ThumbstickConfig.selectedController = ControllerManager.NONE;
        manager.selectPreferred();
        assertNull(manager.getActiveDevice());
        assertFalse(manager.isConnected());
    }

    @Test
    void profilesFollowTheFamilyByName() {
        // A source lists alternatives split by '|'. Each alternative is a kind (a for axis, b for
        // button, h for hat), a name and an optional mode.
        assertEquals(MappingProfiles.Family.XBOX, MappingProfiles.detectFamily("Controller (XBOX 360 For Windows)"));
        assertEquals(MappingProfiles.Family.PLAYSTATION, MappingProfiles.detectFamily("Sony Wireless Controller"));
        assertEquals(MappingProfiles.Family.SWITCH, MappingProfiles.detectFamily("Nintendo Switch Pro Controller"));
        assertEquals(MappingProfiles.Family.UNKNOWN, MappingProfiles.detectFamily("Generic USB Joystick"));
        ControllerMapping profile = MappingProfiles.forDevice(manager.getActiveDevice());
        assertEquals("b:A|b:0", profile.get("A"));
        assertEquals("h:pov:up", profile.get("DPAD_UP"));
        assertEquals("a:z:trig|b:Left Thumb 2", profile.get("LEFT_TRIGGER"));
    }

    @Test
    void sourcesReadByModeFromTheFirstAlternativeThatExists() {
        // With x at -0.5, inv gives 0.5, pos gives 0 and neg gives the size 0.5. trig maps z from
        // -1..1 onto 0..1, so 0.5 gives (0.5 + 1) / 2 = 0.75, and trigi gives 1 - 0.75. The first
        // alternative that exists wins. Spaces are trimmed, and 'a' finds button A.
        Game.run("pad axis x -0.5", "pad axis z 0.5", "pad hat 0.25", "pad button A 1", "tick");
        Device d = manager.getActiveDevice();
        assertEquals(0.5f, InputSource.resolve("a:nosuch|a:x:inv", d).read(d));
        assertEquals(0f, InputSource.resolve("a:x:pos", d).read(d));
        assertEquals(0.5f, InputSource.resolve("a:x:neg", d).read(d));
        assertEquals(0.75f, InputSource.resolve("a:z:trig", d).read(d));
        assertEquals(0.25f, InputSource.resolve("a:z:trigi", d).read(d));
        assertEquals(1f, InputSource.resolve("h:pov:up", d).read(d));
        assertEquals(0f, InputSource.resolve("h:pov:down", d).read(d));
        assertEquals(InputSource.NONE, InputSource.resolve("h:pov", d), "a hat needs a direction");
        assertEquals(1f, InputSource.resolve(" b:nosuch | b:a ", d).read(d));
    }

    /** Listens on a shown row of the mapping screen, then does what the action does on the pad. */
    private void map(int row, String... inputs) {
        // Rows start at y 36 and are 20 pixels apart, so +9 lands near a row's middle. A starts
        // listening, and six ticks let the capture settle.
        Game.cursorAt(214, 36 + 20 * row + 9);
        Game.run("pad button A 1", "tick", "pad button A 0", "tick 6");
        Game.run(inputs);
        // Inputs go back to rest afterwards; z at -1 is the released trigger, which reads 0 under
        // trig.
        Game.run("tick", "pad axis x 0", "pad axis z -1", "pad hat 0", "pad button X 0", "pad button Y 0", "tick 2");
    }

    @Test
    void theMappingScreenPicksAnInputByTheKindOfKey() {
        mc.func_147108_a(new GuiControllerMapping(null));
        Game.run("tick");
        // The trigger row gets an axis and button X together and keeps the axis.
        map(6, "pad axis z 1", "pad button X 1"); // LEFT_TRIGGER
        // To the bottom of the list: row 13 (DPAD_UP) is now shown first, row 17 (LEFT_X) fifth.
        Game.run("pad axis ry 1", "tick 25", "pad axis ry 0", "tick");
        // The D-pad row takes the hat over button Y. The stick row takes the axis with its
        // direction, giving inv for a left push.
        map(0, "pad hat 0.25", "pad button Y 1");
        map(4, "pad axis x -1");
        ControllerMapping mapping = MappingStore.getMapping(manager.getActiveDevice());
        assertEquals("a:z:trig", mapping.get("LEFT_TRIGGER"));
        assertEquals("h:pov:up", mapping.get("DPAD_UP"));
        assertEquals("a:x:inv", mapping.get("LEFT_X"));
    }

    @Test
    void aButtonAndDPadHeldWhileSettlingEndTheCaptureWhenReleased() {
        GuiControllerMapping screen = new GuiControllerMapping(null);
        mc.func_147108_a(screen);
        Game.run("tick");
        Game.cursorAt(214, 36 + 20 * 7 + 9); // RIGHT_TRIGGER
        // Y and hat-right are held through the settle ticks and are not recorded. X, pressed after
        // they are released, is what the trigger row records.
        Game.run("pad button A 1", "tick", "pad button A 0", "pad button Y 1", "pad hat 0.5", "tick 6");
        Game.run("pad button X 1", "tick", "pad button X 0", "pad button Y 0", "pad hat 0", "tick 2");
        assertEquals("b:X", MappingStore.getMapping(manager.getActiveDevice()).get("RIGHT_TRIGGER"));
        assertFalse(screen.isCapturingController(), Game.drawn());
    }

    @Test
    void buttonsHeldWhenAScreenOpensAreIgnoredUntilReleased() {
        // Y stays held while the screen opens, and that must not count as a press. A release
        // followed by a fresh press then closes the screen.
        Game.run("pad button Y 1", "tick 3");
        assertTrue(mc.field_71462_r instanceof GuiContainer, "Y opened the inventory and still does not close it");
        Game.run("pad button Y 0", "tick", "pad button Y 1", "tick");
        assertNull(mc.field_71462_r);
    }

    @Test
    void conflictsShowRedButQuickMoveAndBackMayShare() {
        ThumbstickConfig.bindings.put(Action.SNEAK, GamepadButton.A);
        mc.func_147108_a(new GuiControllerBindings(null));
        Game.run("tick");
        assertTrue(Game.drawn().contains("Jump | \u00a7cA | Reset | Sneak | \u00a7cA"), Game.drawn());
        Game.run("pad axis ry 1", "tick 22", "pad axis ry 0", "tick");
        assertTrue(Game.drawn().contains("Quick Move | B | Reset | Back | B"), Game.drawn());
    }
}
