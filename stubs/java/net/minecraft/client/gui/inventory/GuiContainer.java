// Stand-in for Minecraft 1.7.10's GuiContainer, written for the Thumbstick host; not the game's code. A click
// on a slot (or outside the window, to drop) goes to handleMouseClick, which prints the window click.
package net.minecraft.client.gui.inventory;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;

import org.lwjgl.input.Keyboard;

public abstract class GuiContainer extends GuiScreen {
    protected int field_146999_f = 176; // width of the window
    protected int field_147000_g = 166; // height of the window
    public Container field_147002_h; // container
    protected int field_147003_i; // left
    protected int field_147009_r; // top
    private Slot dragged;

    public GuiContainer(Container container) {
        this.field_147002_h = container;
    }

    @Override
    public void func_73866_w_() {
        field_147003_i = (field_146294_l - field_146999_f) / 2;
        field_147009_r = (field_146295_m - field_147000_g) / 2;
    }

    private Slot slotAt(int x, int y) {
        for (Object o : field_147002_h.field_75151_b) {
            Slot slot = (Slot) o;
            int sx = field_147003_i + slot.field_75223_e, sy = field_147009_r + slot.field_75221_f;
            if (x >= sx - 1 && x < sx + 17 && y >= sy - 1 && y < sy + 17) return slot;
        }
        return null;
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        Slot slot = slotAt(mouseX, mouseY);
        boolean outside = mouseX < field_147003_i || mouseY < field_147009_r
                || mouseX >= field_147003_i + field_146999_f || mouseY >= field_147009_r + field_147000_g;
        // Only plain clicks and shift-click quick moves are sent; Minecraft also sends drag
        // splitting, hotbar-key swaps and double-click collecting.
        int mode = Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT) ? 1 : 0;
        dragged = slot;
        if (slot != null) func_146984_a(slot, slot.field_75222_d, mouseButton, mode);
        else if (outside) func_146984_a(null, -999, mouseButton, 0);
    }

    /** Dragging with a stack prints each new slot passed over. */
    @Override
    protected void func_146273_a(int mouseX, int mouseY, int mouseButton, long timeSinceClick) {
        // Only prints; no stack is spread over the slots, unlike Minecraft's drag splitting.
        Slot slot = slotAt(mouseX, mouseY);
        if (slot != null && slot != dragged && field_146297_k.field_71439_g.field_71071_by.func_70445_o() != null) {
            System.out.println("[game] Dragged over slot " + slot.field_75222_d);
        }
        dragged = slot;
    }

    protected void func_146984_a(Slot slot, int slotId, int mouseButton, int mode) {
        System.out.println("[game] Window click: slot " + slotId + ", button " + mouseButton + ", mode " + mode);
        field_147002_h.func_75144_a(slotId, mouseButton, mode, field_146297_k.field_71439_g);
    }

    /** Escape or the inventory key closes the screen. */
    @Override
    protected void func_73869_a(char typedChar, int keyCode) {
        if (keyCode == 1 || keyCode == field_146297_k.field_71474_y.field_151445_Q.func_151463_i()) {
            field_146297_k.func_147108_a(null);
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        super.func_73863_a(mouseX, mouseY, partialTicks);
        Slot slot = slotAt(mouseX, mouseY);
        if (slot != null && slot.func_75216_d()) field_146289_q.func_78276_b(slot.func_75211_c().toString(), mouseX + 12, mouseY - 12, 0xFFFFFF);
    }

    /** A stack still carried is dropped when the screen closes. */
    @Override
    public void func_146281_b() {
        EntityPlayer player = field_146297_k.field_71439_g;
        if (player.field_71071_by.func_70445_o() != null) {
            player.func_71019_a(player.field_71071_by.func_70445_o());
            player.field_71071_by.func_70437_b(null);
        }
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
