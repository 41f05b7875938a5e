/*
 * Builds a title row that cannot be selected: a bold, padded label in the option's border layout,
 * with a null key so it matches no key.
 */
package feature.optionseries.hybridselection;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/** A title row of the option panel. */
public class HybridSelectionLabel extends HybridSelectionOption {

    private final JLabel label;

    public HybridSelectionLabel(String text) {
        super(null);
        label = new JLabel(text);
        label.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        // Bolds the label's current font and keeps its size.
        label.setFont(label.getFont().deriveFont(java.awt.Font.BOLD));
        add(label, BorderLayout.CENTER);
    }
}
