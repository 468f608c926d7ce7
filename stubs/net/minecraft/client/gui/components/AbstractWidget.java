// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private Component message;
    public boolean f_93623_ = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int m_252754_() {
        return x;
    }

    public int m_252907_() {
        return y;
    }

    public void m_93666_(Component message) {
        this.message = message;
    }

    public Component m_6035_() {
        return message;
    }

    /** A click inside an active widget is taken. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The button number is ignored here, so any button clicks; the real widget also checks
        // visibility and by default takes only the left button.
        if (!f_93623_ || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) return false;
        m_5716_(mouseX, mouseY);
        return true;
    }

    public void m_5716_(double mouseX, double mouseY) {
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280653_(null, message, x + width / 2, y, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }
}
