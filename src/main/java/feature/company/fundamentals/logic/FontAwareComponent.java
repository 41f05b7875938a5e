package feature.company.fundamentals.logic;

import feature.font.FontSupport;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

import veldaren.plaf.FontAware;

import twslaunch.trader.common.Disposable;

/**
 * A one-line text of the fundamentals header. It restyles its text when the font settings change
 * and keeps the model it shows values of.
 */
public class FontAwareComponent extends JPanel implements FontAware, Disposable {

    private final FundamentalsModel model;
    private final JLabel label = new JLabel();
    private boolean destroyed;

    public FontAwareComponent(FundamentalsModel model) {
        super(new BorderLayout());
        this.model = model;
        setOpaque(false);
        add(label, BorderLayout.CENTER);
    }

    public FundamentalsModel getModel() {
        return model;
    }

    /** Shows the text; null clears it. Ignored once destroyed. */
    public void setText(String text) {
        if (!destroyed) {
            label.setText(text);
        }
    }

    public String getText() {
        return label.getText();
    }

    @Override
    public void setToolTipText(String text) {
        super.setToolTipText(text);
        if (label != null) {
            label.setToolTipText(text);
        }
    }

    @Override
    public void setForeground(Color color) {
        super.setForeground(color);
        if (label != null) {
            label.setForeground(color);
        }
    }

    @Override
    public void applyFont(FontSupport fontSupport) {
        applyFontAdapter(fontSupport);
        revalidate();
    }

    /** Sets the font of the text for the font support; subclasses may pick another font. */
    protected void applyFontAdapter(FontSupport fontSupport) {
        setFont(FontSupport.getFont(fontSupport.getFontType()));
    }

    @Override
    public void setFont(java.awt.Font font) {
        super.setFont(font);
        if (label != null) {
            label.setFont(font);
        }
    }

    /** Clears the text and drops the label; later texts are ignored. */
    @Override
    public void destroy() {
        destroyed = true;
        label.setText(null);
        remove(label);
    }
}
