// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** Stand-in: draws nothing, records each text it is asked to draw. */
public class GuiGraphics {
    public record Text(String text, int x, int y, int color) {
    }

    private final List<Text> drawn = new ArrayList<>();

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        // Records the centre x as given; the game shifts the text left by half its width.
        drawn.add(new Text(text.getString(), x, y, color));
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        drawn.add(new Text(text, x, y, color));
        return x + font.m_92895_(text);
    }

    /** Host side: what was drawn, in order. */
    public List<Text> drawn() {
        return drawn;
    }
}
