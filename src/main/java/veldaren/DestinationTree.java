package veldaren;

import trader.common.ContextKey;

/**
 * What a status button shows: its text, its tooltip and its icon.
 */
public interface DestinationTree {

    String getText();

    String getTooltip();

    /** The icon key, or null for a text-only button. */
    ContextKey getIcon();
}
