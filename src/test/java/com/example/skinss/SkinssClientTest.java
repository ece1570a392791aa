/*
 * Drives SkinssClient with the game's Minecraft instance. The mod is built once, image files are
 * written into its skin and cape folders, and each test checks the client's maps and the ids
 * registered with the texture manager. That state is static and shared by all tests, so each test
 * makes a fresh random UUID and sets MC.player itself before relying on it.
 */
package com.example.skinss;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SkinssClientTest {
    private static final Minecraft MC = Minecraft.getInstance();

    /**
     * Built once for the class. The first test shows this creates both folders and starts polling,
     * whose work reaches the client only when MC.runTasks is called.
     */
    @BeforeAll
    static void loadMod() { new SkinssMod(new FMLJavaModLoadingContext()); }

    private static File png(File dir, String name) throws Exception {
        File f = new File(dir, name);
        // A blank 64×32 ARGB image is enough for the mod to decode and register.
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB), "png", f);
        return f;
    }

    private static File gif(String name) throws Exception {
        File f = new File(SkinssMod.CAPE_DIR, name);
        // REPLACE_EXISTING lets a rerun overwrite a copy an earlier run left in the cape folder.
        Files.copy(AnimatedCapeTest.GIF, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return f;
    }

    private static Identifier id(String type, UUID uuid) {
        // Mirrors the ids the mod is expected to register, e.g. skinss:skin/ followed by the 32
        // hex digits of the UUID, since dashes are dropped.
        return Identifier.fromNamespaceAndPath("skinss", type + "/" + uuid.toString().replace("-", ""));
    }

    @Test
    void loadingTheModMakesTheFoldersAndHandsPollsToTheMainThread() throws Exception {
        assertTrue(SkinssMod.SKIN_DIR.isDirectory());
        assertTrue(SkinssMod.CAPE_DIR.isDirectory());
        UUID uuid = UUID.randomUUID();
        png(SkinssMod.SKIN_DIR, "polled.png");
        SkinssConfig.getInstance().setSkin("polled.png", "default");
        MC.player = new LocalPlayer(uuid);
        // Waits up to 40 × 100 ms = 4 s for the poll to land. Each pass runs the queued tasks as
        // the game's main loop would, since the queued work runs only there.
        for (int i = 0; i < 40 && !SkinssClient.playerSkins.containsKey(uuid); i++) {
            Thread.sleep(100);
            MC.runTasks();
        }
        assertEquals(id("skin", uuid), SkinssClient.playerSkins.get(uuid));
    }

    @Test
    void appliesTheSelectedSkinOnceAPlayerExistsAndRereadsOnlyAChangedFile() throws Exception {
        File f = png(SkinssMod.SKIN_DIR, "slim.png");
        SkinssConfig.getInstance().setSkin("slim.png", "slim");
        // With no player there is no UUID to key on, so applySavedTextures must leave the maps
        // untouched.
        MC.player = null;
        int before = SkinssClient.playerSkins.size();
        SkinssClient.applySavedTextures();
        assertEquals(before, SkinssClient.playerSkins.size());

        UUID uuid = UUID.randomUUID();
        MC.player = new LocalPlayer(uuid);
        SkinssClient.applySavedTextures();
        assertEquals(id("skin", uuid), SkinssClient.playerSkins.get(uuid));
        assertEquals("slim", SkinssClient.playerModels.get(uuid));
        DynamicTexture first = MC.getTextureManager().getTexture(id("skin", uuid));
        // Same file and same modified time, so the registered texture must stay the very same
        // object.
        SkinssClient.applySavedTextures();
        assertSame(first, MC.getTextureManager().getTexture(id("skin", uuid)), "an unchanged file is not read again");
        // Moving the modified time 5 s forward is what marks the file as changed, without touching
        // its bytes.
        f.setLastModified(f.lastModified() + 5000);
        SkinssClient.applySavedTextures();
        assertNotSame(first, MC.getTextureManager().getTexture(id("skin", uuid)), "a changed file is read");
        // Only the model changes here; the file and its time stay the same.
        SkinssConfig.getInstance().setSkin("slim.png", "default");
        SkinssClient.applySavedTextures();
        assertEquals("default", SkinssClient.playerModels.get(uuid), "a new model alone is applied");
    }

    @Test
    void aPngCapeDropsTheAnimatedOne() throws Exception {
        UUID uuid = UUID.randomUUID();
        // The upper-case .GIF extension still takes the animated path.
        SkinssClient.applyCapeFromFile(gif("upper.GIF"), uuid);
        assertTrue(SkinssClient.animatedCapes.containsKey(uuid));
        // A PNG for the same UUID must replace the animated entry with a static skinss:cape
        // texture.
        SkinssClient.applyCapeFromFile(png(SkinssMod.CAPE_DIR, "static.png"), uuid);
        assertFalse(SkinssClient.animatedCapes.containsKey(uuid));
        assertEquals(id("cape", uuid), SkinssClient.getCapeTexture(uuid));
    }

    @Test
    void aSelectedFileThatIsNotAnImageLeavesNoEntry() throws Exception {
        UUID uuid = UUID.randomUUID();
        File skin = new File(SkinssMod.SKIN_DIR, "text.png");
        File cape = new File(SkinssMod.CAPE_DIR, "text.gif");
        // Plain text under image extensions fails to decode, so neither the skin, the model nor
        // the cape may be kept.
        Files.writeString(skin.toPath(), "not an image");
        Files.writeString(cape.toPath(), "not an image");
        SkinssClient.applySkinFromFile(skin, uuid, "slim");
        SkinssClient.applyCapeFromFile(cape, uuid);
        assertNull(SkinssClient.playerSkins.get(uuid));
        assertNull(SkinssClient.playerModels.get(uuid));
        assertNull(SkinssClient.getCapeTexture(uuid));
    }

    @Test
    void overrideSkinSwapsInTheCustomSkinCapeAndModel() throws Exception {
        UUID uuid = UUID.randomUUID();
        PlayerSkin original = new LocalPlayer(uuid).getSkin();
        // A null skin passes through as null, and a player with nothing custom gets the very same
        // instance back.
        assertNull(SkinssClient.overrideSkin(uuid, null));
        assertSame(original, SkinssClient.overrideSkin(uuid, original));

        SkinssClient.applySkinFromFile(png(SkinssMod.SKIN_DIR, "override.png"), uuid, "slim");
        SkinssClient.applyCapeFromFile(gif("override.gif"), uuid);
        PlayerSkin skin = SkinssClient.overrideSkin(uuid, original);
        assertEquals(id("skin", uuid), skin.body().id());
        // An animated cape reports its current frame's id, so only the cape_anim prefix with its
        // trailing underscore is fixed.
        assertTrue(skin.cape().id().path().startsWith(id("cape_anim", uuid).path() + "_"));
        // The model string "slim" must map to PlayerModelType.SLIM.
        assertEquals(PlayerModelType.SLIM, skin.model());
    }

    @Test
    void lookupsPreferTheLocalPlayersAnimatedCape() throws Exception {
        // The map is shared with the other tests, so it is cleared for the no-cape case to hold.
        SkinssClient.animatedCapes.clear();
        Identifier cur = Identifier.fromNamespaceAndPath("minecraft", "cape");
        // With no animated cape at all, the argument itself comes back.
        assertSame(cur, SkinssClient.getCurrentAnimatedCapeLocation(cur));
        UUID other = UUID.randomUUID(), me = UUID.randomUUID();
        MC.player = new LocalPlayer(me);
        SkinssClient.applyCapeFromFile(gif("other.gif"), other);
        // The local player has no animated cape yet, so another player's is used.
        assertTrue(SkinssClient.getCurrentAnimatedCapeLocation(cur).path().startsWith(id("cape_anim", other).path()));
        SkinssClient.applyCapeFromFile(gif("mine.gif"), me);
        // Once the local player has one, it wins over the other player's.
        assertTrue(SkinssClient.getCurrentAnimatedCapeLocation(cur).path().startsWith(id("cape_anim", me).path()));
        assertTrue(SkinssClient.getCapeTexture(me).path().startsWith(id("cape_anim", me).path()));
    }
}
