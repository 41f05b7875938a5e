package twslaunch.veldaren.plaf.modern;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JCheckBox;

/**
 * A check box shown as an on/off switch with a heading in front of it. The heading, the on and
 * off texts and the look of the switch are kept here; subclasses paint it.
 */
public abstract class AbstractOnOffCheckBox extends JCheckBox {

    /** The looks of the switch. */
    public enum Settings {
        /** Flat switch on a light background. */
        FLAT_READ_ONLY_MODE(false),
        /** Flat switch on a dark background. */
        FLAT_ON_DARK(true);

        private final boolean dark;

        Settings(boolean dark) {
            this.dark = dark;
        }

        public boolean isDark() {
            return dark;
        }
    }

    /** Space between the heading and the switch. */
    protected static final int GAP = 6;

    protected String headText;
    protected Font headTextFont;
    protected String onText = "On";
    protected String offText = "Off";
    private final Settings settings;

    protected AbstractOnOffCheckBox(String headText, Settings settings, Font headTextFont) {
        super();
        this.settings = settings == null ? Settings.FLAT_READ_ONLY_MODE : settings;
        this.headTextFont = headTextFont;
        setHeadText(headText);
        setOpaque(false);
        setFocusPainted(false);
        setRolloverEnabled(true);
    }

    public Settings getSettings() {
        return settings;
    }

    public String getHeadText() {
        return headText;
    }

    public void setHeadText(String text) {
        this.headText = text;
        setText("");
        revalidate();
        repaint();
    }

    /** Sets the texts shown inside the switch in its two states. */
    public void setOnOffText(String on, String off) {
        this.onText = on;
        this.offText = off;
        revalidate();
        repaint();
    }

    /** Whether the switch is drawn as on; by default its selection. */
    protected boolean isCheckedOverride() {
        return isSelected();
    }

    /** The height of the switch. */
    protected int computeHeight() {
        return getFontMetrics(getFont()).getHeight();
    }

    /** The width of the switch: room for the knob and the longer of the two texts. */
    protected int measureWidth(int minWidth) {
        FontMetrics fm = getFontMetrics(getFont());
        int text = Math.max(fm.stringWidth(onText == null ? "" : onText), fm.stringWidth(offText == null ? "" : offText));
        return Math.max(minWidth * 3, minWidth + text + GAP);
    }

    protected Font headFont() {
        return headTextFont != null ? headTextFont : getFont();
    }

    protected int headWidth() {
        return headText == null || headText.isEmpty() ? 0 : getFontMetrics(headFont()).stringWidth(headText) + GAP;
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        int height = computeHeight();
        int headHeight = headText == null || headText.isEmpty() ? 0 : getFontMetrics(headFont()).getHeight();
        return new Dimension(headWidth() + measureWidth(height) + 2, Math.max(height, headHeight) + 2);
    }
}
