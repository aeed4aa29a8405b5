/*
 * Drives the controller settings, bindings and mapping screens with the pad's cursor, then checks
 * both the in-memory settings and the files saved under config/thumbstick. A click places the
 * cursor, presses A for one tick and releases it in the next. All tests share the game and the
 * static ThumbstickConfig state, so each test is followed by a restore. That restore puts back
 * default bindings and flags, saves them, reselects the preferred controller and resets its
 * mapping.
 */
package com.raltelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltelio.binding.Action;
import com.raltelio.client.gui.GuiControllerBindings;
import com.raltelio.client.gui.GuiControllerMapping;
import com.raltelio.client.gui.GuiControllerSettings;
import com.raltelio.controller.ControllerManager;
import com.raltelio.controller.GamepadButton;
import com.raltelio.controller.MappingStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 11, 12 and 13: the settings, bindings and mapping screens, clicked with the pad's cursor. */
class SettingsScreensTest {
    private final Minecraft mc = Game.mc();

    @BeforeEach
    void reset() {
        Game.reset();
    }

    @AfterEach
    void restore() {
        // Tests rebind Jump, Sneak and key bindings in static state that outlives the test, so
        // every action goes back to its defaultButton.
        for (Action a : Action.VALUES) ThumbstickConfig.bindings.put(a, a.defaultButton);
        ThumbstickConfig.keyBindings.clear();
        ThumbstickConfig.invertLook = false;
        ThumbstickConfig.showHints = true;
        ThumbstickConfig.selectedController = "";
        // Saving makes the file on disk match the restored values; the settings-file test reloads
        // that file after each of its tests.
        ThumbstickConfig.save();
        ControllerManager.INSTANCE.selectPreferred();
        // Resetting and then reloading the active device's mapping stops the B-to-A remap made in
        // mapsAPhysicalInputThatIsLiveAtOnce from acting in later tests.
        MappingStore.resetMapping(ControllerManager.INSTANCE.getActiveDevice());
        ControllerManager.INSTANCE.reloadMapping();
    }

    /**
     * A goes down in one tick and up in the next, so one click spans two ticks. The console output
     * of those commands is returned.
     */
    private static String click(int x, int y) {
        Game.cursorAt(x, y);
        return Game.run("pad button A 1", "tick", "pad button A 0", "tick");
    }

