/*
 * Scales the single gap of a GapSupportLayout by the container's font. Size queries record
 * target.getFont() and pass the stored base gap through scaleByFont, so rescaling always starts
 * from the caller's value.
 */
package veldaren.layout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;

import veldaren.GapSupportLayout;

public class FontScaledGapLayout extends GapSupportLayout implements FontScaling {

    private Font font;
    private int gap;
    
    public FontScaledGapLayout() {
        super();
    }
    
    public FontScaledGapLayout(int gap) {
        super(gap);
        this.gap = gap;
    }
    
    @Override
    public void setGap(int gap) {
        this.gap = gap;
        // Before any size query the font is null, so the base value goes to the superclass
        // unscaled.
        super.setGap(font == null ? this.gap : scaleByFont(font, this.gap));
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
    
    private void applyFont(Font font) {
        this.font = font;
        // A zero base gap is skipped, which leaves whatever setGap last handed the superclass.
        if (gap == 0) {
            return;
        }
        super.setGap(scaleByFont(this.font, this.gap));
    }
}
