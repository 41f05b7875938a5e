package trader.common.cheatsheet;

import java.awt.Color;

import javax.swing.UIManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.font.FontType;

/**
 * The shell partition shown in the cheat sheet: its name, its link and the font of its help text.
 */
final class ControlFlags {
    private static final Logger LOG = LogManager.getLogger(ControlFlags.class);

    private final FontType fontType;
    private final String partitionName;
    private final String partitionUrl;

    ControlFlags(final FontType fontType, final String partitionName, final String partitionUrl) {
        this.fontType = fontType;
        this.partitionName = partitionName;
        this.partitionUrl = partitionUrl;
    }

    static FontType fontType(final ControlFlags shell) {
        return shell.fontType;
    }

    /** The background of the help pane: that of the panels around it. */
    static Color background() {
        return UIManager.getColor("Panel.background");
    }

    static String partitionName(final ControlFlags shell) {
        return shell.partitionName;
    }

    /** The link of the partition, or null when it has none. */
    static String partitionUrl(final ControlFlags shell) {
        return shell.partitionUrl;
    }

    static Logger logger() {
        return LOG;
    }
}
