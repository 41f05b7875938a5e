/*
 * A selectable choice row: clicking its radio button asks the owning selection to select this
 * option, which then reports the fixed value given at construction.
 */
package feature.optionseries.hybridselection;

import java.awt.BorderLayout;

import javax.swing.JRadioButton;

/** A choice of the option panel: a radio button with its text, standing for a value. */
public class HybridSelectionRadio extends HybridSelectionOption {

    private final String value;
    private final JRadioButton button;

    public HybridSelectionRadio(HybridSelection<?> owner, String key, String text, String value,
            HybridSelectionButton.RadioButtonUI ui) {
        super(key);
        this.value = value;
        this.button = new JRadioButton(text);
        // Joins the shared group, so picking this button clears every other radio of the panel.
        ui.install(button);
        button.addActionListener(e -> owner.selectOption(this));
        add(button, BorderLayout.CENTER);
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    public String getText() {
        return button.getText();
    }

    @Override
    protected void setSelectedState(boolean selected) {
        // Only sets the button's look; the selection itself is kept by the owner.
        button.setSelected(selected);
    }
}
