package feature.blotter.export;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.UIManager;

import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;

/**
 * What the export configuration dialogs share: the smallest size they open with, grown with the
 * font in use, and the export log.
 */
final class ExportDialogSupport {

    /** The smallest size at the standard font. */
    private static final Dimension BASE_SIZE = new Dimension(480, 400);

    private ExportDialogSupport() {
    }

    /** The smallest size of an export dialog, scaled to the current label font. */
    static Dimension getDialogSize() {
        Font font = UIManager.getFont("Label.font");
        return font == null ? new Dimension(BASE_SIZE) : ComponentUtils.scaleToFont(font, new Dimension(BASE_SIZE));
    }

    static Logger getLogger() {
        return LogSupport.logger();
    }
}
