package com.raltelio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltelio.binding.Action;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Job 1: FML loads the mod; pre-init writes every default, init registers the handlers, post-init scans. */
class ModStartTest {

    @Test
    void loadsWritesDefaultsAndRegistersTheHandlers() throws Exception {
        String log = Game.startLog();
        assertTrue(log.contains("Loading mod thumbstick " + Tags.VERSION), log);
        // The counts match the pad Game.reset sets up: 11 buttons, 6 axes and one hat.
        assertTrue(log.contains("Found controller 'Microsoft X-Box 360 pad' (11 buttons, 6 axes, 1 hats)"), log);

        String cfg = new String(Files.readAllBytes(new File(Game.DIR, "config/thumbstick/thumbstick.cfg").toPath()),
                StandardCharsets.UTF_8);
        for (String setting : new String[]{"S:selectedController=", "S:lookSpeedX=1.0", "S:lookSpeedY=1.0",
                "B:invertLook=false", "S:cursorSpeed=1.0", "S:deadzone=0.15", "S:triggerThreshold=0.35",
                "B:analogMovement=true", "B:toggleSneak=false", "B:cursorSnapping=true", "B:showHints=true",
                "S:buttonIcons=AUTO", "S:cursorStick=LEFT", "S:cursorStyle=CONSOLE", "S:hintSize=MEDIUM",
                "S:hintPosition=TOP_RIGHT", "S:hintLayout=LIST", "S:hintDetail=BALANCED", "keybindings {"}) {
            // Matching the newline as well keeps a default from matching just the start of a
            // longer value.
            assertTrue(cfg.contains(setting + "\n"), setting);
        }
        for (Action a : Action.VALUES) {
            // Actions without a default button are written as NONE.
            assertTrue(cfg.contains("S:" + a.name() + "=" + (a.defaultButton == null ? "NONE" : a.defaultButton.name())),
                    a.name());
        }

        Game.reset();
        // ControllerInput on the FML bus sees the press; HudRenderer on the Forge bus draws the game hints.
        Game.run("pad button A 1", "tick", "pad button A 0", "tick");
        assertTrue(Game.run("show").contains("Jump"));
        // HudRenderer on the FML bus draws the menu hints after the screen.
        assertTrue(Game.run("open pause", "tick", "show").contains("Resume"));
        // ThumbstickGuiFactory on the Forge bus adds its button to the controls screen.
        assertTrue(Game.run("open controls", "tick", "show").contains("button 31580 'Controller Settings...'"));
        // The button icons, the menu cursor and the settings icon are all on the classpath.
        Game.press("LEFT_THUMB");
        // Opening this screen after the press is what loads the settings icon.
        Game.run("open mods-config", "tick");
        assertTrue(Game.log().contains("[Thumbstick]"));
        // Any missing resource would show up in the log as one of these messages.
        assertFalse(Game.log().contains("Could not find"), Game.log());
        assertFalse(Game.log().contains("Failed to load texture"), Game.log());
        // The game is shared, so the screens opened here are closed before other tests run.
        Game.reset();
    }
}
