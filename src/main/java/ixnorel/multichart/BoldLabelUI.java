package ixnorel.multichart;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.font.TextAttribute;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

import jutils.StringJoiner2;

import twslaunch.veldaren.plaf.ButtonPaintUtil;

// --- Specialized UI ---

/** A bold version of a default {@linkplain javax.swing.plaf.basic.BasicLabelUI} that paints each space-separated word on its own line.
 * The bold font variant is applied to the default font derived from the default properties, therefore the font must be configured before this UI is installed. */
/* package */ class BoldLabelUI extends javax.swing.plaf.basic.BasicLabelUI {
    private BoldLabelUI() { super(); }
    
    /**
     * Single shared instance; the UI keeps no per-label state, so one object can serve every
     * label.
     */
    private final static BoldLabelUI INSTANCE = new BoldLabelUI();
    
    /** Overridden to apply the bold font variant. */
    @Override protected void installDefaults(JLabel lbl) {
        // super installs the default font first, and the weight is derived from that font. A font
        // set on the label before this call is what gets emboldened.
        super.installDefaults(lbl);
        Font f = lbl.getFont();
        Map<TextAttribute, Object> map = new Hashtable<>();
        map.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_ULTRABOLD);
        lbl.setFont(f.deriveFont(map));
    }
    
    /** Overridden to support breaking the text into lines. */
    @Override public void paint(Graphics g, JComponent c) {
        JLabel lbl = (JLabel)c;
        String text = lbl.getText();
        Insets insets = lbl.getInsets();
        Font f = lbl.getFont();
        // Lines step by font size minus 2, e.g. a 16pt font draws baselines 14 px apart. This
        // packs lines tighter than the font's own height.
        int lineHeight = f.getSize() - 2;
        List<String> lines = StringJoiner2.split(text, " ");
        // Each baseline is y plus the ascent, so the first line's top sits at the top inset.
        // Alignment, icon and disabled colors are not applied here.
        int y = insets.top;
        FontMetrics fm = lbl.getFontMetrics(f);
        int ascent = fm.getAscent();
        for (String line : lines) {
            g.setColor(lbl.getForeground());
            int x = insets.left;
            ButtonPaintUtil.drawString(g, line, x, y + ascent);
            y += lineHeight;
        }
    }
    
    /* package */ static BoldLabelUI getInstance() {
        return INSTANCE;
    }
}
