/*
 * Label whose font always follows the owning panel's row font, optionally derived through a scale
 * deviation, so it changes with that font without ever being set.
 */
package trader.permticket.interactivebidask;

import java.awt.Font;

import javax.swing.JLabel;

import trader.common.ComponentUtils;
import trader.common.UICommon;
import trader.common.UICommon.ScaleDeviation;

/**
 * The inner label with text, updates Font when relevant. 
 */
class ScaledLabel extends JLabel {
    private final UICommon.ScaleDeviation deviation;
    final InteractiveBidAskPanel owner;
    public ScaledLabel(InteractiveBidAskPanel owner, 
                       final String text               , 
                       UICommon.ScaleDeviation deviation) {
        super(text);
        this.owner = owner;
        this.deviation = deviation;
    }
    
    public ScaledLabel(InteractiveBidAskPanel owner, final String text) {
        this(owner, text, null);
    }
    
    @Override public Font getFont() {
        // owner is still null while the JLabel superclass constructor runs, and when null is
        // passed; the label's own font is returned then.
        if (owner == null) {
            return super.getFont();
        }
        // A null deviation, as the two-argument constructor sets, uses the row font unchanged.
        return (deviation == null) ? InteractiveBidAskPanel.getRowFont(owner) : 
            ComponentUtils.deriveFont(InteractiveBidAskPanel.getRowFont(owner), deviation);
    }
}
