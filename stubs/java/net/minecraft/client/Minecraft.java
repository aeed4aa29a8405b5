// Stand-in for the Minecraft 1.7.10 client, written for the Thumbstick host; not the game's code. It opens a
// fullscreen LWJGL Display, loads the mods and runs the loop: 20 client ticks a second, three frames a tick.
// Worlds, servers, rendering and sound are not rebuilt.
package net.minecraft.client;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.io.File;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MouseHelper;
import net.minecraft.util.MovementInputFromOptions;
import net.minecraft.util.MovingObjectPosition;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.LWJGLException;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;

public class Minecraft {
    private static final int FRAMES_PER_TICK = 3;
    private static Minecraft instance;

    /**
     * A fixed block hit that nothing here updates; the game recomputes this field from what the
     * player looks at, and there it can be null.
     */
    public GuiScreen field_71462_r; // current screen
    public EntityClientPlayerMP field_71439_g; // player
    public WorldClient field_71441_e = new WorldClient();
    public GameSettings field_71474_y = new GameSettings();
    public MouseHelper field_71417_B = new MouseHelper();
    public int field_71443_c; // display width
    public int field_71440_d; // display height
    public FontRenderer field_71466_p = new FontRenderer();
    public GuiIngame field_71456_v = new GuiIngame();
    public File field_71412_D; // game directory
    public EntityRenderer field_71460_t = new EntityRenderer();
    public MovingObjectPosition field_71476_x = new MovingObjectPosition(MovingObjectPosition.MovingObjectType.BLOCK);
    private final TextureManager textureManager = new TextureManager();
    private final SoundHandler soundHandler = new SoundHandler();
    private final Framebuffer framebuffer = new Framebuffer();

    private Minecraft(File gameDir) {
        field_71412_D = gameDir;
    }

    public static Minecraft func_71410_x() {
        return instance;
    }

    /** Opens the Display at the desktop mode, fullscreen, creates the player and loads the mods. */
    public static Minecraft start(File gameDir) throws Exception {
        instance = new Minecraft(gameDir);
        instance.createDisplay();
        EntityClientPlayerMP player = new EntityClientPlayerMP(new MovementInputFromOptions(instance.field_71474_y));
        ItemStack[] inventory = player.field_71071_by.field_70462_a;
        inventory[0] = new ItemStack(new ItemBlock("Stone"), 64);
        inventory[1] = new ItemStack(new Item("Iron Sword"), 1);
        inventory[2] = new ItemStack(new ItemBlock("Torch"), 16);
        inventory[9] = new ItemStack(new ItemBlock("Dirt"), 32);
        inventory[10] = new ItemStack(new Item("Apple"), 5);
        instance.field_71439_g = player;
        Loader.instance().loadMods(instance, gameDir);
        return instance;
    }

    private void createDisplay() throws LWJGLException {
        Display.setDisplayModeAndFullscreen(Display.getDesktopDisplayMode());
        Display.setTitle("Minecraft 1.7.10 (stand-in)");
        Display.create();
        field_71443_c = Display.getWidth();
        field_71440_d = Display.getHeight();
    }

    public void shutdown() {
        Display.destroy();
    }

    public static long func_71386_F() {
        return System.nanoTime() / 1_000_000L;
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }

    public SoundHandler func_147118_V() {
        return soundHandler;
    }

    public Framebuffer func_147110_a() {
        return framebuffer;
    }

    /** Closes the old screen; sizes and inits the new one. */
    public void func_147108_a(GuiScreen screen) {
        // No Forge GuiOpenEvent is posted first, so handlers cannot cancel or swap the screen as
        // they can in the game, and closing does not refocus the game through func_71381_h.
        if (field_71462_r != null) field_71462_r.func_146281_b();
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution resolution = new ScaledResolution(this, field_71443_c, field_71440_d);
            screen.func_146280_a(this, resolution.func_78326_a(), resolution.func_78328_b());
            System.out.println("[game] Opened " + screen.getClass().getSimpleName());
        } else {
            System.out.println("[game] Closed the screen");
        }
    }

    /** Gives the game the mouse. The stand-in leaves the pointer ungrabbed: its moves count all the same. */
    public void func_71381_h() {
    }

    public void func_71385_j() {
        if (field_71462_r == null) func_147108_a(new GuiIngameMenu());
    }

    /**
     * Only the screen decides here; the game also requires a single-player world that is not open
     * to the network.
     */
    public boolean func_147113_T() {
        return field_71462_r != null && field_71462_r.func_73868_f();
    }

    /** Lets client ticks pass in real time, each after its frames. */
    public void runTicks(int ticks) {
        for (int t = 0; t < ticks; t++) {
            long start = System.nanoTime();
            for (int f = 1; f <= FRAMES_PER_TICK; f++) {
                runFrame((f - 1) / (float) FRAMES_PER_TICK);
                long wait = start + f * 50_000_000L / FRAMES_PER_TICK - System.nanoTime();
                if (wait > 0) {
                    try {
                        Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
            runTick();
        }
    }

    private void runFrame(float partialTicks) {
        field_71466_p.beginFrame();
        FMLCommonHandler.instance().bus().post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTicks));
        ScaledResolution resolution = new ScaledResolution(this, field_71443_c, field_71440_d);
        if (field_71462_r == null) {
            MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(partialTicks, resolution,
                    RenderGameOverlayEvent.ElementType.ALL));
        } else {
            int mouseX = Mouse.getX() * resolution.func_78326_a() / field_71443_c;
            int mouseY = resolution.func_78328_b() - Mouse.getY() * resolution.func_78328_b() / field_71440_d - 1;
            field_71462_r.func_73863_a(mouseX, mouseY, partialTicks);
        }
        FMLCommonHandler.instance().bus().post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTicks));
        Display.update();
        field_71417_B.field_74377_a = Mouse.getDX();
        field_71417_B.field_74375_b = Mouse.getDY();
    }

    private void runTick() {
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (field_71462_r != null) field_71462_r.func_146269_k();
        while (Mouse.next() || Keyboard.next()) {
            // Input with no screen to take it; the key bindings here are the pad's.
        }
        if (field_71462_r != null) field_71462_r.func_73876_c();
        field_71439_g.onUpdate();
        for (KeyBinding key : field_71474_y.field_74324_K) {
            while (key.func_151468_f()) keyPressed(key);
        }
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Reports a key binding press and does what the game does for the simple ones. */
    private void keyPressed(KeyBinding key) {
        System.out.println("[game] Key pressed: " + key.func_151464_g());
        GameSettings s = field_71474_y;
        if (field_71462_r != null) return;
        // The drop key always passes false here, so one item drops; the game passes whether Ctrl
        // is held, so Ctrl with the drop key drops the whole stack.
        if (key == s.field_151445_Q) func_147108_a(new GuiInventory(field_71439_g));
        else if (key == s.field_74310_D) func_147108_a(new GuiChat());
        else if (key == s.field_74323_J) func_147108_a(new GuiChat("/"));
        else if (key == s.field_74316_C) field_71439_g.func_71040_bB(false);
        for (int i = 0; i < 9; i++) {
            if (key == s.field_151456_ac[i]) field_71439_g.field_71071_by.field_70461_c = i;
        }
    }
}
