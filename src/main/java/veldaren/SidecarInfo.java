package veldaren;

import java.awt.Font;

/**
 * What a sidecar shows while its content is still loading: a title in a font, until the content
 * is ready and the placeholder may be dismissed.
 */
public interface SidecarInfo {

    Font getFont();

    String getTitle();

    /** Whether the placeholder should go: the content is not there yet, or is ready. */
    boolean shouldDismiss();
}
