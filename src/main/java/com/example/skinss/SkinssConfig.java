/*
 * Holds the selected skin and cape file names and the skin model, persisted as pretty-printed JSON
 * in skinss/settings.json under the Forge config directory. getInstance loads one shared instance
 * on first use. Every setter and remove method changes a field and then writes the whole object
 * back at once. hasSkin and hasCape treat an empty name as no selection, which is what the
 * client's poll checks.
 */
package com.example.skinss;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.minecraftforge.fml.loading.FMLPaths;

public class SkinssConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File CONFIG_FILE = FMLPaths.CONFIGDIR.get().resolve("skinss/settings.json").toFile();
    
    public String selectedSkin = "";
    public String selectedCape = "";
    /**
     * Only slim, in any case, counts in isSlim, so classic and any other value give the wide
     * model.
     */
    public String skinModel = "classic";
    
    private static SkinssConfig instance;
    
    /**
     * Loads on the first call only; later calls return the cached object without rereading the
     * file.
     */
    public static SkinssConfig getInstance() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }
    
    /**
     * A missing file, an empty file (fromJson returns null) or any read or parse error all yield a
     * fresh default instance, and errors are logged.
     */
    public static SkinssConfig load() {
        if (!CONFIG_FILE.exists()) return new SkinssConfig();
        try (FileReader r = new FileReader(CONFIG_FILE)) {
            SkinssConfig c = GSON.fromJson(r, SkinssConfig.class);
            return c != null ? c : new SkinssConfig();
        } catch (Exception e) {
            SkinssMod.LOGGER.error("Config load error", e);
            return new SkinssConfig();
        }
    }
    
    /**
     * Creates the parent folder first. A write failure is only logged, so the in-memory values
     * stay changed even when nothing was saved.
     */
    public void save() {
        try {
            CONFIG_FILE.getParentFile().mkdirs();
            try (FileWriter w = new FileWriter(CONFIG_FILE)) {
                GSON.toJson(this, w);
            }
        } catch (Exception e) {
            SkinssMod.LOGGER.error("Config save error", e);
        }
    }
    
    public void setSkin(String fileName, String model) {
        selectedSkin = fileName;
        skinModel = model;
        save();
    }
    
    public void setCape(String fileName) {
        selectedCape = fileName;
        save();
    }
    
    public void removeSkin() {
        selectedSkin = "";
        save();
    }
    
    public void removeCape() {
        selectedCape = "";
        save();
    }
    
    /**
     * The null check covers a JSON null value that Gson would set on the field.
     */
    public boolean hasSkin() {
        return selectedSkin != null && !selectedSkin.isEmpty();
    }
    
    public boolean hasCape() {
        return selectedCape != null && !selectedCape.isEmpty();
    }
    
    public boolean isSlim() {
        return "slim".equalsIgnoreCase(skinModel);
    }
}
