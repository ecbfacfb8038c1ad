// Stand-in for Minecraft's NativeImage (class_1011): an image read from PNG bytes.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class class_1011 {
    final BufferedImage image;

    private class_1011(BufferedImage image) {
        this.image = image;
    }

    public static class_1011 method_4309(InputStream in) throws IOException {
        // Decoded by ImageIO into a heap image; Minecraft's NativeImage keeps its pixels in native
        // memory.
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException("Not a PNG image");
        return new class_1011(image);
    }
}
