/*
 * Checks play with the pad in the running game: looking and moving with the sticks, bindings held
 * by buttons, toggle sneak, latched sprint, hold-to-drop, all-or-nothing movement, releasing held
 * bindings, extra key bindings, and handing control back to the keyboard and mouse. Tests that
 * change static ThumbstickConfig values put them back in finally blocks, so later tests start from
 * the defaults.
 */
package com.raltelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltelio.controller.ControllerManager;
import com.raltelio.controller.GamepadButton;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 4 and 5: play with the pad, and handing control back to the keyboard and mouse. */
class PlayTest {
    private final Minecraft mc = Game.mc();

    @BeforeEach
    void reset() {
        Game.reset();
    }

    private boolean held(KeyBinding key) {
        return key.func_151470_d();
    }

    @Test
    void sticksTurnAndMoveAndButtonsPressBindings() {
        float yaw = mc.field_71439_g.field_70177_z;
        Game.run("pad axis rx 1", "tick 10", "pad axis rx 0", "tick");
        // Ten ticks at a full right push must turn more than 60 degrees, which is over 6 a tick.
        assertTrue(mc.field_71439_g.field_70177_z > yaw + 60, "turned right");

        Game.run("pad axis y -1", "tick 2");
        // A negative y axis moves forward. A full push gives 1, and a half push gives between 0.3
        // and 0.6.
        assertEquals(1f, mc.field_71439_g.field_71158_b.field_78900_b);
        Game.run("pad axis y -0.5", "tick 2");
        float part = mc.field_71439_g.field_71158_b.field_78900_b;
        assertTrue(part > 0.3f && part < 0.6f, "part speed " + part);

        Game.run("pad axis y 0", "pad button A 1", "tick");
        assertTrue(held(mc.field_71474_y.field_74314_A));
        Game.run("pad button A 0", "tick", "pad button START 1", "tick", "pad button START 0", "tick");
        assertTrue(mc.field_71462_r instanceof GuiIngameMenu);
    }

    @Test
    void keyboardAndMouseTakeControlBack() {
        // A pad press marks the pad in use, and a key press or a relative mouse move takes control
        // back. Any fresh stick input then hands control to the pad again.
        Game.run("pad button A 1", "tick", "pad button A 0", "tick");
        assertTrue(ControllerManager.INSTANCE.isInUse());
        Game.xdotool("keydown", "w");
        Game.run("tick 2");
        Game.xdotool("keyup", "w");
        assertFalse(ControllerManager.INSTANCE.isInUse());

        Game.run("pad axis rx 1", "tick", "pad axis rx 0", "tick");
        assertTrue(ControllerManager.INSTANCE.isInUse(), "fresh stick input");
        Game.xdotool("mousemove_relative", "40", "10");
        Game.run("tick 2");
        assertFalse(ControllerManager.INSTANCE.isInUse());
    }

    @Test
    void sneakToggles() {
        ThumbstickConfig.toggleSneak = true;
        try {
            // The first press and release leaves sneak held after the release. The second press
            // and release frees it.
            Game.run("pad button RIGHT_THUMB3 1", "tick", "pad button RIGHT_THUMB3 0", "tick 2");
            assertTrue(held(mc.field_71474_y.field_74311_E));
            Game.run("pad button RIGHT_THUMB3 1", "tick", "pad button RIGHT_THUMB3 0", "tick");
            assertFalse(held(mc.field_71474_y.field_74311_E));
        } finally {
            ThumbstickConfig.toggleSneak = false;
        }
    }

    @Test
    void sprintLatchesUntilThePlayerSlows() {
        // One click of LEFT_THUMB3 during a full forward push keeps sprint held after release.
        // Letting the stick go frees it.
        Game.run("pad axis y -1", "pad button LEFT_THUMB3 1", "tick", "pad button LEFT_THUMB3 0", "tick 8");
        assertTrue(held(mc.field_71474_y.field_151444_V), "latched while running");
        Game.run("pad axis y 0", "tick 2");
        assertFalse(held(mc.field_71474_y.field_151444_V));
    }

    @Test
    void holdingDropDropsTheStackOnce() {
        mc.field_71439_g.field_71071_by.field_70462_a[0] = new ItemStack(new ItemBlock("Stone"), 64);
        mc.field_71439_g.field_71071_by.field_70461_c = 0;
        // Holding the D-pad down for 25 ticks drops one item at once and then the rest of the
        // stack. The last 'Dropped' must be the first 'Dropped 63', so no drop follows it.
        String out = Game.run("pad hat 0.75", "tick 25", "pad hat 0", "tick");
        assertTrue(out.contains("Dropped 1 x Stone"), out);
        assertEquals(out.indexOf("Dropped 63 x Stone"), out.lastIndexOf("Dropped"), out);
    }

    @Test
    void movementIsAllOrNothingWithoutAnalogMovement() {
        ThumbstickConfig.analogMovement = false;
        try {
            // With analog movement off, 0.6 counts as a full -1 on field_78902_a and 0.35 as
            // nothing, so the cut lies between them.
            Game.run("pad axis x 0.6", "tick");
            assertEquals(-1f, mc.field_71439_g.field_71158_b.field_78902_a);
            Game.run("pad axis x 0.35", "tick");
            assertEquals(0f, mc.field_71439_g.field_71158_b.field_78902_a);
        } finally {
            ThumbstickConfig.analogMovement = true;
        }
    }

    @Test
    void heldBindingsAreReleasedWhenAScreenOpensOrThePadIsGone() {
        Game.run("pad button A 1", "tick");
        // Opening a screen releases the held binding, and once the screen closes a fresh press
        // holds it again. A lost pad releases the binding too.
        Game.run("open inventory", "tick");
        assertFalse(held(mc.field_71474_y.field_74314_A));

        Game.run("open none", "pad button A 0", "tick", "pad button A 1", "tick");
        assertTrue(held(mc.field_71474_y.field_74314_A));
        Game.run("pad disconnect", "tick 3");
        assertFalse(held(mc.field_71474_y.field_74314_A));
    }

    @Test
    void aButtonBoundToAnotherKeyBindingHoldsItAndFiresTheKeyInputEvent() {
        // GUIDE is pressed through the pad's MODE button. PLAYER_LIST is unbound, so only the key
        // binding acts, and three held ticks must give exactly one key input event.
        ThumbstickConfig.keyBindings.put("key.playerlist", GamepadButton.GUIDE);
        ThumbstickConfig.bindings.remove(com.raltelio.binding.Action.PLAYER_LIST);
        try {
            String out = Game.run("pad button MODE 1", "tick 3");
            assertTrue(held(mc.field_71474_y.field_74321_H));
            assertEquals(out.indexOf("[fml] Key input event"), out.lastIndexOf("[fml] Key input event"), out);
            assertTrue(out.contains("Key pressed: key.playerlist"), out);
        } finally {
            ThumbstickConfig.keyBindings.clear();
            ThumbstickConfig.bindings.put(com.raltelio.binding.Action.PLAYER_LIST, GamepadButton.BACK);
        }
    }
}
