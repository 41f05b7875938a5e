/*
 * Fills the UIManager with the colours that the modern look's components read by key, chosen for
 * the current theme each time install runs. Most keys go through the three-argument put, which
 * takes a fixed role colour under the dark theme and otherwise copies a standard key of the
 * installed look. The remaining keys get one fixed colour under both themes. Each value is wrapped
 * as a UI resource before it is stored, and a key whose colour comes out null keeps whatever value
 * it had. LoadingPanel2 calls install right after a successful setLookAndFeel, so values copied
 * from standard keys match the look just installed.
 */
package veldaren.plaf;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

import jutils.ColorPalette;
import veldaren.plaf.dark.DarkPalette2;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

/**
 * The UI defaults of the modern look that its components read by name (sidecars, modern dialogs,
 * blades, modern combo boxes, quote details, the base palette). Under the dark theme a key takes the modern look's
 * colour for its role; under the light theme the installed look's colour of the matching standard
 * key. Installed again after every look change, so the values follow the theme.
 * The keys that tell whether the mosaic/modern theme is in use ("MosaicUIColors.*",
 * "Moderntile.background3") are not set here.
 */
public final class ModernDefaults {

    private ModernDefaults() {
    }

    /** Puts the modern look's defaults into the UIManager for the current theme. */
    public static void install() {
        // Read once, so the theme already set in ThemeManager (LoadingPanel2 sets it for "dark" or
        // "light" before installing the look) decides every key below.
        boolean dark = ThemeManager.getInstance().isDark();
        // Three role colours shared by many keys below; changing one here changes every dark-theme
        // key for primary text, secondary text, or lines and borders at once.
        ModernLookAndFeel primaryText = ModernLookAndFeel.LIGHT_PRIMARY;
        ModernLookAndFeel secondaryText = ModernLookAndFeel.GRAY_150;
        ModernLookAndFeel line = ModernLookAndFeel.DARK_GRAY_THEME;

        // sidecars
        put(dark, "ModernSidecar.background", ModernLookAndFeel.BLADE_BACKGROUND, "Panel.background");
        // Borders and separators under the light theme copy Separator.foreground, so they follow
        // the installed look's own separator colour.
        put(dark, "ModernSidecar.border", line, "Separator.foreground");
        put(dark, "Sidecar.titleBackground", ModernLookAndFeel.BLADE_BACKGROUND_ALT, "InternalFrame.activeTitleBackground");
        put(dark, "Sidecar.titleForeground", primaryText, "InternalFrame.activeTitleForeground");
        put(dark, "Sidecar.foreground", primaryText, "Label.foreground");
        put(dark, "Sidecar.Header.foreground", line, "Separator.foreground");
        // The two-argument put stores the same colour under both themes; highlights stay the
        // accent blue whether dark or light.
        put("Sidecar.highlight", ModernLookAndFeel.BLUE_PRIMARY.getColor());
        put(dark, "Sidecar.highlight.disabledForeground", secondaryText, "Label.disabledForeground");
        put(dark, "SidecarCloseButton", primaryText, "Label.foreground");
        put("SidecarCloseButton.rollover", ModernLookAndFeel.RED_ACCENT.getColor());

        // modern dialogs and blades
        put(dark, "ModernDialogDefault.background", ModernLookAndFeel.BLADE_BACKGROUND_ALT, "Panel.background");
        put(dark, "ModernDialogDefaultdivider.foreground", line, "Separator.foreground");
        put(dark, "ModernDialogBlade.background", ModernLookAndFeel.BLADE_BACKGROUND, "Panel.background");
        put(dark, "ModernDialogBlade.foreground", primaryText, "InternalFrame.activeTitleForeground");
        put(dark, "ModernDialogBlade.inactiveBackground", ModernLookAndFeel.BLADE_BACKGROUND_ALT, "InternalFrame.inactiveTitleBackground");
        put(dark, "ModernDialogBlade.inactiveForeground", secondaryText, "InternalFrame.inactiveTitleForeground");
        put(dark, "RootPane.bladeBackground", ModernLookAndFeel.BLADE_BACKGROUND, "Panel.background");
        put(dark, "RootPane.bladeComboBackground", ModernLookAndFeel.BLADE_BACKGROUND_ALT, "ComboBox.background");
        put(dark, "RootPane.bladeTopHighlight", ModernLookAndFeel.BLADE_HIGHLIGHT, "controlHighlight");
        put(dark, "RootPane.bladeForeground2", secondaryText, "Label.disabledForeground");
        put(dark, "RootPane.unselectedBorderColor", line, "controlShadow");
        put(dark, "DesktopBorderColor", ModernLookAndFeel.DESKTOP_BACKGROUND, "Desktop.background");
        put(dark, "BladeTabs.foreground", primaryText, "TabbedPane.foreground");
        // A new palette object is built on every install only to read its accent colour, which
        // this key gets under both themes.
        put("DarkTheme.accent", new DarkPalette2().getAccentColor());

        // text, links, buttons and tiles
        put(dark, "ModernprimaryText.foreground", primaryText, "Label.foreground");
        put(dark, "ModernsecondaryText.foreground", secondaryText, "Label.disabledForeground");
        put(dark, "ModerngrayText.foreground04", ModernLookAndFeel.GRAY_95, "Label.disabledForeground");
        put("ModernLink.foreground", ModernLookAndFeel.BLUE_PRIMARY.getColor());
        put("ModernSystemblue", ModernLookAndFeel.BLUE_PRIMARY.getColor());
        put("ModernSystemred", ModernLookAndFeel.RED_ACCENT.getColor());
        put("ModernSystemyellow", ColorPalette.CAUTION_COLOR);
        put("ModernpositiveGreen.background", ColorPalette.UP);
        put("ModernnegativeRed.background", ColorPalette.DOWN);
        // Passing false takes the light path even under the dark theme, so this key always copies
        // Button.foreground; because of that the null dark colour is never read.
        put(false, "ModernButton.foregroundforLightBackground", null, "Button.foreground");
        put(dark, "ModernsecondaryButton.background", ModernLookAndFeel.BLADE_BACKGROUND_ALT, "Button.background");
        put(dark, "ModernsmallButton.background", ModernLookAndFeel.BLADE_BACKGROUND_ALT, "Button.background");
        put(dark, "Moderntile.background1", ModernLookAndFeel.TILE_BACKGROUND_1, "Panel.background");
        put(dark, "ModernGatewayipAddressList.background", ModernLookAndFeel.CANVAS_BACKGROUND, "List.background");
        put(dark, "ModernGatewayipAddressList.border", line, "Separator.foreground");

        // modern combo boxes and drop downs
        put(dark, "ModernComboBoxDefault.foreground", primaryText, "ComboBox.foreground");
        put(dark, "ModernComboBoxDefault.background", ModernLookAndFeel.BLADE_BACKGROUND_ALT, "ComboBox.background");
        put(dark, "ModernComboBox.inactiveForeground", secondaryText, "ComboBox.disabledForeground");
        put(dark, "ModernComboBox.inactiveBackground", ModernLookAndFeel.BLADE_BACKGROUND, "ComboBox.disabledBackground");
        put(dark, "ModernComboBoxDefaultArrow", primaryText, "ComboBox.foreground");
        put(dark, "ModernComboBoxDisabledArrow", secondaryText, "ComboBox.disabledForeground");
        put(dark, "ModernComboBoxClicked.background", ModernLookAndFeel.BLADE_HIGHLIGHT, "ComboBox.buttonShadow");
        put(dark, "ModernComboBoxListSeparator", line, "Separator.foreground");
        put(dark, "ModernComboBoxSelected.background", ModernLookAndFeel.BLADE_HIGHLIGHT, "ComboBox.selectionBackground");
        put(dark, "ModernComboBox.borderColor", line, "controlShadow");
        put(dark, "ModernComboBoxPopupOutLineColor", line, "controlShadow");
        put(dark, "ModernComboBoxPopupCountColor", ModernLookAndFeel.BLADE_BACKGROUND, "ComboBox.background");
        put(dark, "ModernDropDownDefault.foreground", primaryText, "ComboBox.foreground");
        put(dark, "ModernDropDownDefaultArrow", primaryText, "ComboBox.foreground");
        put(dark, "ModernDropDownDisabledArrow", secondaryText, "ComboBox.disabledForeground");

        // quote details
        put(dark, "ModernQD2canvas.background", ModernLookAndFeel.CANVAS_BACKGROUND, "Panel.background");
        put(dark, "ModernQD2tile.background1", ModernLookAndFeel.TILE_BACKGROUND_1, "Panel.background");
        put(dark, "ModernQD2disabledText.foreground", secondaryText, "Label.disabledForeground");
        put(dark, "ModernQD2.textPrimary.foreground", primaryText, "Label.foreground");
        put("ModernQD2.textPrimaryBlue.foreground", ModernLookAndFeel.BLUE_PRIMARY.getColor());
        put("ModernQD2.textPositiveGreen.foreground", ColorPalette.UP);
        put("ModernQD2.textNegativeRed.foreground", ColorPalette.DOWN);
        put("ModernQD2.bidPanel.background", ColorPalette.BUY_BACKGROUND);
        put("ModernQD2.askPanel.background", ColorPalette.SELL_BACKGROUND);
        put(dark, "ModernQD2.greyBar.background", secondaryText, "controlShadow");
        put("ModernQD2.blueBar.background", ModernLookAndFeel.BLUE_PRIMARY.getColor());
        put("ModernQD2.greenBar.background", ColorPalette.UP);
        put("ModernQD2.redBar.background", ColorPalette.DOWN);
        put(dark, "ModernQD2.markerBar.background", primaryText, "Label.foreground");
        put(dark, "ModernQD2.textGrey03.background", ModernLookAndFeel.GRAY_95, "controlShadow");
        // Derived with Color.darker from the up colour on each install, so it follows any change
        // to ColorPalette.UP.
        put("ModernQD2.darkGreen.background", ColorPalette.UP.darker());
        put("ModernQD2.delayed.background", ColorPalette.CAUTION_COLOR);
        put("ModernQD2.systemYellow.background", ColorPalette.CAUTION_COLOR);
        // Always copies Button.foreground, as for the light-background button text above, while
        // the background set just before stays the caution colour under both themes.
        put(false, "ModernQD2.systemYellow.foreground", null, "Button.foreground");
        put(dark, "ModernOptionChainHeader.background", ModernLookAndFeel.BLADE_BACKGROUND_ALT, "TableHeader.background");
        // Unlike the other blue keys, this one goes through the theme switch, so under the light
        // theme it copies Button.focus instead of the accent blue.
        put(dark, "ModernButtonfocus.highlight", ModernLookAndFeel.BLUE_PRIMARY, "Button.focus");

        // the base palette of themed panels, sidecars and web views
        put(dark, "BASE.background", ModernLookAndFeel.BLADE_BACKGROUND, "Panel.background");
        put(dark, "BASE.foreground", primaryText, "Label.foreground");
        put(dark, "BASE.border.background", line, "Separator.foreground");
        put(dark, "BASE.sidecarBorder.background", line, "Separator.foreground");
        put(dark, "BASE.card.background", ModernLookAndFeel.TILE_BACKGROUND_1, "Panel.background");
        put(dark, "BASE.scrollbar.background", ModernLookAndFeel.BLADE_BACKGROUND, "ScrollBar.background");
        put(dark, "BASE.textBox.background", ModernLookAndFeel.CANVAS_BACKGROUND, "TextField.background");
        put(dark, "BASE.textPrimary.foreground", primaryText, "Label.foreground");
        put(dark, "BASE.textSecondary.foreground", secondaryText, "Label.disabledForeground");
        put(dark, "BASE.select.background", ModernLookAndFeel.BLADE_HIGHLIGHT, "List.selectionBackground");
        put("BASE.up.foreground", ColorPalette.UP);
        put("BASE.down.foreground", ColorPalette.DOWN);

        // market data snapshot popups
        put(dark, ".snapshotMDPopup.bg", ModernLookAndFeel.BLADE_BACKGROUND, "Panel.background");
        // Keys of this group begin with a dot and are stored exactly as written, so a reader must
        // ask for the same dotted name.
        put(dark, ".snapshotMDPopup.headerBg", ModernLookAndFeel.BLADE_BACKGROUND_ALT, "InternalFrame.activeTitleBackground");
        put(dark, ".snapshotMDPopup.headerFg", primaryText, "InternalFrame.activeTitleForeground");
        put(dark, ".snapshotMDPopup.progressBg", ModernLookAndFeel.BLADE_HIGHLIGHT, "ProgressBar.foreground");
        put(dark, ".snapshotMDPopup.closeButtonBg", ModernLookAndFeel.BLADE_BACKGROUND_ALT, "Button.background");
        put(dark, ".snapshotMDPopup.closeButtonFg", primaryText, "Button.foreground");
        put(dark, ".snapshotMDPopup.tickerButtonBg", ModernLookAndFeel.BLADE_BACKGROUND_ALT, "Button.background");
        put(dark, ".snapshotMDPopup.tickerButtonFg", primaryText, "Button.foreground");
        put(dark, ".snapshotMDPopup.orderButtonBg", ModernLookAndFeel.BLADE_BACKGROUND_ALT, "Button.background");
        put(dark, ".snapshotMDPopup.orderButtonFg", primaryText, "Button.foreground");
        put(".snapshotMDPopup.link", ModernLookAndFeel.BLUE_PRIMARY.getColor());

        // links, headers, warnings and other panels of the look
        put("HtmlLink.foreground", ModernLookAndFeel.BLUE_PRIMARY.getColor());
        // Link colours stay the accent blue under both themes, unlike the themed text colours
        // around them.
        put("ToolTipHtmlLink.foreground", ModernLookAndFeel.BLUE_PRIMARY.getColor());
        put("NewsHTMLContentPanelHtmlLink.foreground", ModernLookAndFeel.BLUE_PRIMARY.getColor());
        // Under the light theme the gradient runs from the installed look's controlHighlight to
        // its Panel.background.
        put(dark, "SectionHeader.gradientBegin", ModernLookAndFeel.BLADE_HIGHLIGHT, "controlHighlight");
        put(dark, "SectionHeader.gradientEnd", ModernLookAndFeel.BLADE_BACKGROUND, "Panel.background");
        put("ScannerWarningPanel.background", ColorPalette.WARNING_BACKGROUND);
        put("ScannerWarningPanel.foreground", ColorPalette.WARNING_FOREGROUND);
        put(dark, "OrderTicketCqeResponse.foreground", primaryText, "Label.foreground");
        put(dark, "TradePermsCqeResponse.foreground", primaryText, "Label.foreground");
        put(dark, "Fundamentals.viewBackground", ModernLookAndFeel.TILE_BACKGROUND_1, "Panel.background");
        put(dark, "ChartMenu.background", ModernLookAndFeel.BLADE_BACKGROUND_ALT, "PopupMenu.background");
        // Both disabled-feature keys get the same colour; under the light theme that is
        // TextField.inactiveBackground.
        put(dark, "Feature.disabledLowContrastBackground", ModernLookAndFeel.BLADE_BACKGROUND, "TextField.inactiveBackground");
        put(dark, "Feature.disabledFadeColor", ModernLookAndFeel.BLADE_BACKGROUND, "TextField.inactiveBackground");
        put(dark, "FontAAButton.foreground", primaryText, "Button.foreground");
        put(dark, "CalreLorLoginToggleButton.background", ModernLookAndFeel.BLADE_BACKGROUND_ALT, "ToggleButton.background");
        put(dark, "CryptoDisclaimer.background", ModernLookAndFeel.TILE_BACKGROUND_1, "ToolTip.background");
        put(dark, "CryptoDisclaimer.foreground", primaryText, "ToolTip.foreground");
        put(dark, "CryptoDisclaimer.border1", line, "Separator.foreground");
        put(dark, "CryptoDisclaimer.border2", line, "Separator.foreground");
        put(dark, "CryptoReminder.foreground", primaryText, "Label.foreground");
        put(dark, "AnchorWindow.background", ModernLookAndFeel.BLADE_BACKGROUND, "Panel.background");
        put(dark, "AnchorWindow.foreground", primaryText, "Label.foreground");
        put(dark, "NewsPanel.background", ModernLookAndFeel.TILE_BACKGROUND_1, "Panel.background");
        put(dark, "NewsPanel.foreground", primaryText, "Label.foreground");
        put(dark, "NewsPanel.disabledForeground", secondaryText, "Label.disabledForeground");
        put(dark, "NewsPanel.editableForeground", primaryText, "TextField.foreground");
        put(dark, "NewsPanel.focusedBackground", ModernLookAndFeel.BLADE_HIGHLIGHT, "List.selectionBackground");
        put(dark, "NewsPanel.hotBackgroundColor", ModernLookAndFeel.BLADE_BACKGROUND_ALT, "controlHighlight");
        put(dark, "WorkspaceBundleDlg.background", ModernLookAndFeel.BLADE_BACKGROUND_ALT, "Panel.background");
        put(dark, "WorkspaceBundleDlg.foreground", primaryText, "Label.foreground");
        put(dark, "WorkspaceBundleDlg.titleForeground", primaryText, "InternalFrame.activeTitleForeground");
        put(dark, "WorkspaceBundleDlg.border", line, "Separator.foreground");
        put(dark, "WorkspaceBundleDlgButton.background", ModernLookAndFeel.BLADE_BACKGROUND, "Button.background");
        put(dark, "WorkspaceBundleDlgLabel.foreground", secondaryText, "Label.foreground");
        put(dark, "WorkspaceBundleDlgTextField.border", line, "Separator.foreground");
    }

    /** The modern colour under the dark theme, else the installed look's colour of the standard key. */
    private static void put(boolean dark, String key, ModernLookAndFeel darkColor, String standardKey) {
        // Under the light theme the colour is read from the look and feel's own defaults table,
        // not the combined UIManager lookup, so values stored by UIManager.put (as this class
        // does) cannot feed back into later installs. Example: light theme,
        // "ModernSidecar.background" copies the look's Panel.background as it stands after
        // setLookAndFeel.
        Color color = dark ? darkColor.getColor() : UIManager.getLookAndFeelDefaults().getColor(standardKey);
        // Falls back to the combined UIManager lookup of the standard key when the dark colour or
        // the look's own entry is null; if that is null too, the key is not written at all.
        put(key, color != null ? color : UIManager.getColor(standardKey));
    }

    /**
     * A null colour is skipped, so the key keeps its earlier value rather than being cleared.
     */
    private static void put(String key, Color color) {
        if (color != null) {
            // Plain colours are wrapped as ColorUIResource, so a component that takes one as a
            // property treats it as a look default that a later UI install may replace; values
            // already of that type are stored as they are.
            UIManager.put(key, color instanceof ColorUIResource ? color : new ColorUIResource(color));
        }
    }
}
