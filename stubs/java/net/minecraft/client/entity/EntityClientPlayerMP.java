// Stand-in for Minecraft 1.7.10's client player, written for the Thumbstick host; not the game's code.
package net.minecraft.client.entity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MovementInput;

public class EntityClientPlayerMP extends EntityPlayer {
    public MovementInput field_71158_b; // movement input

    public EntityClientPlayerMP(MovementInput movementInput) {
        this.field_71158_b = movementInput;
    }

    /** The tick's movement: the input updates and sets sneaking. */
    public void onUpdate() {
        field_71158_b.func_78898_a();
        sneaking = field_71158_b.field_78899_d;
    }

    /** Drops one item, or the whole stack, of the selected hotbar slot. */
    public void func_71040_bB(boolean wholeStack) {
        ItemStack held = func_70694_bm();
        if (held == null) return;
        int count = wholeStack ? held.field_77994_a : 1;
        // The game sends the drop to the server; here the slot shrinks at once.
        func_71019_a(new ItemStack(held.func_77973_b(), count));
        field_71071_by.field_70462_a[field_71071_by.field_70461_c] =
                count == held.field_77994_a ? null : new ItemStack(held.func_77973_b(), held.field_77994_a - count);
    }
}
