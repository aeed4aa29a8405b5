// The Thumbstick host's console: runs one command line against the stand-in game and the virtual pad.
package host;

import cpw.mods.fml.client.IModGuiFactory;
import cpw.mods.fml.common.Loader;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiControls;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiSelectWorld;
import net.minecraft.client.gui.inventory.GuiContainerCreative;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.client.settings.KeyBinding;

import org.lwjgl.input.Mouse;

public class Console {
    public static final String USAGE = "pad button <NAME> 1|0, pad axis <x|y|rx|ry|z|rz> <value>, pad hat <value>, "
            + "pad disconnect, pad connect [name], tick [n], "
            + "open inventory|creative|chat|pause|controls|worlds|mods-config|none, show, quit";

    private final Minecraft mc;

    public Console(Minecraft mc) {
        this.mc = mc;
    }

    /** Runs one command; false after quit. */
    public boolean run(String line) {
        String[] w = line.trim().split("\\s+");
        String arg = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "":
                return true;
            case "quit":
                return false;
            case "tick":
                if (!arg.matches("\\d*")) break;
                mc.runTicks(arg.isEmpty() ? 1 : Integer.parseInt(arg));
                return true;
            case "show":
                show();
                return true;
            case "open":
                if (open(arg)) return true;
                break;
            case "pad":
                if (w.length > 1 && pad(w, line)) return true;
                break;
            default:
        }
        System.out.println("Unknown command: " + line.trim() + ". Commands: " + USAGE);
        return true;
    }

    private boolean pad(String[] w, String line) {
        VirtualPad.Pad pad = VirtualPad.pad();
        String[] parts = line.trim().split("\\s+", 3);
        if (w[1].equals("connect")) {
            VirtualPad.connect(parts.length > 2 ? parts[2] : VirtualPad.DEFAULT_NAME);
            System.out.println("[pad] Connected '" + VirtualPad.pad().getName() + "'");
        } else if (w[1].equals("disconnect")) {
            VirtualPad.disconnect();
            System.out.println("[pad] Disconnected");
        } else if (pad == null) {
            System.out.println("[pad] No pad is connected");
        } else {
            String value = w[w.length - 1];
            if (!value.matches("-?\\d*\\.?\\d+")) return false;
            return w.length == 3 && w[1].equals("hat") ? pad.set("pov", Float.parseFloat(value))
                    : w.length == 4 && w[1].equals("axis") ? pad.set(w[2].toLowerCase(Locale.ROOT), Float.parseFloat(value))
                    : w.length == 4 && w[1].equals("button") && pad.set(w[2].toUpperCase(Locale.ROOT), Float.parseFloat(value));
        }
        return true;
    }

    /** False for an unknown screen name. */
    private boolean open(String what) {
        EntityClientPlayerMP player = mc.field_71439_g;
        switch (what) {
            case "inventory": mc.func_147108_a(new GuiInventory(player)); break;
            case "creative": mc.func_147108_a(new GuiContainerCreative(player)); break;
            case "chat": mc.func_147108_a(new GuiChat()); break;
            case "pause": mc.func_147108_a(null); mc.func_71385_j(); break;
            case "controls": mc.func_147108_a(new GuiControls(mc.field_71462_r, mc.field_71474_y)); break;
            case "worlds": mc.func_147108_a(new GuiSelectWorld(mc.field_71462_r)); break;
            case "none": mc.func_147108_a(null); break;
            case "mods-config":
                for (IModGuiFactory factory : Loader.instance().getGuiFactories().values()) {
                    try {
                        mc.func_147108_a(factory.mainConfigGuiClass().getConstructor(GuiScreen.class).newInstance(mc.field_71462_r));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
                break;
            default:
                return false;
        }
        return true;
    }

    private void show() {
        GuiScreen screen = mc.field_71462_r;
        System.out.println("screen: " + (screen == null ? "none (in game)" : screen.getClass().getName()));
        if (screen != null) {
            for (GuiButton b : screen.getButtons()) {
                System.out.println("  button " + b.field_146127_k + " '" + b.field_146126_j + "'" + (b.field_146124_l ? "" : " (disabled)")
                        + (b.field_146125_m ? "" : " (hidden)") + (b.field_146123_n ? " (under the cursor)" : ""));
            }
        }
        System.out.println("drawn: " + String.join(" | ", mc.field_71466_p.getDrawnStrings()));
        EntityClientPlayerMP p = mc.field_71439_g;
        System.out.println(String.format(Locale.ROOT, "player: yaw %.1f pitch %.1f forward %.2f strafe %.2f jump %b sneak %b slot %d view %d holding %s carrying %s",
                p.field_70177_z, p.field_70125_A, p.field_71158_b.field_78900_b, p.field_71158_b.field_78902_a,
                p.field_71158_b.field_78901_c, p.field_71158_b.field_78899_d, p.field_71071_by.field_70461_c,
                mc.field_71474_y.field_74320_O, p.func_70694_bm(), p.field_71071_by.func_70445_o()));
        StringBuilder held = new StringBuilder();
        for (KeyBinding k : mc.field_71474_y.field_74324_K) if (k.func_151470_d()) held.append(' ').append(k.func_151464_g());
        System.out.println("keys held:" + (held.length() == 0 ? " none" : held));
        VirtualPad.Pad pad = VirtualPad.pad();
        System.out.println("pad: " + (pad == null ? "none connected" : "'" + pad.getName() + "'" + pad.describe())
                + "; pointer " + (Mouse.getNativeCursor() != null ? "hidden" : "shown"));
    }
}
