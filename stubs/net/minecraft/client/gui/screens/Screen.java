// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public abstract class Screen {
    protected final Component f_96539_;
    @Nullable
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        // A new Font is made on each init here; the real screen takes the client's shared font.
        this.f_96547_ = new Font();
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_232761_();
    }

    protected void m_232761_() {
        m_169413_();
        m_7856_();
    }

    protected void m_169413_() {
        widgets.clear();
    }

    protected void m_7856_() {
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    public List<AbstractWidget> m_6702_() {
        return widgets;
    }

    /** A mouse click: goes to the first widget that takes it. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The real screen also focuses the widget that takes the click and starts dragging for the
        // left button.
        for (AbstractWidget widget : List.copyOf(widgets)) {
            if (widget.m_6375_(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : widgets) widget.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    public void m_280273_(GuiGraphics graphics) {
    }

    public void m_7379_() {
        if (f_96541_ != null) f_96541_.m_91152_(null);
    }
}
