// Stand-in for Minecraft 1.7.10's GuiListExtended (a list of entries that draw and take clicks themselves),
// written for the Thumbstick host; not the game's code.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;

public abstract class GuiListExtended extends GuiSlot {

    public GuiListExtended(Minecraft mc, int width, int height, int top, int bottom, int slotHeight) {
        super(mc, width, height, top, bottom, slotHeight);
    }

    @Override
    protected void func_148144_a(int index, boolean doubleClick, int mouseX, int mouseY) {
    }

    @Override
    protected boolean func_148131_a(int index) {
        return false;
    }

    @Override
    protected void func_148126_a(int index, int x, int y, int height, Tessellator tessellator, int mouseX, int mouseY) {
        func_148180_b(index).func_148279_a(index, x, y, func_148139_c(), height, tessellator, mouseX, mouseY,
                func_148124_c(mouseX, mouseY) == index);
    }

    /** A click goes to the entry under the point, with coordinates relative to the entry. */
    public boolean func_148179_a(int mouseX, int mouseY, int mouseButton) {
        int index = func_148124_c(mouseX, mouseY);
        // Unlike the game, a click an entry takes does not turn off the list's scrolling here, and
        // func_148181_b does not turn it back on.
        return index >= 0 && func_148180_b(index).func_148278_a(index, mouseX, mouseY, mouseButton,
                mouseX - entryLeft(), mouseY - entryTop(index));
    }

    public boolean func_148181_b(int mouseX, int mouseY, int mouseButton) {
        for (int i = 0; i < func_148127_b(); i++) {
            func_148180_b(i).func_148277_b(i, mouseX, mouseY, mouseButton, mouseX - entryLeft(), mouseY - entryTop(i));
        }
        return false;
    }

    public abstract IGuiListEntry func_148180_b(int index);

    public interface IGuiListEntry {
        void func_148279_a(int index, int x, int y, int listWidth, int slotHeight, Tessellator tessellator,
                int mouseX, int mouseY, boolean selected);

        boolean func_148278_a(int index, int x, int y, int mouseEvent, int relativeX, int relativeY);

        void func_148277_b(int index, int x, int y, int mouseEvent, int relativeX, int relativeY);
    }
}
