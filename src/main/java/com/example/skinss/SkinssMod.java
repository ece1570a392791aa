/*
 * Forge entry point for the skinss mod. Each constructor runs init, which creates the skin and
 * cape folders under the config directory and then starts the client polling thread. The folder
 * File objects are static fields that SkinssClient reads when applying saved textures.
 */
package com.example.skinss;

import java.io.File;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("skinss")
public class SkinssMod {
    public static final String MOD_ID = "skinss";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    
    public static File CONFIG_DIR;
    public static File SKIN_DIR;
    public static File CAPE_DIR;
    
    public SkinssMod() {
        init();
    }
    
    public SkinssMod(FMLJavaModLoadingContext context) {
        init();
    }
    
    /**
     * Folders are set before initClient so the polling thread finds SKIN_DIR and CAPE_DIR
     * assigned, and a client init failure is logged so the mod still loads.
     */
    private void init() {
        createDirectories();
        
        try {
            SkinssClient.initClient();
        } catch (Throwable e) {
            LOGGER.error("Failed to init client: " + e.getMessage(), e);
        }
        
        LOGGER.info("Skinss Forge modern loaded");
    }
    
    /**
     * Each folder is created only when missing.
     */
    private static void createDirectories() {
        CONFIG_DIR = FMLPaths.CONFIGDIR.get().resolve("skinss").toFile();
        SKIN_DIR = new File(CONFIG_DIR, "skin");
        CAPE_DIR = new File(CONFIG_DIR, "cape");

        if (!SKIN_DIR.exists()) SKIN_DIR.mkdirs();
        if (!CAPE_DIR.exists()) CAPE_DIR.mkdirs();
    }
}
