// Stand-in for the game's client player: holds only what this mod calls.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

public abstract class AbstractClientPlayer {
    private final UUID uuid;

    protected AbstractClientPlayer(UUID uuid) { this.uuid = uuid; }

    public UUID getUUID() { return uuid; }

    /** The game's default skin: a default body texture, no cape, the wide model. */
    public PlayerSkin getSkin() {
        // Same for every UUID; the game uses the fetched or UUID-based default.
        return new PlayerSkin(new ClientAsset.ResourceTexture(Identifier.fromNamespaceAndPath("minecraft", "skin/default")), null, null, PlayerModelType.WIDE);
    }
}
