/*
 * Routes every AbstractClientPlayer.getSkin result through SkinssClient.overrideSkin, keyed by
 * that player's UUID, so whatever skin, cape and model the mod holds for the player replace the
 * game's.
 */
package com.example.skinss.mixin;

import com.example.skinss.SkinssClient;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.player.PlayerSkin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractClientPlayer.class)
public abstract class AbstractClientPlayerMixin {
    /**
     * Hands the skin the game computed for this player to overrideSkin and returns its answer.
     */
    @Inject(method = "getSkin", at = @At("RETURN"), cancellable = true)
    private void skinss$getSkin(CallbackInfoReturnable<PlayerSkin> cir) {
        // The cast through Object compiles because the mixin class is not an AbstractClientPlayer
        // itself; at run time its code is merged into that class. Replacing the return value needs
        // cancellable = true.
        cir.setReturnValue(SkinssClient.overrideSkin(((AbstractClientPlayer) (Object) this).getUUID(), cir.getReturnValue()));
    }
}
