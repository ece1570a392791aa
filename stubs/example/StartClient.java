// The example that starts the mod here: it plays Forge and the game client, kept out of the mod's jar.
// Arguments: the game folder, then how many seconds to run (default 10) and the player's UUID.
package example;

import com.example.skinss.SkinssClient;
import com.example.skinss.SkinssMod;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class StartClient {
    public static void main(String[] args) throws InterruptedException {
        System.setProperty("gameDir", args[0]);
        long seconds = args.length > 1 ? Long.parseLong(args[1]) : 10;
        UUID uuid = args.length > 2 ? UUID.fromString(args[2]) : UUID.fromString("0f6a2c1e-5b3d-4e8f-9a7b-2c4d6e8f0a1b");

        new SkinssMod(new FMLJavaModLoadingContext());
        Minecraft mc = Minecraft.getInstance();
        mc.player = new LocalPlayer(uuid);

        long start = System.currentTimeMillis();
        PlayerSkin last = null;
        while (System.currentTimeMillis() - start < seconds * 1000) {
            // Drains the tasks handed to Minecraft.execute, which is the only part of the game's
            // main loop kept here; nothing is rendered.
            mc.runTasks();
            // What the hooked game asks for while rendering the player.
            PlayerSkin skin = SkinssClient.overrideSkin(uuid, mc.player.getSkin());
            if (!skin.equals(last)) {
                System.out.printf("%6.2fs body=%s cape=%s model=%s%n", (System.currentTimeMillis() - start) / 1000.0,
                        skin.body().id(), skin.cape() == null ? "none" : skin.cape().id(), skin.model());
                last = skin;
            }
            Thread.sleep(16);
        }
    }
}
