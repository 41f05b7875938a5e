/*
 * Shows a popup owned by a frame that holds a column: a title label, a FontOptionsPanel built for
 * the model's host, a strut and, outside the mosaic v2 look, a centered close button. The
 * constructor builds the content and adds a key listener but sets no size. applyFontAndScale sets
 * the fonts, scales the borders and then sizes the window to the content's preferred size, so it
 * has to be called after construction.
 */
package feature.font.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import feature.font.FontRegistry;

import belvalio.ScaleFactor;

import veldaren.plaf.ActionButton;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import jutils.PopupWindow;

import scanner.sidecar.ColumnLayout;

import trader.action.WindowAction;
import trader.common.ComponentUtils;
import trader.common.tag.Tags;

/**
 * Popup window with a title, a {@link FontOptionsPanel} and, outside the
 * mosaic v2 look, a close button.
 */
class FontSettingsWindow extends PopupWindow {

    /**
     * Used unscaled as the strut height below the font panel, but passed through ScaleFactor.scale
     * for the title and footer borders.
     */
    private static final int BORDER_WIDTH = 5;
    private final FontSettingsModel model;
    private final JPanel contentPanel;

    private FontOptionsPanel fontPanel;
    private JLabel titleLabel;
    private JPanel footerPanel;
    private AbstractButton closeButton;
    /**
     * Initialized before the constructor body runs, so buildContent can already hand it to the
     * close button.
     */
    private final WindowAction dismissAction = new CloseAction(this, Tags.CLOSE.getText());

    private static Font deriveTitleFont(Font f) {
        // One point below the base size, run through FontRegistry.scale, then made bold.
        return f.deriveFont((float) FontRegistry.scale(f.getSize() - 1)).deriveFont(Font.BOLD);
    }

    private void resizeToContent() {
        setSize(contentPanel.getPreferredSize().getSize());
    }

    FontSettingsWindow(JFrame parent, FontSettingsModel model) {
        super(parent);
        this.model = model;
        // The window has to be able to take focus for its key listener to receive key events.
        setFocusableWindowState(true);
        setFocusable(true);
        contentPanel = buildContent();
        add(contentPanel);
        addKeyListener(new FontSettingsKeyListener(this));
    }

    private JPanel buildContent() {
        JPanel root = new JPanel();
        root.setBackground(new Color(0xF2F2F2));
        root.setLayout(new ColumnLayout());
        // Title
        titleLabel = new JLabel(Tags.FONT_SETTINGS_TITLE.getText());
        root.add(titleLabel);
        root.setBorder(BorderFactory.createRaisedBevelBorder());
        // Font panel
        fontPanel = new FontOptionsPanel(model.getHost());
        root.add(ComponentUtils.spacer());
        root.add(fontPanel);
        // Footer
        root.add(Box.createVerticalStrut(BORDER_WIDTH));
        // Built only outside v2; otherwise closeButton and footerPanel stay null, which
        // applyFontAndScale checks before styling them.
        if (!ModernLookAndFeel.computeV2Active()) {
            closeButton = new ActionButton(dismissAction, Tags.CLOSE.getText());
            footerPanel = ComponentUtils.box(0, new Component[]{
                    Box.createHorizontalGlue(),
                    closeButton,
                    Box.createHorizontalGlue()});
            root.add(footerPanel);
        }
        return root;
    }

    void applyFontAndScale(Font base, ScaleFactor factor) {
        titleLabel.setFont(deriveTitleFont(base));
        int border = factor.scale(BORDER_WIDTH);
        titleLabel.setBorder(new EmptyBorder(border, border, 0, border));
        fontPanel.setFont(base);
        if (closeButton != null && footerPanel != null) {
            closeButton.setFont(base);
            footerPanel.setBorder(new EmptyBorder(0, 0, border, 0));
        }
        // Sizing comes after the font and border changes, since both alter the content's preferred
        // size.
        resizeToContent();
        invalidate();
    }

    static FontSettingsModel getModel(FontSettingsWindow instance) {
        return instance.model;
    }
}
