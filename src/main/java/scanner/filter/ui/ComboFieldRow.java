/*
 * Builds one row of a pattern list: a type combo holding the owner's default and pattern choices,
 * a text field, and add and remove buttons laid out left to right. A ComboFieldListener built with
 * this row and its owner listens to the text field's document. Button creation and selection
 * checks branch on the shared marks array from IFilterUI.FilterView. Unless StringUtils is
 * flagged, the constructor ends by setting that array, which moves these methods onto their other
 * branch.
 */
package scanner.filter.ui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import veldaren.ColumnLabel;
import veldaren.KeyHandler;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.document.JtsTextField;
import trader.common.tag.TagTexts;

public class ComboFieldRow extends JPanel {
    private final KeyHandler<PatternTypeChoice> typeCombo;
    private final JTextField textField;
    private JButton addButton;
    private JButton removeButton;
    final PatternListUI owner;

    public JComboBox getCombo() {
        return typeCombo;
    }

    public JTextField getTextField() {
        return textField;
    }

    public ComboFieldRow(PatternListUI owner) {
        super();
        this.owner = owner;
        typeCombo = new ColumnLabel<>();
        textField = JtsTextField.createFixFieldByColumns(1);

        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        typeCombo.addItem(PatternListUI.getDefaultSpec(owner));
        PatternTypeChoice patternSpec = PatternListUI.getPatternSpec(owner);
        typeCombo.addItem(patternSpec);
        // The extended prototype gets three trailing spaces, so the combo reserves a little more
        // width than the prototype text alone needs.
        typeCombo.setPrototypeDisplayValue(PatternListUI.isExtended(owner) ?
                TagTexts.EXTENDED_PROTOTYPE.getText().concat("   ") :
                TagTexts.DEFAULT_PROTOTYPE.getText());
        // When the combo is hidden, it is still filled and linked but never added to the panel, so
        // the row shows only the text field and the buttons.
        if (PatternListUI.isComboVisible(owner)) {
            add(typeCombo);
            add(Box.createHorizontalStrut(5));
        }
        add(textField);
        // The button getters create a button only while marks is null and none exists yet, so this
        // call, made before marks is set at the end of the constructor, is where the buttons are
        // built when marks is still null.
        layoutButtons();

        ComponentUtils.linkComponents(textField, new Component[]{typeCombo});
        ComponentUtils.linkComponents(textField, new Component[]{getAddButton()});
        ComponentUtils.linkComponents(textField, new Component[]{getRemoveButton()});

        textField.getDocument().addDocumentListener(new ComboFieldListener(this, owner));
        // Without the combo the row keeps its computed preferred height but is fixed at 200 pixels
        // wide.
        if (!PatternListUI.isComboVisible(owner)) {
            setPreferredSize(new Dimension(200, getPreferredSize().height));
        }
        setOpaque(false);
        // Replaces the shared marks with a five-slot array of nulls. From then on marks is
        // non-null, so the button getters only return buttons already cached, and isSelectionValid
        // and selectByFlag take their marks-set branches.
        if (!StringUtils.isFlagged()) {
            IFilterUI.FilterView.setMarks(new String[5]);
        }
    }

    /**
     * Returns the cached button; it is built on first call only while marks is null, and otherwise
     * whatever is cached, possibly null, comes back.
     */
    public JButton getAddButton() {
        String[] marks = IFilterUI.FilterView.marks();
        if (marks == null && addButton == null) {
            addButton = createAddButton();
        }
        return addButton;
    }

    public JButton getRemoveButton() {
        String[] marks = IFilterUI.FilterView.marks();
        if (marks == null && removeButton == null) {
            removeButton = createRemoveButton();
        }
        return removeButton;
    }

    protected JButton createAddButton() {
        return new JButton("+");
    }

    protected JButton createRemoveButton() {
        return new JButton("-");
    }

    protected void layoutButtons() {
        add(ComponentUtils.createSpacer());
        add(getAddButton());
        add(Box.createHorizontalStrut(5));
        add(getRemoveButton());
    }

    /**
     * With marks null, a selected PatternTypeChoice must report itself valid, and any other selected
     * item counts as valid.
     */
    public boolean isSelectionValid() {
        String[] marks = IFilterUI.FilterView.marks();
        boolean isColumn = typeCombo.getSelectedItem() instanceof PatternTypeChoice;
        // With marks set, the result is only whether the selected item is a PatternTypeChoice; its
        // own validity is not asked.
        return (marks == null)
                ? (isColumn ? ((PatternTypeChoice) typeCombo.getSelectedItem()).isValid() : true)
                : isColumn;
    }

    /**
     * With marks null, selects the first PatternTypeChoice whose validity equals flag, skipping other
     * items; nothing changes if none matches.
     */
    public void selectByFlag(final boolean flag) {
        String[] marks = IFilterUI.FilterView.marks();
        for (int i = 0; i < typeCombo.getItemCount(); i++) {
            boolean isColumn = typeCombo.getItemAt(i) instanceof PatternTypeChoice;
            if (marks == null) {
                if (!isColumn)
                    continue;
                isColumn = typeCombo.getItemAt(i).isValid();
            }
            // With marks null, isColumn now holds the item's validity. With marks set, it still
            // means "is a PatternTypeChoice".
            if (isColumn == flag) {
                typeCombo.setSelectedIndex(i);
                if (marks == null)
                    return;
            }
            // With marks set, the loop stops after index 0. For example, flag true selects item 0
            // only if it is a PatternTypeChoice, and no later item is tried.
            if (marks != null)
                break;
        }
    }

    public void setFilterText(String text) {
        textField.setText(text);
    }

    public String getFilterText() {
        // Trimmed, so text made only of spaces reads as empty.
        return textField.getText().trim();
    }

    /**
     * Returns the row to its default choice and empties the text field.
     */
    public void clearFilter() {
        typeCombo.selectItem(PatternListUI.getDefaultSpec(owner));
        textField.setText(null);
    }

    static JTextField getTextFieldOf(ComboFieldRow comboFieldRow) {
        return comboFieldRow.textField;
    }
}
