package feature.integratedticket.orderentry;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

import veldaren.JTSCombo;

/**
 * Selects the whole text of an order entry combo when it gains the focus, so typing replaces it.
 * The selection runs after the focus event has been handled; while suppressed (for example when
 * the focus comes back from the combo's own popup) it is skipped.
 */
class Owner extends FocusAdapter {

    private final JTSCombo<?> combo;
    private volatile boolean suppressed;

    Owner(JTSCombo<?> combo) {
        this.combo = combo;
    }

    /** Attaches a select-all owner to the combo and returns it. */
    static Owner install(JTSCombo<?> combo) {
        Owner owner = new Owner(combo);
        combo.addFocusListener(owner);
        return owner;
    }

    @Override
    public void focusGained(FocusEvent e) {
        if (!e.isTemporary()) {
            SwingUtilities.invokeLater(new ComboSelectAllTask(this, combo));
        }
    }

    void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    static boolean isSuppressed(Owner owner) {
        return owner == null || owner.suppressed;
    }
}
