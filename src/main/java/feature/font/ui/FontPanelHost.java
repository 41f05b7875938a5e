package feature.font.ui;

import feature.font.FontType;

/**
 * Owner of a {@link FontOptionsPanel} that keeps font options of its own, e.g. a window whose font
 * can be switched apart from the client-wide setting.
 */
public interface FontPanelHost {

    /** The host's own font options, read and written by the panel's checkboxes. */
    FontPanelSettings getSettings();

    /** True when the host's settings decide the enabled box instead of the client-wide setting. */
    boolean hasOwnSettings();

    /** True when the enabled option is not offered for this host. */
    boolean isEnabledOptionHidden();

    /** True when the host offers the extra option below the enabled one. */
    boolean isExtraOptionShown();

    /** The font group whose size the panel's arrow buttons change. */
    default FontType getFontType() {
        return FontType.GLOBAL;
    }
}
