/*
 * Three radio buttons, a filter text field with a clear button and a check box, with the actual
 * choice held in the mode and flag fields. The action objects wired here get the panel and change
 * it through the package-level static helpers; updateView then brings the controls in line with
 * the fields. The panel starts in the filtered mode with the flag off.
 */
package feature.configure.panels.custom;

import feature.rss.newswire.NewsContractsSupplier$Mode;

import java.awt.FlowLayout;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import ji18n.Language;

import trader.common.tag.Tags;

/**
 * Choice of the contracts news is shown for: a single contract, several, or those matching a
 * filter text. A flag marks whether the choice also applies to new windows.
 */
public class ComboOrder extends JPanel {

    private final JRadioButton singleButton = new JRadioButton(Language.get("Single"));
    private final JRadioButton multiButton = new JRadioButton(Language.get("Multiple"));
    private final JRadioButton filteredButton = new JRadioButton(Language.get("Filtered"));
    private final JTextField filterField = new JTextField(20);
    private final JCheckBox flagBox = new JCheckBox(Language.get("Apply_To_New_Windows"));
    /**
     * Starts as FILTERED to match filteredButton being selected in the constructor; the two must
     * be changed together.
     */
    private NewsContractsSupplier$Mode mode = NewsContractsSupplier$Mode.FILTERED;
    private boolean flag;

    public ComboOrder() {
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        ButtonGroup group = new ButtonGroup();
        ModeSelectAction modeAction = new ModeSelectAction(this);
        // The ButtonGroup keeps at most one of the three selected, and all three share one
        // ModeSelectAction.
        for (JRadioButton button : new JRadioButton[] { singleButton, multiButton, filteredButton }) {
            group.add(button);
            button.addActionListener(modeAction);
            add(button);
        }
        filteredButton.setSelected(true);
        JPanel filterRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filterRow.add(filterField);
        filterRow.add(new JButton(new ClearTextAction(this, Tags.CLEAR)));
        add(filterRow);
        // Each click builds a SetFlagAction or a ResetFlagAction, chosen by the box's new state,
        // and runs it with the event.
        flagBox.addActionListener(e -> (flagBox.isSelected() ? new SetFlagAction(this, null)
                : new ResetFlagAction(this, null)).actionPerformed(e));
        add(flagBox);
        // Sets the filter field's enabled state and the box's check mark from the initial fields.
        updateView();
    }

    public NewsContractsSupplier$Mode getMode() {
        return mode;
    }

    public String getFilterText() {
        return filterField.getText();
    }

    public boolean isFlag() {
        return flag;
    }

    /** The filter text is editable only in the filtered mode; the check box shows the flag. */
    private void updateView() {
        filterField.setEnabled(mode == NewsContractsSupplier$Mode.FILTERED);
        // Pushes the stored flag into the box, so a flag set from outside also shows on screen.
        flagBox.setSelected(flag);
        revalidate();
        repaint();
    }

    static AbstractButton getSingleButton(ComboOrder panel) {
        return panel.singleButton;
    }

    static AbstractButton getMultiButton(ComboOrder panel) {
        return panel.multiButton;
    }

    /**
     * Only records the mode; the controls catch up on the next refresh or setFlag.
     */
    static void setMode(ComboOrder panel, NewsContractsSupplier$Mode mode) {
        panel.mode = mode;
    }

    static void setText(ComboOrder panel, String text) {
        panel.filterField.setText(text);
    }

    /**
     * Unlike setMode, this also refreshes the view.
     */
    static void setFlag(ComboOrder panel, boolean flag) {
        panel.flag = flag;
        panel.updateView();
    }

    static void refresh(ComboOrder panel) {
        panel.updateView();
    }
}
