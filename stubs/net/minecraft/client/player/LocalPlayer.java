// Stand-in for the game's local player.
package net.minecraft.client.player;

import java.util.UUID;

public class LocalPlayer extends AbstractClientPlayer {
    /**
     * Takes only a UUID, unlike the game's constructor.
     */
    public LocalPlayer(UUID uuid) { super(uuid); }
}
