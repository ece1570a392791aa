/*
 * Keeps per-player skin, cape, model and animated-cape state in concurrent maps keyed by UUID, and
 * substitutes it into the game's player skin. initClient starts a daemon thread that, every 1.2 s,
 * queues applySavedTextures onto the game thread through mc.execute. That method reads the
 * configured file names and reloads a skin or cape only when its name, modification time or
 * registration state changed. Capes ending in .gif go through AnimatedCape, and others register as
 * a single texture. overrideSkin and the cape lookups then read these maps.
 */
package com.example.skinss;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

public final class SkinssClient {
    public static final Map<UUID, Identifier> playerSkins = new ConcurrentHashMap<>();
    public static final Map<UUID, Identifier> playerCapes = new ConcurrentHashMap<>();
    public static final Map<UUID, String> playerModels = new ConcurrentHashMap<>();
    /**
     * An entry here takes priority over playerCapes in getCapeTexture.
     */
    public static final Map<UUID, AnimatedCape> animatedCapes = new ConcurrentHashMap<>();

    private SkinssClient() {}

    /**
     * The Throwable catch keeps the loop polling through any error, and only an interrupt ends it.
     * Because the thread is a daemon, it does not keep the JVM alive.
     */
    public static void initClient() {
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(1200);
                    Minecraft mc = Minecraft.getInstance();
                    if (mc != null) {
                        mc.execute(SkinssClient::applySavedTextures);
                    }
                } catch (InterruptedException e) {
                    break;
                } catch (Throwable ignored) {
                }
            }
        }, "skinss-apply");
        t.setDaemon(true);
        t.start();
    }

    /**
     * Returns early until a local player exists, and only ever applies textures to that player's
     * UUID.
     */
    public static void applySavedTextures() {
        SkinssConfig cfg = SkinssConfig.getInstance();
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.player == null) return;
        UUID uuid = mc.player.getUUID();

        if (cfg.hasSkin()) {
            var f = new File(SkinssMod.SKIN_DIR, cfg.selectedSkin);
            if (f.exists()) applySkinFromFile(f, uuid, cfg.isSlim() ? "slim" : "default");
        }
        if (cfg.hasCape()) {
            var f = new File(SkinssMod.CAPE_DIR, cfg.selectedCape);
            if (f.exists()) applyCapeFromFile(f, uuid);
        }
    }

    /**
     * One tracker pair for skin and one for cape, shared across all UUIDs rather than kept per
     * player. The empty and zero starting values never match a real file, so the first poll loads.
     */
    private static String lastLoadedSkin = "";
    private static long lastSkinModified = 0L;
    private static String lastLoadedCape = "";
    private static long lastCapeModified = 0L;

    public static void applySkinFromFile(File f, UUID uuid, String model) {
        if (f == null || !f.exists()) return;
        String fileName = f.getName();
        long modified = f.lastModified();
        // Any model value other than slim, in any case, becomes default.
        String modelName = "slim".equalsIgnoreCase(model) ? "slim" : "default";
        
        // Skips reloading when the same name, modification time and model are already registered.
        // A failed load leaves no map entry, so the next poll tries again.
        if (fileName.equals(lastLoadedSkin) && modified == lastSkinModified && playerSkins.containsKey(uuid)
                && modelName.equals(playerModels.get(uuid))) {
            return;
        }
        
        lastLoadedSkin = fileName;
        lastSkinModified = modified;
        
        Identifier id = loadAndRegisterTexture(f, "skin", uuid);
        if (id != null) {
            playerSkins.put(uuid, id);
            playerModels.put(uuid, modelName);
        }
    }

    public static void applyCapeFromFile(File f, UUID uuid) {
        if (f == null || !f.exists()) return;
        String fileName = f.getName();
        long modified = f.lastModified();
        
        // Either map counts as registered, so a static cape or an animated one both stop repeat
        // loads.
        if (fileName.equals(lastLoadedCape) && modified == lastCapeModified && (animatedCapes.containsKey(uuid) || playerCapes.containsKey(uuid))) {
            return;
        }
        
        lastLoadedCape = fileName;
        lastCapeModified = modified;
        
        // The extension check ignores case, so .GIF is also animated.
        if (fileName.toLowerCase().endsWith(".gif")) {
            applyAnimatedCape(f, uuid);
        } else {
            applyStaticCape(f, uuid);
        }
    }

    /**
     * The animated entry is removed first; otherwise getCapeTexture would keep returning GIF
     * frames over the new static texture.
     */
    private static void applyStaticCape(File f, UUID uuid) {
        var old = animatedCapes.remove(uuid);
        if (old != null) old.dispose();
        var id = loadAndRegisterTexture(f, "cape", uuid);
        if (id != null) playerCapes.put(uuid, id);
    }

    /**
     * A failed GIF load changes neither map. On success, playerCapes holds the frame from the
     * first getCurrentFrame call as a fallback.
     */
    private static void applyAnimatedCape(File f, UUID uuid) {
        var a = new AnimatedCape(uuid);
        if (a.loadFromFile(f)) {
            animatedCapes.put(uuid, a);
            var first = a.getCurrentFrame();
            if (first != null) playerCapes.put(uuid, first);
        }
    }

    public static Identifier getCapeTexture(UUID uuid) {
        var a = animatedCapes.get(uuid);
        if (a != null) {
            var f = a.getCurrentFrame();
            if (f != null) return f;
        }
        return playerCapes.get(uuid);
    }

    /**
     * Prefers the local player's multi-frame cape, then the first multi-frame cape in the map's
     * unspecified iteration order, else cur. Each lookup advances that cape's timer, and any
     * Throwable returns cur.
     */
    public static Identifier getCurrentAnimatedCapeLocation(Identifier cur) {
        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc != null && mc.player != null) {
                AnimatedCape a = animatedCapes.get(mc.player.getUUID());
                if (a != null && a.isAnimated()) {
                    Identifier f = a.getCurrentFrame();
                    if (f != null) return f;
                }
            }
            for (AnimatedCape a : animatedCapes.values()) {
                if (a != null && a.isAnimated()) {
                    Identifier f = a.getCurrentFrame();
                    if (f != null) return f;
                }
            }
            return cur;
        } catch (Throwable t) { return cur; }
    }

    /**
     * The identifier is the same for every reload of a given type and UUID, for example
     * skinss:skin/<UUID without hyphens>. Failures are logged and return null.
     */
    public static Identifier loadAndRegisterTexture(File file, String type, UUID uuid) {
        try (var fis = new FileInputStream(file)) {
            NativeImage img = NativeImage.read(fis);
            DynamicTexture tex = new DynamicTexture(() -> "skinss/" + type, img);
            Identifier id = Identifier.fromNamespaceAndPath("skinss", type + "/" + uuid.toString().replace("-", ""));
            Minecraft.getInstance().getTextureManager().register(id, tex);
            return id;
        } catch (Exception e) {
            SkinssMod.LOGGER.error("Failed to load texture " + file.getName(), e);
        }
        return null;
    }

    /**
     * A null original returns null. When neither a skin nor a cape is stored, the original is
     * returned unchanged; otherwise a patch is built with no elytra.
     */
    public static PlayerSkin overrideSkin(UUID uuid, PlayerSkin original) {
        if (original == null) return null;
        
        Identifier capeId = getCapeTexture(uuid);
        Identifier skinId = playerSkins.get(uuid);
        String model = playerModels.get(uuid);

        if (skinId == null && capeId == null) {
            return original;
        }

        // Convert Identifier to ClientAsset
        Optional<ClientAsset.ResourceTexture> bodyAsset = skinId != null ? 
            Optional.of(new ClientAsset.ResourceTexture(skinId)) : Optional.empty();
        
        Optional<ClientAsset.ResourceTexture> capeAsset = capeId != null ? 
            Optional.of(new ClientAsset.ResourceTexture(capeId)) : Optional.empty();

        // Create PlayerModelType
        Optional<PlayerModelType> modelType = Optional.empty();
        // Only slim, in any case, maps to SLIM; default and any other stored value map to WIDE,
        // and no stored model leaves the type empty.
        if (model != null) {
            modelType = Optional.of("slim".equalsIgnoreCase(model) ? 
                PlayerModelType.SLIM : PlayerModelType.WIDE);
        }

        return original.with(PlayerSkin.Patch.create(
            bodyAsset,
            capeAsset,
            Optional.empty(), // elytraAsset
            modelType
        ));
    }
}
