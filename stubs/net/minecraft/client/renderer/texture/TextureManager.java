// Stand-in for the game's TextureManager: keeps registered textures by id, a later one replacing it.
package net.minecraft.client.renderer.texture;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;

public class TextureManager {
    private final Map<Identifier, DynamicTexture> textures = new ConcurrentHashMap<>();

    /**
     * The replaced texture isn't closed, unlike the game's register.
     */
    public void register(Identifier id, DynamicTexture texture) { textures.put(id, texture); }

    public DynamicTexture getTexture(Identifier id) { return textures.get(id); }
}
