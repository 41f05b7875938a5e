package feature.company;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;

import trader.common.ButtonStyler;

/** The buttons of the company calendar dialog, given the modern style together once registered. */
class DialogButtons {
    private final List<AbstractButton> buttons = new CopyOnWriteArrayList<AbstractButton>();

    void register(AbstractButton button) {
        if (button != null && !buttons.contains(button)) {
            buttons.add(button);
        }
    }

    /** Forgets the registered buttons, as their dialog closed. */
    void clear() {
        buttons.clear();
    }

    /** Styles the registered buttons when the modern look is on. */
    void apply() {
        if (!veldaren.plaf.mosaicv2.ModernLookAndFeel.isActive()) {
            return;
        }
        for (AbstractButton button : buttons) {
            ButtonStyler.applyModernStyle(button);
        }
    }
}
