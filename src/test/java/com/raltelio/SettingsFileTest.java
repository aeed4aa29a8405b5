/*
 * Loads a hand-written settings file through pre-init and checks what comes out: an out-of-range
 * value is clamped, names in the wrong case are normalised, missing entries keep their defaults
 * and unknown names are dropped. The file is then rewritten in normal form, and a second load of
 * the same file leaves it untouched.
 */
package com.raltelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltelio.binding.Action;
import com.raltelio.controller.GamepadButton;

import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 14: the settings file as pre-init loads it. */
class SettingsFileTest {

    @AfterEach
    void reloadTheGamesSettings() {
        // The test loads a temporary file into the same static ThumbstickConfig state, so each
        // test ends by reloading the game's own config folder to put that state back.
        new ClientProxy().preInit(new FMLPreInitializationEvent(new File(Game.DIR, "config")));
    }

    @Test
    void loadsWithDefaultsClampsNormalisesAndSavesOnlyOnChange(@TempDir Path dir) throws Exception {
        Game.mc();
        // Pre-init looks for the file at thumbstick/thumbstick.cfg under the folder it is given,
        // so the test writes it there.
        File file = dir.resolve("thumbstick/thumbstick.cfg").toFile();
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("general {\n S:deadzone=0.9\n S:hintSize=large\n S:cursorStick=Right\n}\n"
                + "bindings {\n S:JUMP=FOO\n S:PAUSE=guide\n}\n"
                + "keybindings {\n S:key.command=BACK\n S:key.smoothCamera=NOPE\n}\n").getBytes(StandardCharsets.UTF_8));

        new ClientProxy().preInit(new FMLPreInitializationEvent(dir.toFile()));

        // The file asks for 0.9, which is above the allowed range, so it comes back clamped to
        // 0.6.
        assertEquals(0.6f, ThumbstickConfig.deadzone);
        assertEquals(ThumbstickConfig.HintSize.LARGE, ThumbstickConfig.hintSize);
        assertEquals(ThumbstickConfig.CursorStick.RIGHT, ThumbstickConfig.cursorStick);
        assertEquals(1.0f, ThumbstickConfig.lookSpeedX);
        assertEquals(ThumbstickConfig.CursorStyle.CONSOLE, ThumbstickConfig.cursorStyle);
        // An unknown button name such as FOO leaves Jump unbound rather than resetting it to its
        // default, and it is saved back as NONE.
        assertNull(ThumbstickConfig.getBinding(Action.JUMP));
        assertEquals(GamepadButton.GUIDE, ThumbstickConfig.getBinding(Action.PAUSE));
        // MENU_RIGHT_CLICK does not appear in the file, so it keeps its default X.
        assertEquals(GamepadButton.X, ThumbstickConfig.getBinding(Action.MENU_RIGHT_CLICK));
        // key.smoothCamera names no known button, so it is dropped and only key.command is left;
        // the rewritten file leaves it out as well.
        assertEquals(Collections.singletonMap("key.command", GamepadButton.BACK), ThumbstickConfig.keyBindings);

        String cfg = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Each expected line is matched with its newline, so S:deadzone=0.6 cannot pass by
        // matching the start of a longer value such as 0.65.
        for (String line : new String[]{"S:deadzone=0.6", "S:hintSize=LARGE", "S:cursorStick=RIGHT", "S:JUMP=NONE",
                "S:PAUSE=GUIDE", "S:key.command=BACK", "B:showHints=true", "S:MENU_CLICK=A"}) {
            assertTrue(cfg.contains(line + "\n"), line);
        }
        assertFalse(cfg.contains("smoothCamera"), cfg);

        // Nothing differs on the next load, so the file is not written again.
        assertTrue(file.setLastModified(1_000_000L));
        new ClientProxy().preInit(new FMLPreInitializationEvent(dir.toFile()));
        // Writing the file would move its modification time away from 1,000,000 ms, so an
        // unchanged time shows that the second load did not save.
        assertEquals(1_000_000L, file.lastModified());
    }
}
