// The Thumbstick host's start: the stand-in game (Minecraft 1.7.10 with Forge) with the mods on the classpath,
// driven by console commands on standard input, one a line. Not the game's launcher.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;

public class Main {
    public static void main(String[] args) throws Exception {
        File gameDir = new File(args.length > 0 ? args[0] : "run").getAbsoluteFile();
        gameDir.mkdirs();
        Console console = new Console(Minecraft.start(gameDir));
        System.out.println("[game] Ready. Commands: " + Console.USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && console.run(line); ) {
            System.out.flush();
        }
        Minecraft.func_71410_x().shutdown();
        System.exit(0);
    }
}
