package feature.blotter;

import java.util.function.Function;

import feature.desktop.tiles.LightTileContent;
import feature.font.FontType;

import trader.action.WindowAction;

/**
 * Overrides a blotter tile may apply to its name, font and action. {@link #DEFAULT} overrides
 * nothing, so the tile keeps its own values.
 */
public final class BlotterOptions {

    /** No overrides. */
    public static final BlotterOptions DEFAULT = new BlotterOptions(null, null, null);

    private final String name;
    private final FontType font;
    private final Function<LightTileContent, WindowAction> action;

    /**
     * @param name   the tile name to show; null keeps the tile's own
     * @param font   the tile font; null keeps the tile's own
     * @param action makes the tile's action for its content; null keeps the tile's own
     */
    public BlotterOptions(String name, FontType font, Function<LightTileContent, WindowAction> action) {
        this.name = name;
        this.font = font;
        this.action = action;
    }

    /** True when any of name, font or action is overridden. */
    public boolean hasOverrides() {
        return name != null || font != null || action != null;
    }

    /** The overriding name; null when not overridden. */
    public String getName() {
        return name;
    }

    /** The overriding font; null when not overridden. */
    public FontType getFont() {
        return font;
    }

    /** The overriding action for the tile's content; {@link WindowAction#NONE} when not overridden. */
    public WindowAction getAction(LightTileContent content) {
        return action != null ? action.apply(content) : WindowAction.NONE;
    }
}
