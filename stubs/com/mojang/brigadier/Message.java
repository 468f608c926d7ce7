// Stand-in of Brigadier (com.mojang.brigadier) for this build and its example host: not the real library.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
