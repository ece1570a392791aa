// Stand-in for the game's ClientAsset: holds only what this mod calls.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

public interface ClientAsset {
    /**
     * Holds no texture path, unlike the game's.
     */
    record ResourceTexture(Identifier id) implements ClientAsset {}
}
