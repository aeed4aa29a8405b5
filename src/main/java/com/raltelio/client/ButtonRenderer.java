package com.raltelio.client;

import com.raltelio.ThumbstickConfig;
import com.raltelio.controller.ControllerManager;
import com.raltelio.controller.Device;
import com.raltelio.controller.GamepadButton;
import com.raltelio.controller.MappingProfiles;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/** Draws a gamepad button with the appropriate brand art for the connected family. */
public final class ButtonRenderer {

    /** Drawn height/width of a button icon, in GUI pixels. */
    public static final int SIZE = 13;

    /** The icon sheet is 403x130 pixels, one row per controller style. */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("thumbstick", "textures/gui/buttons.png");

    private ButtonRenderer() {}

    /** Draws the row matching the connected pad, falling back to generic when unknown. */
    public static void draw(Minecraft mc, GamepadButton button, int x, int y) {
        mc.func_110434_K().func_110577_a(TEXTURE);
        GL11.glColor4f(1, 1, 1, 1);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        // The source x picks the column by button ordinal and y the row by style, each 13 pixels;
        // 403 and 130 are the full sheet size so UVs scale correctly.
        Gui.func_146110_a(x, y, button.ordinal() * SIZE, row() * SIZE, SIZE, SIZE, 403, 130);
    }

    /** Resolves which row of the sheet to use for the active controller. */
    private static int row() {
        // A non-negative configured row forces one style regardless of the connected pad.
        if (ThumbstickConfig.buttonIcons.row >= 0) {
            return ThumbstickConfig.buttonIcons.row;
        }
        Device device = ControllerManager.INSTANCE.getActiveDevice();
        if (device == null) {
            return ThumbstickConfig.ButtonIcons.GENERIC.row;
        }
        String name = device.getName().toLowerCase(Locale.ROOT);
        switch (MappingProfiles.detectFamily(device.getName())) {
            case XBOX:  return ThumbstickConfig.ButtonIcons.XBOX.row;
            case SWITCH: return ThumbstickConfig.ButtonIcons.SWITCH.row;
            case PLAYSTATION:
                // PlayStation pads share one family, so the device name picks the row: DualSense
                // or PS5 uses row 1, PS3 row 3, anything else row 2.
                if (name.contains("dualsense") || name.contains("ps5")) return 1;
                if (name.contains("ps3") || name.contains("playstation(r)3")) return 3;
                return ThumbstickConfig.ButtonIcons.PLAYSTATION.row;
            default: return ThumbstickConfig.ButtonIcons.GENERIC.row;
        }
    }

    /** The localized human name of a button, for binding screens. */
    public static String getName(GamepadButton button) {
        return I18n.func_135052_a(button == null ? "thumbstick.button.none" : button.getTranslationKey());
    }
}
