// Stand-in for Minecraft 1.7.10's GameSettings, written for the Thumbstick host; not the game's code.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

public class GameSettings {
    private static final String MOVEMENT = "key.categories.movement", GAMEPLAY = "key.categories.gameplay",
            INVENTORY = "key.categories.inventory", MULTIPLAYER = "key.categories.multiplayer",
            MISC = "key.categories.misc";

    public KeyBinding field_74351_w = new KeyBinding("key.forward", 17, MOVEMENT);
    public KeyBinding field_74370_x = new KeyBinding("key.left", 30, MOVEMENT);
    public KeyBinding field_74368_y = new KeyBinding("key.back", 31, MOVEMENT);
    public KeyBinding field_74366_z = new KeyBinding("key.right", 32, MOVEMENT);
    public KeyBinding field_74314_A = new KeyBinding("key.jump", 57, MOVEMENT);
    public KeyBinding field_74311_E = new KeyBinding("key.sneak", 42, MOVEMENT);
    public KeyBinding field_151444_V = new KeyBinding("key.sprint", 29, MOVEMENT);
    public KeyBinding field_151445_Q = new KeyBinding("key.inventory", 18, INVENTORY);
    public KeyBinding field_74313_G = new KeyBinding("key.use", -99, GAMEPLAY);
    public KeyBinding field_74316_C = new KeyBinding("key.drop", 16, GAMEPLAY);
    public KeyBinding field_74312_F = new KeyBinding("key.attack", -100, GAMEPLAY);
    public KeyBinding field_74322_I = new KeyBinding("key.pickItem", -98, GAMEPLAY);
    public KeyBinding field_74310_D = new KeyBinding("key.chat", 20, MULTIPLAYER);
    public KeyBinding field_74321_H = new KeyBinding("key.playerlist", 15, MULTIPLAYER);
    public KeyBinding field_74323_J = new KeyBinding("key.command", 53, MULTIPLAYER);
    public KeyBinding field_151447_Z = new KeyBinding("key.screenshot", 60, MISC);
    public KeyBinding field_151457_aa = new KeyBinding("key.togglePerspective", 63, MISC);
    public KeyBinding field_151458_ab = new KeyBinding("key.smoothCamera", 0, MISC);
    public KeyBinding[] field_151456_ac = new KeyBinding[9]; // hotbar slots

    /** Every key binding, in the order the controls screen lists them. */
    public KeyBinding[] field_74324_K;

    public int field_74320_O; // view: 0 first person, 1 and 2 third person

    /**
     * Builds defaults only; unlike Minecraft's GameSettings(Minecraft, File), no saved options or
     * key codes are loaded from options.txt.
     */
    public GameSettings() {
        List<KeyBinding> all = new ArrayList<>();
        // Minecraft's list also holds the stream keys, which this stub leaves out.
        for (KeyBinding k : new KeyBinding[]{field_74312_F, field_74313_G, field_74351_w, field_74370_x, field_74368_y,
                field_74366_z, field_74314_A, field_74311_E, field_151444_V, field_74316_C, field_151445_Q, field_74310_D,
                field_74321_H, field_74322_I, field_74323_J, field_151447_Z, field_151457_aa, field_151458_ab}) {
            all.add(k);
        }
        for (int i = 0; i < 9; i++) {
            all.add(field_151456_ac[i] = new KeyBinding("key.hotbar." + (i + 1), 2 + i, INVENTORY));
        }
        field_74324_K = all.toArray(new KeyBinding[0]);
    }
}
