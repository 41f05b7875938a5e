package feature.ui;

import javax.swing.JComponent;

/**
 * The tooltip shown over crypto currency rows: a fixed text, kept by an updatable tooltip so the
 * owner can start and stop it like its other tooltips.
 */
public final class CryptoToolTip {

    private CryptoToolTip() {
    }

    /** The crypto tooltip of the owner showing the text, active at once when asked. */
    public static UpdatableToolTip create(JComponent owner, String text, boolean active) {
        UpdatableToolTip tip = UpdatableToolTip.create(owner, null);
        tip.setTipText(text);
        tip.setActive(active);
        return tip;
    }
}
