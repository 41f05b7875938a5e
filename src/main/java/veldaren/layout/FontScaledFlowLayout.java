/*
 * Gives a FlowLayout gaps that follow the container's font, in the same way as the border variant.
 * Preferred and minimum size queries record target.getFont() and rescale the stored base gaps
 * through scaleByFont. setHgap and setVgap keep the base and apply it raw before any font is
 * known.
 */
package veldaren.layout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

public class FontScaledFlowLayout extends FlowLayout implements FontScaling {

    private Font font;
    private int vgap;
    private int hgap;
    
    /**
     * With this constructor and the one-argument one, the stored gaps start at 0, so applyFont
     * leaves the superclass gaps as they are until setHgap or setVgap stores a non-zero base.
     */
    public FontScaledFlowLayout() {
        super();
    }
    
    public FontScaledFlowLayout(int align) {
        super(align);
    }
    
    public FontScaledFlowLayout(int align, int hgap, int vgap) {
        super(align, hgap, vgap);
        this.vgap = vgap;
        this.hgap = hgap;
    }
    
    @Override
    public void setHgap(int hgap) {
        this.hgap = hgap;
        super.setHgap(font == null ? this.hgap : scaleByFont(font, this.hgap));
    }
    
    @Override
    public void setVgap(int vgap) {
        this.vgap = vgap;
        super.setVgap(font == null ? this.vgap : scaleByFont(font, this.vgap));
    }
    
    @Override
    public Dimension preferredLayoutSize(Container target) {
        applyFont(target.getFont());
        return super.preferredLayoutSize(target);
    }
    
    @Override
    public Dimension minimumLayoutSize(Container target) {
        applyFont(target.getFont());
        return super.minimumLayoutSize(target);
    }
    
    // Re-scales the stored non-zero gaps for the container's font.
    private void applyFont(Font font) {
        this.font = font;
        int check = hgap;
        if (check != 0) {
            super.setHgap(scaleByFont(this.font, this.hgap));
        }
        check = vgap;
        if (check == 0) {
            return;
        }
        super.setVgap(scaleByFont(this.font, this.vgap));
    }
}
