// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message {
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }
}
