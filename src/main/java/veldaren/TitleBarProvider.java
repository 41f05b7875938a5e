package veldaren;

import java.awt.Window;

/**
 * Supplies the texts of a window's title bar: the title and a secondary line.
 */
public abstract class TitleBarProvider {

    private final Window owner;

    protected TitleBarProvider(Window owner) {
        this.owner = owner;
    }

    /** The window whose title bar shows the texts. */
    public Window getOwner() {
        return owner;
    }

    /** Builds the title from the owner window: its frame or dialog title, else its name. */
    protected String buildTitle() {
        if (owner instanceof java.awt.Frame) {
            return ((java.awt.Frame) owner).getTitle();
        }
        return owner instanceof java.awt.Dialog ? ((java.awt.Dialog) owner).getTitle() : owner == null ? "" : owner.getName();
    }

    public abstract String getTitle();

    /** The smaller text shown after the title; empty for none. */
    public abstract String getSecondaryTitle();
}
