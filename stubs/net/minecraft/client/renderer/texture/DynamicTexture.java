// Stand-in for the game's DynamicTexture: holds only what this mod calls.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.function.Supplier;

public class DynamicTexture {
    private final Supplier<String> label;
    private final NativeImage image;

    /**
     * Stores only; no GPU upload as in the game.
     */
    public DynamicTexture(Supplier<String> label, NativeImage image) { this.label = label; this.image = image; }
}
