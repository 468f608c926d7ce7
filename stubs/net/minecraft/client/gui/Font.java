// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.client.gui;

public class Font {
    /** Stand-in: every character is 6 pixels wide. */
    public int m_92895_(String text) {
        return text.length() * 6;
    }
}
