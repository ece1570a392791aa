// Stand-in for the game client: the local player, the texture manager and the main thread's task queue.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final TextureManager textureManager = new TextureManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public volatile LocalPlayer player;

    public static Minecraft getInstance() { return INSTANCE; }

    public TextureManager getTextureManager() { return textureManager; }

    /** Hands the task to the main thread, which runs it at its next runTasks. */
    public void execute(Runnable task) { tasks.add(task); }

    /** Called by the main loop: runs the tasks handed so far. */
    public void runTasks() {
        // Even main-thread execute calls wait for this; the game would run them at once.
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
