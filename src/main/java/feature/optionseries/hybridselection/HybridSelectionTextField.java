package feature.optionseries.hybridselection;

import java.awt.BorderLayout;

import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * A choice of the option panel whose value is typed: a radio button with a text field. Enter in
 * the field, or picking the radio, selects it.
 */
public class HybridSelectionTextField extends HybridSelectionOption {

    private final HybridSelection<?> owner;
    private final JRadioButton button = new JRadioButton();
    private final JTextField field = new JTextField(12);

    public HybridSelectionTextField(HybridSelection<?> owner, String key, HybridSelectionButton.RadioButtonUI ui) {
        super(key);
        this.owner = owner;
        ui.install(button);
        button.addActionListener(e -> commit());
        field.addActionListener(e -> commit());
        add(button, BorderLayout.WEST);
        add(field, BorderLayout.CENTER);
    }

    /** Selects the option with the text typed. */
    protected void commit() {
        owner.selectOption(this);
    }

    /** The typed text. */
    @Override
    public String getValue() {
        return field.getText();
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    public void setText(String text) {
        field.setText(text);
    }

    @Override
    protected void setSelectedState(boolean selected) {
        button.setSelected(selected);
    }
}
