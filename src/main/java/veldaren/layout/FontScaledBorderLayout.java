/*
 * Gives a BorderLayout gaps that follow the container's font. Each size query passes
 * target.getFont() to applyFont, which runs the stored base gaps through scaleByFont before the
 * superclass computes the size. The fields keep the unscaled values, so every pass rescales from
 * the base and repeated queries do not compound. setHgap and setVgap update the base first and
 * apply it raw until a size query has recorded a font.
 */
package veldaren.layout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;

public class FontScaledBorderLayout extends BorderLayout
        implements FontScaling {
    
    private Font font;
    /**
     * Base values as the caller gave them; the superclass holds the scaled ones.
     */
    private int vgap;
    private int hgap;
    
    public FontScaledBorderLayout() {
        super();
    }
    
    public FontScaledBorderLayout(int hgap, int vgap) {
        super(hgap, vgap);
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
    
    @Override
    public Dimension maximumLayoutSize(Container target) {
        applyFont(target.getFont());
        return super.maximumLayoutSize(target);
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
