// Stand-in for Forge's FMLPaths: the config folder of the game folder named by the system property
// gameDir (the game's --gameDir), or of the working folder.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() { return Path.of(System.getProperty("gameDir", ".")).resolve("config"); }
}
