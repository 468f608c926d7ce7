// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.core;

public interface Registry<T> {
}
