// Stand-in for Minecraft 1.7.10's ScreenShotHelper, written for the Thumbstick host; not the game's code.
// Saves the Display's current pixels as a PNG under <game dir>/screenshots.
package net.minecraft.util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import net.minecraft.client.shader.Framebuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public class ScreenShotHelper {
    public static IChatComponent func_148260_a(File gameDir, int width, int height, Framebuffer framebuffer) {
        try {
            ByteBuffer pixels = BufferUtils.createByteBuffer(width * height * 4);
            // The framebuffer argument is ignored here: this stub always reads the current buffer
            // with glReadPixels, while the game reads the framebuffer's texture when framebuffers
            // are enabled.
            GL11.glReadPixels(0, 0, width, height, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int i = ((height - 1 - y) * width + x) * 4;
                    image.setRGB(x, y, (pixels.get(i) & 255) << 16 | (pixels.get(i + 1) & 255) << 8 | pixels.get(i + 2) & 255);
                }
            }
            File dir = new File(gameDir, "screenshots");
            dir.mkdirs();
            File file = new File(dir, new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss.SSS").format(new Date()) + ".png");
            ImageIO.write(image, "png", file);
            return new ChatComponentText("Saved screenshot as " + file.getName());
        } catch (Exception e) {
            return new ChatComponentText("Couldn't save screenshot: " + e);
        }
    }
}
