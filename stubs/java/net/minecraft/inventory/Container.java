// Stand-in for Minecraft 1.7.10's Container, written for the Thumbstick host; not the game's code.
// Window clicks move stacks plainly: pick up, place, swap, split, quick move and drop.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;

public class Container {
    public List field_75151_b = new ArrayList(); // slots

    protected Slot func_75146_a(Slot slot) {
        slot.field_75222_d = field_75151_b.size();
        field_75151_b.add(slot);
        return slot;
    }

    /** Modes: 0 click (button 0 all, 1 half or one), 1 quick move, 4 drop (button 0 one, 1 stack). */
    public void func_75144_a(int slotId, int button, int mode, EntityPlayer player) {
        InventoryPlayer inventory = player.field_71071_by;
        ItemStack carried = inventory.func_70445_o();
        if (slotId == -999) {
            if (carried != null) inventory.func_70437_b(drop(player, carried, button == 0 ? carried.field_77994_a : 1));
            return;
        }
        if (slotId < 0 || slotId >= field_75151_b.size()) return;
        Slot slot = (Slot) field_75151_b.get(slotId);
        ItemStack stack = slot.func_75211_c();
        // Modes 2, 3, 5 and 6 change nothing here, unlike Minecraft.
        if (mode == 4 && stack != null) {
            slot.func_75215_d(drop(player, stack, button == 0 ? 1 : stack.field_77994_a));
        } else if (mode == 1 && stack != null) {
            func_82846_b(player, slotId);
        } else if (mode == 0 && carried == null && stack != null) {
            int take = button == 0 ? stack.field_77994_a : (stack.field_77994_a + 1) / 2;
            inventory.func_70437_b(new ItemStack(stack.func_77973_b(), take));
            slot.func_75215_d(stack.field_77994_a == take ? null : new ItemStack(stack.func_77973_b(), stack.field_77994_a - take));
        } else if (mode == 0 && carried != null) {
            if (stack == null || stack.func_77973_b() == carried.func_77973_b()) {
                int have = stack == null ? 0 : stack.field_77994_a;
                // A fixed cap of 64, unlike Minecraft, which uses the item's and the slot's own
                // limits.
                int put = Math.min(button == 0 ? carried.field_77994_a : 1, 64 - have);
                slot.func_75215_d(new ItemStack(carried.func_77973_b(), have + put));
                inventory.func_70437_b(carried.field_77994_a == put ? null : new ItemStack(carried.func_77973_b(), carried.field_77994_a - put));
            } else {
                slot.func_75215_d(carried);
                inventory.func_70437_b(stack);
            }
        }
    }

    /** Quick move: the stack goes to the first free slot of the other part of the container. */
    public ItemStack func_82846_b(EntityPlayer player, int slotId) {
        Slot from = (Slot) field_75151_b.get(slotId);
        for (Object o : field_75151_b) {
            Slot to = (Slot) o;
            if (!to.func_75216_d() && isHotbar(to, player) != isHotbar(from, player)) {
                to.func_75215_d(from.func_75211_c());
                from.func_75215_d(null);
                System.out.println("[game] Moved " + to.func_75211_c() + " to slot " + to.field_75222_d);
                return to.func_75211_c();
            }
        }
        return null;
    }

    private static boolean isHotbar(Slot slot, EntityPlayer player) {
        return slot.field_75224_c == player.field_71071_by && slot.getSlotIndex() < 9;
    }

    /** Drops part of a stack; returns what is left of it. */
    private static ItemStack drop(EntityPlayer player, ItemStack stack, int count) {
        player.func_71019_a(new ItemStack(stack.func_77973_b(), count));
        return count >= stack.field_77994_a ? null : new ItemStack(stack.func_77973_b(), stack.field_77994_a - count);
    }
}
