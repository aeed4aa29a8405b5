// Stand-in for Forge's screen events (Minecraft 1.7.10), written for the Thumbstick host; not Forge's code.
package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Event;

import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

public class GuiScreenEvent extends Event {
    public final GuiScreen gui;

    public GuiScreenEvent(GuiScreen gui) {
        this.gui = gui;
    }

    public static class InitGuiEvent extends GuiScreenEvent {
        public List buttonList;

        public InitGuiEvent(GuiScreen gui, List buttonList) {
            super(gui);
            this.buttonList = buttonList;
        }

        /** Posted after the screen's own init, so handlers can add buttons. */
        public static class Post extends InitGuiEvent {
            public Post(GuiScreen gui, List buttonList) {
                super(gui, buttonList);
            }
        }
    }

    public static class ActionPerformedEvent extends GuiScreenEvent {
        public GuiButton button;
        public List buttonList;

        public ActionPerformedEvent(GuiScreen gui, GuiButton button, List buttonList) {
            super(gui);
            this.button = button;
            this.buttonList = buttonList;
        }

        /** Cancelling it stops the screen's own handling of the click. */
        public static class Pre extends ActionPerformedEvent {
            public Pre(GuiScreen gui, GuiButton button, List buttonList) {
                super(gui, button, buttonList);
            }
        }

        public static class Post extends ActionPerformedEvent {
            public Post(GuiScreen gui, GuiButton button, List buttonList) {
                super(gui, button, buttonList);
            }
        }
    }
}
