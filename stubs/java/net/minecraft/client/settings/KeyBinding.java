// Stand-in for Minecraft 1.7.10's KeyBinding, written for the Thumbstick host; not the game's code.
package net.minecraft.client.settings;

public class KeyBinding implements Comparable<KeyBinding> {
    private final String field_74515_c; // description
    private final String field_151471_f; // category
    private final int field_74512_d; // key code
    /**
     * Nothing here sets these two, so both queries give false; Minecraft updates them from static
     * key hooks.
     */
    private boolean field_74513_e; // pressed
    private int field_151474_i; // pressTime: presses not yet consumed

    public KeyBinding(String description, int keyCode, String category) {
        this.field_74515_c = description;
        this.field_74512_d = keyCode;
        this.field_151471_f = category;
    }

    public String func_151464_g() {
        return field_74515_c;
    }

    public String func_151466_e() {
        return field_151471_f;
    }

    public int func_151463_i() {
        return field_74512_d;
    }

    /** Whether the binding is held. */
    public boolean func_151470_d() {
        return field_74513_e;
    }

    /** Consumes one press, if there is one. */
    public boolean func_151468_f() {
        if (field_151474_i == 0) return false;
        field_151474_i--;
        return true;
    }

    @Override
    public int compareTo(KeyBinding other) {
        int c = field_151471_f.compareTo(other.field_151471_f);
        return c != 0 ? c : field_74515_c.compareTo(other.field_74515_c);
    }
}
