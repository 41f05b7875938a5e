package feature.blotter.columns;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

import trader.common.tag.Tags;

/**
 * Edits the settings of a progress bar column: a check box for the percent display and a button
 * that picks the bar color. With a text field the color is also shown, and can be typed, as a hex
 * RGB value. Changes go to the column at once.
 */
public class ProgressBarColumnEditor extends JPanel {
    private final Component table;
    private final ProgressBarColumnSettings settings;
    private final JCheckBox percentBox;
    private final JButton colorButton;
    private final JTextField colorField;

    public ProgressBarColumnEditor(Component table, ProgressBarColumnSettings settings, boolean textField) {
        super(new FlowLayout(FlowLayout.LEFT, 4, 2));
        this.table = table;
        this.settings = settings;

        percentBox = new JCheckBox(Tags.PERCENTAGE.text(), Boolean.TRUE.equals(settings.getPercentageToggle()));
        percentBox.addActionListener(e -> onPercentChanged());
        add(percentBox);

        colorButton = new JButton(Tags.COLOR_SWATCHES.text());
        colorButton.addActionListener(e -> onChooseColor());
        add(colorButton);

        if (textField) {
            colorField = new JTextField(7);
            colorField.addActionListener(e -> onColorTyped());
            add(colorField);
        } else {
            colorField = null;
        }
        showColor(settings.getPbColor());
    }

    /** The settings being edited. */
    public ProgressBarColumnSettings getSettings() {
        return settings;
    }

    /** Reloads the controls from the settings, e.g. after the column changed elsewhere. */
    public void refresh() {
        percentBox.setSelected(Boolean.TRUE.equals(settings.getPercentageToggle()));
        showColor(settings.getPbColor());
    }

    private void onPercentChanged() {
        settings.setPercentageToggle(percentBox.isSelected());
        table.repaint();
    }

    private void onChooseColor() {
        Color chosen = JColorChooser.showDialog(table, Tags.COLOR_SWATCHES.text(), settings.getPbColor());
        if (chosen != null) {
            applyColor(chosen);
        }
    }

    private void onColorTyped() {
        String text = colorField.getText().trim();
        if (text.startsWith("#")) {
            text = text.substring(1);
        }
        try {
            applyColor(new Color(Integer.parseInt(text, 16)));
        } catch (NumberFormatException e) {
            // not a hex color: show the current one again
            showColor(settings.getPbColor());
        }
    }

    private void applyColor(Color color) {
        settings.setPbColor(color);
        showColor(color);
        table.repaint();
    }

    private void showColor(Color color) {
        colorButton.setBackground(color);
        if (colorField != null) {
            colorField.setText(color == null ? "" : String.format("#%06X", color.getRGB() & 0xFFFFFF));
        }
    }
}
