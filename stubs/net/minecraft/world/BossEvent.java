// Stand-in for the host (Minecraft): a boss bar's name, progress, colour, overlay and visibility.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

/**
 * Unlike Minecraft's boss event, keeps no id and no darken, music or fog flags.
 */
public abstract class BossEvent {
    protected final Component name;
    protected float progress = 1.0F;
    protected BossBarColor color;
    protected BossBarOverlay overlay;
    protected boolean visible = true;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    public void setProgress(float progress) { this.progress = progress; }
    public BossBarColor getColor() { return color; }
    public void setColor(BossBarColor color) { this.color = color; }
    public void setOverlay(BossBarOverlay overlay) { this.overlay = overlay; }

    public enum BossBarColor { RED, PURPLE, WHITE }

    public enum BossBarOverlay { PROGRESS, NOTCHED_6 }
}
