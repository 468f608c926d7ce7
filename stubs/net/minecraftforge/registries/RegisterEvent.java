// Stand-in of Forge 47 for this build and its example host: not the real loader.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/** Stand-in: one event, fired once on the mod bus, in which every DeferredRegister registers its entries. */
public class RegisterEvent extends Event {
}
