/*
 * Builds header controls from the group's settings and reads them back only on request.
 * getFontSettings turns the chosen family and size into a plain font, and getHeaderOptions packs
 * the two switches. setHeaderOptions and setShowAsGrid only move the controls. Only the grid
 * switch acts at once, by writing to the settings and asking the page to redraw its panels.
 */
package feature.buttons.configure;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import belvalio.FontSettings;

import feature.buttons.ButtonGroupSettings;

import trader.configuration.data.button.ButtonHeaderOptions;

/**
 * The header of a button group's settings page: font family and size of the buttons, the grid
 * switch, and the transmit and armed switches of the buttons. The grid switch is written to the
 * group at once, so that the cells follow it.
 */
class DefaultHeaderPanel extends HeaderPanel {

    private static final long serialVersionUID = 1L;

    private final ButtonGroupConfigPanel owner;
    private final JComboBox<String> family;
    private final JSpinner size = new JSpinner(new SpinnerNumberModel(12, 6, 48, 1));
    private final JCheckBox showAsGrid = new JCheckBox("Show as grid");
    private final JCheckBox transmit = new JCheckBox("Transmit orders immediately");
    private final JCheckBox enabled = new JCheckBox("Buttons enabled");

    DefaultHeaderPanel(ButtonGroupConfigPanel owner) {
        super();
        this.owner = owner;
        setLayout(new FlowLayout(FlowLayout.LEFT, 6, 2));
        // The family list holds the fonts installed on this machine, so a group's saved family may
        // be missing from it.
        String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        family = new JComboBox<>(families);
        ButtonGroupSettings settings = ButtonGroupConfigPanel.getSettings(owner);
        Font font = settings.getFontSettings() == null ? null : settings.getFontSettings().font();
        // A group without a font starts from this panel's own font; if that is null too, the first
        // family and size 12 stay selected.
        if (font == null) {
            font = getFont();
        }
        if (font != null) {
            family.setSelectedItem(font.getFamily());
            size.setValue(font.getSize());
        }
        showAsGrid.setSelected(settings.isShowAsGrid());
        // The setting is written before refreshPanels because CellSlotPanel.refresh reads
        // isShowAsGrid from the settings to enable or disable the cells.
        showAsGrid.addActionListener(e -> {
            ButtonGroupConfigPanel.getSettings(owner).setShowAsGrid(showAsGrid.isSelected());
            ButtonGroupConfigPanel.refreshPanels(owner);
        });
        add(new JLabel("Font"));
        add(family);
        add(size);
        add(showAsGrid);
        add(transmit);
        add(enabled);
    }

    @Override
    FontSettings getFontSettings() {
        Object name = family.getSelectedItem();
        // Null only when no family is selected, for example when the machine lists no fonts; the
        // style is always plain.
        if (name == null) {
            return null;
        }
        return new FontSettings(new Font(name.toString(), Font.PLAIN, ((Number) size.getValue()).intValue()));
    }

    @Override
    ButtonHeaderOptions getHeaderOptions() {
        return new ButtonHeaderOptions(transmit.isSelected(), enabled.isSelected());
    }

    @Override
    void setHeaderOptions(ButtonHeaderOptions options) {
        // A null argument leaves both switches as they are.
        if (options == null) {
            return;
        }
        transmit.setSelected(options.isTransmit());
        enabled.setSelected(options.isButtonsEnabled());
    }

    @Override
    void setShowAsGrid(boolean grid) {
        // setSelected fires no action event, so this moves only the box; the settings are not
        // written and the panels are not redrawn.
        showAsGrid.setSelected(grid);
    }

    /** The page the header belongs to. */
    ButtonGroupConfigPanel getOwner() {
        return owner;
    }
}
