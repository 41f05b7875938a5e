package feature.journal;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

import feature.journal.ui.ViewContext;

import jclient.Contract2;

import jutils.StringUtils;

import trader.common.ComponentUtils;

/**
 * Builds the parts the journal note cards are made of.
 */
public final class JournalComponents {
    private static final float CARD_PADDING = 0.4f;

    private JournalComponents() {
    }

    /** The card border: a line in the card border colour around padding scaled from the view's font. */
    public static Border createBorder(ViewContext context) {
        Color line = UIManager.getColor("BASE.card.border");
        Border padding = ComponentUtils.paddingBorder(context.appearance().font(), CARD_PADDING);
        return line == null ? padding : BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(line), padding);
    }

    public static JLabel createLabel(String text, Font font, boolean bold) {
        JLabel label = new JLabel(StringUtils.nullToEmpty(text));
        label.setFont(bold ? font.deriveFont(Font.BOLD) : font);
        label.setForeground(UIManager.getColor("BASE.textPrimary.foreground"));
        return label;
    }

    /** A row with the contract's symbol and, after it, the description in the secondary colour. */
    public static JPanel createContractPanel(Contract2 contract, String description, Font font, boolean bold) {
        JLabel symbol = createLabel(Contract2.isNull(contract) ? "" : contract.getSymbol(), font, true);
        JLabel text = createLabel(description, font, bold);
        text.setForeground(UIManager.getColor("BASE.textSecondary.foreground"));
        JPanel panel = ComponentUtils.boxPanel(BoxLayout.X_AXIS, symbol, Box.createHorizontalStrut(ComponentUtils.scale(font, 4)), text, Box.createHorizontalGlue());
        panel.setOpaque(false);
        return panel;
    }

    /**
     * The image scaled to a square of the given size; for more than one flag a second copy is
     * drawn behind it, shifted by a sixth of the size.
     */
    public static Image iconImage(Image image, int size, boolean multiple) {
        int s = Math.max(1, size);
        BufferedImage icon = new BufferedImage(s, s, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = icon.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            if (multiple) {
                int shift = s / 6;
                g.drawImage(image, shift, 0, s - shift, s - shift, null);
                g.drawImage(image, 0, shift, s - shift, s - shift, null);
            } else {
                g.drawImage(image, 0, 0, s, s, null);
            }
        } finally {
            g.dispose();
        }
        return icon;
    }
}
