package scanner.filter;

import java.awt.Component;

/**
 * A type combo registered with the search panel under its tag range, with the listener that keeps
 * the other combos of its type in step.
 */
class TypeComboEntry {
    private final String key;
    private final DividendsSplitsKey combo;
    private final RendererTooltipGenerator generator;
    private final TypeComboSync listener;
    private final Component label;

    TypeComboEntry(String key, DividendsSplitsKey combo, RendererTooltipGenerator generator, TypeComboSync listener,
            Component label) {
        this.key = key;
        this.combo = combo;
        this.generator = generator;
        this.listener = listener;
        this.label = label;
    }

    String getKey() {
        return key;
    }

    String getType() {
        return generator.getTypeKey();
    }

    boolean isPrimary() {
        return generator.isPrimary();
    }

    DividendsSplitsKey getCombo() {
        return combo;
    }

    /** Hides the combo together with its label. */
    void setVisible(boolean visible) {
        combo.setVisible(visible);
        if (label != null) {
            label.setVisible(visible);
        }
    }

    /** Stops following the combo's choices. */
    void destroy() {
        combo.removeActionListener(listener);
    }
}
