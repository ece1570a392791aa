// Stand-in for the game's PlayerSkin: holds only what this mod calls.
package net.minecraft.world.entity.player;

import java.util.Optional;

import net.minecraft.core.ClientAsset;

public record PlayerSkin(ClientAsset.ResourceTexture body, ClientAsset.ResourceTexture cape, ClientAsset.ResourceTexture elytra, PlayerModelType model) {
    /** A copy in which each part the patch holds replaces this skin's. */
    public PlayerSkin with(Patch patch) {
        return new PlayerSkin(patch.body().orElse(body), patch.cape().orElse(cape), patch.elytra().orElse(elytra), patch.model().orElse(model));
    }

    public record Patch(Optional<ClientAsset.ResourceTexture> body, Optional<ClientAsset.ResourceTexture> cape,
            Optional<ClientAsset.ResourceTexture> elytra, Optional<PlayerModelType> model) {
        public static Patch create(Optional<ClientAsset.ResourceTexture> body, Optional<ClientAsset.ResourceTexture> cape,
                Optional<ClientAsset.ResourceTexture> elytra, Optional<PlayerModelType> model) {
            return new Patch(body, cape, elytra, model);
        }
    }
}
