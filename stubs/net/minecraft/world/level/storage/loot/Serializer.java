// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.world.level.storage.loot;

/**
 * Declares no methods, unlike the game's JSON serializer.
 */
public interface Serializer<T> {
}