    /**
     * Reads the saved file from the game's config folder as UTF-8, so tests check what was written
     * and not only what is in memory.
     */
    private static String file(String name) throws Exception {
        return new String(Files.readAllBytes(new File(Game.DIR, "config/thumbstick/" + name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    void settingsOpenThreeWaysAndEveryChangeIsSaved() throws Exception {
        Game.run("open controls", "tick");
        click(250, 52); // the button the gui factory adds
        assertTrue(mc.field_71462_r instanceof GuiControllerSettings);
        click(90, 106); // Invert Look
        assertTrue(ThumbstickConfig.invertLook);
        assertTrue(file("thumbstick.cfg").contains("B:invertLook=true\n"));

        click(170, 34); // the controller: the pad, then <none>
        assertFalse(ControllerManager.INSTANCE.isConnected());
        assertTrue(Game.run("show").contains("'Controller: Disabled'"));
        // The pad does nothing now, so the real mouse clicks it back.
        Game.xdotool("mousemove", "511", "104");
        Game.xdotool("click", "1");
        Game.run("tick");
        assertTrue(ControllerManager.INSTANCE.isConnected());
        // Rescan must keep the pad that was just reselected connected.
        click(90, 226); // Rescan
        assertTrue(ControllerManager.INSTANCE.isConnected());

        click(250, 154); // the Hints panel
        click(170, 74); // Show Hints
        assertFalse(ThumbstickConfig.showHints);
        click(170, 206); // Done, back to the settings
        click(250, 226); // Done, back to the controls
        assertTrue(Game.run("show").contains("GuiControls"));

        // The screen is closed first, so the mods-config command builds each gui factory's main
        // screen with no parent: this is the second way in.
        Game.run("open none", "open mods-config", "tick");
        assertTrue(mc.field_71462_r instanceof GuiControllerSettings);
        // The binding is set directly in the map; pressing MODE then opens settings from play,
        // which is the third way.
        ThumbstickConfig.bindings.put(Action.OPEN_SETTINGS, GamepadButton.GUIDE);
        Game.run("open none", "tick");
        Game.press("MODE");
        assertTrue(mc.field_71462_r instanceof GuiControllerSettings);
    }

    @Test
    void bindsAPadButtonThatThenActsInPlay() throws Exception {
        mc.func_147108_a(new GuiControllerSettings(null));
        click(90, 202); // Button Bindings
        assertTrue(mc.field_71462_r instanceof GuiControllerBindings);
        // After this click the screen waits, and the next pad button pressed becomes Jump's
        // binding; MODE is stored as GUIDE.
        click(214, 61); // Jump's button
        assertTrue(Game.run("show").contains("Press a controller button for Jump"));
        Game.press("MODE");
        assertEquals(GamepadButton.GUIDE, ThumbstickConfig.getBinding(Action.JUMP));
        assertTrue(file("thumbstick.cfg").contains("S:JUMP=GUIDE\n"));

        // With no screen open, holding MODE must hold the game's jump key, so the new binding acts
        // in play.
        Game.run("open none", "tick", "pad button MODE 1", "tick");
        assertTrue(mc.field_71474_y.field_74314_A.func_151470_d(), "jump held");
    }

    @Test
    void theBoundButtonUnbindsResetsRestoreAndOtherKeysAreBindable() throws Exception {
        mc.func_147108_a(new GuiControllerBindings(null));
        // Pressing the button Jump already has (A) unbinds it instead of binding it again.
        click(214, 61); // Jump's button, and A again: unbound
        Game.press("A");
        assertNull(ThumbstickConfig.getBinding(Action.JUMP));
        click(297, 61); // Jump's Reset
        assertEquals(GamepadButton.A, ThumbstickConfig.getBinding(Action.JUMP));

        // Holding ry at 1 for 70 ticks scrolls the list down to its last row, Open Command, which
        // binds the key.command keybinding.
        Game.run("pad axis ry 1", "tick 70", "pad axis ry 0", "tick"); // to the end of the list
        assertTrue(Game.run("show").contains("Open Command"));
        click(214, 209); // the last row: Open Command
        Game.press("MODE");
        assertTrue(file("thumbstick.cfg").contains("S:key.command=GUIDE\n"));
        // Sneak is unbound by hand so that Reset Keys has something to restore: its default is
        // RIGHT_STICK.
        ThumbstickConfig.bindings.put(Action.SNEAK, null);
        // Reset Keys restores every action's default and also clears all key bindings.
        click(90, 237); // Reset Keys
        assertEquals(GamepadButton.RIGHT_STICK, ThumbstickConfig.getBinding(Action.SNEAK));
        assertTrue(ThumbstickConfig.keyBindings.isEmpty());
    }

    @Test
    void mapsAPhysicalInputThatIsLiveAtOnce() throws Exception {
        mc.func_147108_a(new GuiControllerSettings(null));
        click(250, 202); // Controller Mapping
        assertTrue(mc.field_71462_r instanceof GuiControllerMapping);
        click(214, 45); // A's source
        // After A's source is clicked, six ticks pass before B is pressed and released; B then
        // becomes the physical source read as A.
        Game.run("tick 6", "pad button B 1", "tick", "pad button B 0", "tick 2");
        // The key is the device name and the input, with spaces and the colon escaped in
        // properties-file form: key Microsoft X-Box 360 pad/A, value b:B.
        assertTrue(file("mappings.properties").contains("Microsoft\\ X-Box\\ 360\\ pad/A=b\\:B\n"));

        Game.run("open none", "tick", "pad button B 1", "tick");
        // The remap takes effect without a restart: physical B now reaches the game as A, which is
        // bound to Jump.
        assertTrue(mc.field_71474_y.field_74314_A.func_151470_d(), "B jumps");
    }
}
