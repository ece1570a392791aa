/*
 * Checks SkinssConfig.load against settings.json in the config folder. A missing, empty, broken or
 * all-null file must yield a config with no skin, no cape and the wide model. Every setter and
 * remover must write the file at once, so that a fresh load sees the change.
 */
package com.example.skinss;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

class SkinssConfigTest {
    /**
     * The test expects this to be the same path the config reads and writes.
     */
    private static final File FILE = FMLPaths.CONFIGDIR.get().resolve("skinss/settings.json").toFile();

    @Test
    void missingEmptyOrMalformedFileGivesDefaults() throws Exception {
        FILE.delete();
        assertDefaults(SkinssConfig.load());
        FILE.getParentFile().mkdirs();
        // Empty text, cut-off JSON, and valid JSON holding nulls must each fall back to the
        // defaults.
        for (String text : new String[] {"", "{ not json", "{\"selectedSkin\": null, \"skinModel\": null}"}) {
            Files.writeString(FILE.toPath(), text);
            assertDefaults(SkinssConfig.load());
        }
    }

    private static void assertDefaults(SkinssConfig c) {
        assertFalse(c.hasSkin());
        assertFalse(c.hasCape());
        assertFalse(c.isSlim());
    }

    @Test
    void settersWriteTheFileAtOnce() {
        SkinssConfig c = SkinssConfig.load();
        // Upper-case "SLIM" must still count as slim, as the later isSlim check shows.
        c.setSkin("me.png", "SLIM");
        c.setCape("cape.gif");
        SkinssConfig read = SkinssConfig.load();
        assertEquals("me.png", read.selectedSkin);
        assertEquals("cape.gif", read.selectedCape);
        assertTrue(read.isSlim());
        c.removeSkin();
        c.removeCape();
        read = SkinssConfig.load();
        assertFalse(read.hasSkin());
        assertFalse(read.hasCape());
    }
}
