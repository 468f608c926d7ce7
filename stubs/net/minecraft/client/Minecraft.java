// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.gui.screens.Screen;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    @Nullable
    public Screen f_91080_;
    private final int width;
    private final int height;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    /** Host side: a client window of this size in GUI pixels. */
    public Minecraft(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void m_91152_(@Nullable Screen screen) {
        // Unlike the game, the old screen is not told it was removed.
        this.f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, width, height);
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Host side: runs the queued tasks, as the game does once a frame. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
