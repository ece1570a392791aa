// Stand-in for the game's NativeImage: holds only what this mod calls.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class NativeImage {
    /**
     * Pixels live in a heap BufferedImage, unlike the game's native-memory buffer.
     */
    private final BufferedImage image;

    private NativeImage(BufferedImage image) { this.image = image; }

    /** Decodes a PNG; like the game, reads no other format and throws IOException on it. */
    public static NativeImage read(InputStream in) throws IOException {
        ImageReader reader = ImageIO.getImageReadersByFormatName("png").next();
        try (ImageInputStream iis = ImageIO.createImageInputStream(in)) {
            reader.setInput(iis);
            return new NativeImage(reader.read(0));
        } finally { reader.dispose(); }
    }
}
