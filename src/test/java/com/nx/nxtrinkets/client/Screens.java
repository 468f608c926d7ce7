package com.nx.nxtrinkets.client;

import com.nx.nxtrinkets.example.ExampleHost;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;

/** Drives the config screens as a player would: opened from the Mods list, clicked, typed into, looked at. */
final class Screens {
    /**
     * Keeps ExampleHost.boot to a single call however many screens this JVM opens.
     */
    private static boolean booted;

    private Screens() {
    }

    /** Boots the mod once, then opens its config screen through the registered factory. */
    static Minecraft open() throws Exception {
        if (!booted) ExampleHost.boot();
        booted = true;
        Minecraft minecraft = new Minecraft(427, 240);
        // orElseThrow fails with NoSuchElementException if no config screen factory was
        // registered; the factory gets null as its second argument.
        minecraft.m_91152_(ModLoadingContext.get().getCustomExtension(ConfigScreenHandler.ConfigScreenFactory.class)
                .orElseThrow().screenFunction().apply(minecraft, null));
        return minecraft;
    }

    /** Clicks the first widget with this text, then runs the tasks the click queued. */
    static void click(Minecraft minecraft, String label) {
        // If no widget has this exact text, the failure lists every text the screen draws, so a
        // renamed label is easy to spot.
        AbstractWidget widget = minecraft.f_91080_.m_6702_().stream()
                .filter(w -> w.m_6035_().getString().equals(label)).findFirst()
                .orElseThrow(() -> new AssertionError("no widget " + label + " in " + drawn(minecraft)));
        minecraft.f_91080_.m_6375_(widget.m_252754_() + 1, widget.m_252907_() + 1, 0);
        minecraft.runTasks();
    }

    /**
     * Only the EditBox widgets, in the screen's own widget order.
     */
    static List<EditBox> boxes(Minecraft minecraft) {
        return minecraft.f_91080_.m_6702_().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
    }

    /**
     * Each call uses a fresh GuiGraphics, so the result holds the texts of this one render only.
     */
    static List<GuiGraphics.Text> drawn(Minecraft minecraft) {
        GuiGraphics graphics = new GuiGraphics();
        minecraft.f_91080_.m_88315_(graphics, 0, 0, 0f);
        return graphics.drawn();
    }

    /**
     * Both the text and the color must match exactly; the same text in another color does not
     * count.
     */
    static boolean shows(Minecraft minecraft, String text, int color) {
        return drawn(minecraft).stream().anyMatch(t -> t.text().equals(text) && t.color() == color);
    }
}
