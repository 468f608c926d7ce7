// Stand-in of Forge 47 for this build and its example host: not the real loader.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** The example host plays the client. */
    public static final Dist dist = Dist.CLIENT;
}
