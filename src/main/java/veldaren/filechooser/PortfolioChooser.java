package veldaren.filechooser;

import java.io.File;

import javax.swing.filechooser.FileNameExtensionFilter;

import feature.font.FontType;

import trader.common.ComponentUtils;

/**
 * The file chooser of portfolio files: it remembers its directory, view and sort order in its
 * settings, starts in the portfolio directory the first time, and shows its texts in the font of
 * the window it serves.
 */
public class PortfolioChooser extends SettingsAwareFileChooser {

    private static final long serialVersionUID = 1L;

    /** The extensions portfolio files are saved with. */
    private static final String[] EXTENSIONS = { "csv", "txt", "xml" };

    private PortfolioChooser(FileChooserSettings settings) {
        super(settings);
    }

    /**
     * A chooser over the settings; without a remembered directory it starts in the given portfolio
     * directory (none for null), and it shows its texts in the font type's font.
     */
    public static PortfolioChooser create(FileChooserSettings settings, FontType fontType, String portfolioDirectory) {
        PortfolioChooser chooser = new PortfolioChooser(settings);
        if ((settings == null || settings.getDirectory() == null) && portfolioDirectory != null) {
            File dir = new File(portfolioDirectory);
            if (dir.isDirectory()) {
                chooser.setCurrentDirectory(dir);
            }
        }
        chooser.addChoosableFileFilter(new FileNameExtensionFilter("Portfolio (*.csv, *.txt, *.xml)", EXTENSIONS));
        chooser.setAcceptAllFileFilterUsed(true);
        if (fontType != null && fontType.font() != null) {
            ComponentUtils.applyFontTree(fontType.font(), chooser);
        }
        return chooser;
    }
}
