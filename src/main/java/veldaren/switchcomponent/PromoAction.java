package veldaren.switchcomponent;

import java.awt.Component;
import java.awt.Font;

import feature.font.FontType;

/**
 * Look of a switch panel: the font type of its labels and buttons and the gaps between them.
 */
public class PromoAction {

    /** Shows a summary of the panel's choices; active while the panel's choice dialog is open. */
    public interface Summary {
        void activate();

        void deactivate();
    }

    private final FontType fontType;
    private Summary summary;
    private final int hGap;
    private final int vGap;

    public PromoAction(FontType fontType) {
        this(fontType, 4, 2);
    }

    public PromoAction(FontType fontType, int hGap, int vGap) {
        this.fontType = fontType;
        this.hGap = hGap;
        this.vGap = vGap;
    }

    public FontType getFontType() {
        return fontType;
    }

    public int getHGap() {
        return hGap;
    }

    public int getVGap() {
        return vGap;
    }

    /** The summary of the panel's choices, or null when the panel has none. */
    public Summary getSummary() {
        return summary;
    }

    public void setSummary(Summary summary) {
        this.summary = summary;
    }

    /** Styles a component of the panel (its font) and returns it. */
    public Component wrap(Component component) {
        Font font = fontType == null ? null : fontType.font();
        if (font != null && component != null) {
            component.setFont(font);
        }
        return component;
    }
}
