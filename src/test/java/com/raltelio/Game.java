package com.raltelio;

import com.raltelio.controller.ControllerManager;

import host.Console;
import host.VirtualPad;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;

/** The stand-in game with the mod loaded, started once for all tests as host.Main starts it. */
public final class Game {
    /**
     * Resolved against the working directory. Every start wipes it, so the game always starts from
     * default config.
     */
    public static final File DIR = new File("target/test-game").getAbsoluteFile();
    private static Console console;
    private static String startLog;
    private static final StringBuilder LOG = new StringBuilder();

    private Game() {
    }

    /**
     * Synchronized, so the game starts only once however many tests call in.
     */
    private static synchronized Console console() {
        if (console == null) {
            try {
                if (DIR.exists()) {
                    try (Stream<Path> files = Files.walk(DIR.toPath())) {
                        // Deepest paths first, so each directory is already empty when it is
                        // deleted.
                        files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                    }
                }
                DIR.mkdirs();
                // What the game prints while starting is kept here; ModStartTest reads it later.
                startLog = capture(() -> {
                    try {
                        console = new Console(Minecraft.start(DIR));
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                });
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return console;
    }

    public static Minecraft mc() {
        console();
        // console() comes first, so the game exists before its singleton is read.
        return Minecraft.func_71410_x();
    }

    /** What the game printed while it started. */
    public static String startLog() {
        console();
        return startLog;
    }

    /** All the game printed so far. */
    public static String log() {
        return LOG.toString();
    }

    /** Runs console commands and returns what the game printed meanwhile. */
    public static String run(String... commands) {
        Console c = console();
        return capture(() -> {
            for (String command : commands) c.run(command);
        });
    }

    /** Presses and releases a pad button, a tick each. */
    public static String press(String button) {
        return run("pad button " + button + " 1", "tick", "pad button " + button + " 0", "tick");
    }

    /** The strings drawn in the last frame. */
    public static String drawn() {
        // Tests match runs of hints joined by this " | ".
        return String.join(" | ", mc().field_71466_p.getDrawnStrings());
    }

    /** The pad connected and at rest, no screen open and a tick passed. */
    public static void reset() {
        // Reconnects the default pad if it is gone or another one replaced it. The loop below
        // waits up to 140 ticks (seven seconds), longer than one five-second rescan.
        if (VirtualPad.pad() == null || !VirtualPad.pad().getName().equals(VirtualPad.DEFAULT_NAME)) {
            // A replaced pad's polls fail for two ticks before the mod lets it go.
            run("pad connect", "tick 3");
        }
        // Without a pad the mod rescans every five seconds.
        for (int i = 0; i < 140 && !ControllerManager.INSTANCE.isConnected(); i++) run("tick");
        // Triggers z and rz rest at -1; the sticks and hat rest at 0.
        run("pad axis x 0", "pad axis y 0", "pad axis rx 0", "pad axis ry 0", "pad axis z -1", "pad axis rz -1",
                "pad hat 0");
        for (String b : new String[]{"A", "B", "X", "Y", "LEFT_THUMB", "RIGHT_THUMB", "SELECT", "START", "MODE",
                "LEFT_THUMB3", "RIGHT_THUMB3"}) {
            run("pad button " + b + " 0");
        }
        // The real pointer in the middle, where a menu cursor starts.
        xdotool("mousemove", "512", "387");
        // Starts every test with no screen open.
        run("open none", "tick");
    }

    /** Puts the real pointer on a GUI point (the GUI scale is 3), then a slight stick push hands the menu cursor to the pad there. */
    public static void cursorAt(int x, int y) {
        xdotool("mousemove", "0", "0");
        run("tick");
        // GUI points become screen pixels at scale 3: GUI x 214 becomes pixel 643.
        xdotool("mousemove", String.valueOf(3 * x + 1), String.valueOf(3 * y + 2));
        // A push of 0.16 is just past the default deadzone of 0.15. The pad takes over the cursor
        // while barely moving it.
        run("tick 2", "pad axis x 0.16", "tick", "pad axis x 0", "tick");
    }

    /** Real X input, under the virtual display. */
    public static void xdotool(String... args) {
        String[] command = new String[args.length + 1];
        command[0] = "xdotool";
        System.arraycopy(args, 0, command, 1, args.length);
        try {
            if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) throw new IllegalStateException("xdotool failed");
            // Gives the display time to deliver the event before the next tick.
            Thread.sleep(200);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized String capture(Runnable action) {
        PrintStream original = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            // System.out is restored even if the action throws. The text is then echoed and
            // appended to LOG.
            action.run();
        } finally {
            System.setOut(original);
        }
        String out = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        original.print(out);
        LOG.append(out);
        return out;
    }
}
