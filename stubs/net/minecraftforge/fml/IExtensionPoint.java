// Stand-in of Forge 47 for this build and its example host: not the real loader.
package net.minecraftforge.fml;

public interface IExtensionPoint<T extends Record> {
}
