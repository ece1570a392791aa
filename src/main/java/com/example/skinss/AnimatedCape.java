/*
 * Decodes a GIF, from a file or from bytes, into one registered game texture per frame, plus a
 * parallel list of per-frame delays in milliseconds. Each load call clears both lists and then
 * reads every frame through the JDK GIF reader. Each frame is re-encoded as PNG so the game's
 * image loader can read it, then registered under an identifier built from the owner UUID and
 * frame index. getCurrentFrame is then polled and steps through the frames by wall-clock time, at
 * most one step per call.
 */
package com.example.skinss;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

import org.w3c.dom.Node;

public class AnimatedCape {
    /**
     * frames and delays stay the same length, because load appends to both only when a frame
     * registers, so index i names the same frame in each.
     */
    private final List<Identifier> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();
    private int current = 0;
    /**
     * Starts at 0, so the first getCurrentFrame call always sees its delay elapsed and advances at
     * once: a multi-frame cape first returns frame 1, and a single frame returns frame 0.
     */
    private long last = 0;
    private final UUID uuid;

    public AnimatedCape(UUID uuid) { this.uuid = uuid; }

    /**
     * The lists are cleared before decoding, so a failed reload leaves this cape empty; a null
     * stream or any exception (logged) returns false.
     */
    public boolean loadFromFile(File gif) {
        try (ImageInputStream iis = ImageIO.createImageInputStream(gif)) {
            if (iis == null) return false;
            frames.clear(); delays.clear();
            return load(iis);
        } catch (Exception e) { SkinssMod.LOGGER.error("GIF load error: " + gif.getName(), e); }
        return false;
    }

    public boolean loadFromBytes(byte[] data) {
        try (ImageInputStream iis = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
            if (iis == null) return false;
            frames.clear(); delays.clear();
            return load(iis);
        } catch (Exception e) { SkinssMod.LOGGER.error("GIF bytes load error", e); }
        return false;
    }

    /**
     * getNumImages(true) scans the whole stream to count frames, and frames that fail to register
     * are skipped. The result is true only if at least one frame registered; if no GIF reader
     * exists, next() throws and the caller returns false.
     */
    private boolean load(ImageInputStream iis) throws Exception {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(iis);
        int count = reader.getNumImages(true);
        for (int i = 0; i < count; i++) {
            BufferedImage img = reader.read(i);
            Identifier id = registerFrame(img, i);
            if (id != null) { frames.add(id); delays.add(getDelay(reader, i)); }
        }
        reader.dispose();
        return !frames.isEmpty();
    }

    /**
     * GIF delayTime is in hundredths of a second, so it is multiplied by 10 and floored at 20 ms:
     * 5 gives 50 ms, 0 gives 20 ms. A missing extension or any failure gives 100 ms.
     */
    private int getDelay(ImageReader r, int i) {
        try {
            IIOMetadata m = r.getImageMetadata(i);
            IIOMetadataNode root = (IIOMetadataNode) m.getAsTree(m.getNativeMetadataFormatName());
            IIOMetadataNode n = find(root, "GraphicControlExtension");
            return n == null ? 100 : Math.max(Integer.parseInt(n.getAttribute("delayTime")) * 10, 20);
        } catch (Exception e) { return 100; }
    }

    /**
     * Checks all direct children by case-insensitive name first, then searches each child's
     * subtree in order, returning the first match or null.
     */
    private IIOMetadataNode find(IIOMetadataNode root, String name) {
        for (int i = 0; i < root.getLength(); i++) if (root.item(i).getNodeName().equalsIgnoreCase(name)) return (IIOMetadataNode) root.item(i);
        for (int i = 0; i < root.getLength(); i++) { Node c = root.item(i); if (c instanceof IIOMetadataNode) { IIOMetadataNode r = find((IIOMetadataNode)c, name); if (r!=null) return r; } }
        return null;
    }

    /**
     * The PNG round trip turns the BufferedImage into a NativeImage. The path is, for example,
     * cape_anim/<UUID without hyphens>_3, and null on failure makes load skip the frame.
     */
    private Identifier registerFrame(BufferedImage img, int i) {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            ImageIO.write(img, "PNG", os);
            NativeImage ni = NativeImage.read(new ByteArrayInputStream(os.toByteArray()));
            DynamicTexture tex = new DynamicTexture(() -> "skinss/animated_cape", ni);
            Identifier id = Identifier.fromNamespaceAndPath("skinss", "cape_anim/" + uuid.toString().replace("-","") + "_" + i);
            Minecraft.getInstance().getTextureManager().register(id, tex);
            return id;
        } catch (Exception e) { SkinssMod.LOGGER.error("Frame register error " + i, e); }
        return null;
    }

    /**
     * Advances one frame once the current frame's delay has passed since the last advance,
     * wrapping by modulo. Example: with 3 frames of 100 ms, a call 150 ms after the last step
     * moves from 0 to 1 and resets last.
     */
    public Identifier getCurrentFrame() {
        if (frames.isEmpty()) return null;
        long now = System.currentTimeMillis();
        int d = delays.get(current);
        if (now - last >= d) { current = (current + 1) % frames.size(); last = now; }
        return frames.get(current);
    }

    public boolean isAnimated() { return frames.size() > 1; }

    /**
     * Only empties the lists; it makes no texture-manager call.
     */
    public void dispose() { frames.clear(); delays.clear(); }
}
