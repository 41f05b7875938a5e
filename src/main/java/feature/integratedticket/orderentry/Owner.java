package feature.integratedticket.orderentry;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import veldaren.JTSCombo;

/**
 * Selects the whole text of an order entry combo when it gains the focus, so typing replaces it.
 * The selection runs after the focus event has been handled; while suppressed (for example when
 * the focus comes back from the combo's own popup) it is skipped.
 */
class Owner extends FocusAdapter implements MouseListener {

    private final JTSCombo<?> combo;
    private volatile boolean suppressed;
    /** Set when a press gives the field the focus, so the release that follows selects the text. */
    private boolean selectOnRelease;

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
        if (e.isTemporary()) {
            return;
        }
        if (combo != null) {
            SwingUtilities.invokeLater(new ComboSelectAllTask(this, combo));
        } else if (e.getComponent() instanceof JTextComponent) {
            // Without a combo of its own the owner selects the text of the field it listens to.
            JTextComponent field = (JTextComponent) e.getComponent();
            SwingUtilities.invokeLater(() -> {
                if (!isSuppressed(this)) {
                    field.selectAll();
                }
            });
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        selectOnRelease = e.getComponent() != null && !e.getComponent().hasFocus();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // A click that brought the focus would otherwise put the caret where it was released.
        if (selectOnRelease && !suppressed && e.getComponent() instanceof JTextComponent) {
            ((JTextComponent) e.getComponent()).selectAll();
        }
        selectOnRelease = false;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    static boolean isSuppressed(Owner owner) {
        return owner == null || owner.suppressed;
    }
}
