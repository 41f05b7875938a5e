/*
 * Builds a question dialog in which the user picks one of two tape column modes with two tag
 * buttons, plus an optional "remember choice" checkbox. The constructor creates the buttons and
 * checkbox and attaches one shared ModeButtonListener. createMainPanel then lays out an icon, the
 * message text, the buttons and, unless suppressed, the checkbox. The chosen mode is stored only
 * through the static setColumnMode. Under the V2 modern look the buttons get the modern style and
 * the first one is preselected as the default button.
 */
package feature.tape.columns;

import feature.font.FontType;
import feature.messages.JournalToolBar;
import feature.messages.Message2;

import java.awt.Color;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import cybezo.settings.TapeColumnMode;

import veldaren.CompactGridLayout;
import veldaren.plaf.modern.ModernSpacingSystem;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import veldaren.wintab.TabPanelLayout;

import jutils.ItemListPanel;
import jutils.OptionPaneUtils;

import trader.common.ComponentUtils;
import trader.common.tag.TagButton;
import trader.common.tag.Tags;

public class TapeColumnsDialog2 extends JournalToolBar {

    /**
     * This stays null until setColumnMode stores a choice, so callers that read it earlier get
     * null.
     */
    private TapeColumnMode columnMode = null;
    private TagButton firstTag;
    private TagButton secondTag;
    private JCheckBox rememberChoice;
    /**
     * The flag is false by default, so the checkbox is shown unless setSuppressCheckbox(true) is
     * called before createMainPanel builds the panel.
     */
    private boolean suppressCheckbox;

    public TapeColumnMode getColumnMode() {
        return columnMode;
    }

    public boolean isRememberChoiceSelected() {
        return rememberChoice.isSelected();
    }

    public void setSuppressCheckbox(boolean suppressCheckbox) {
        this.suppressCheckbox = suppressCheckbox;
    }

    @Override
    protected boolean hasFooter() {
        return false;
    }

    public TapeColumnsDialog2(Window owner, Message2 msg, String title) {
        super(owner, msg, title);

        // The buttons must exist before addTagListeners and createMainPanel, which both use these
        // same instances.
        firstTag = new TagButton(Tags.TAPE_MODE_PRIMARY);
        secondTag = new TagButton(Tags.TAPE_MODE_ALTERNATE);
        rememberChoice = new JCheckBox(Tags.REMEMBER_CHOICE.text());
        addTagListeners();
        if (ModernLookAndFeel.computeV2Active()) {
            setModernStyle(true);
        }
    }

    private void addTagListeners() {
        // One listener instance, given this dialog, handles both buttons.
        ModeButtonListener listener = new ModeButtonListener(this);
        firstTag.addActionListener(listener);
        secondTag.addActionListener(listener);
    }

    @Override
    protected JComponent createMainPanel() {

        TagButton[] options = new TagButton[]{firstTag, secondTag};
        // The option pane is only a source of values: its initial value drives the preselection
        // below and its icon is shown at the left. It is never added to any container.
        JOptionPane dp = new JOptionPane(getMessageText(), JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, null, options, firstTag);

        // The initial value is firstTag, so under the modern look the first button starts selected
        // and becomes the default button.
        if (ModernLookAndFeel.computeV2Active() && dp.getInitialValue() != null) {
            selectTag((TagButton) dp.getInitialValue());
        }

        // pnl gets one row for the message area and, when the checkbox is offered, a second row
        // for it. The makeCompactGrid calls below pass the matching row count, 2 or 1.
        JPanel pnl = new JPanel(new SpringLayout());

        {
            JPanel inner = ComponentUtils.createBoxPanel(BoxLayout.LINE_AXIS);
            JPanel questionPane = ComponentUtils.createBoxPanel(BoxLayout.PAGE_AXIS);

            questionPane.add(Box.createVerticalGlue());
            questionPane.add(new JLabel(OptionPaneUtils.getIcon(dp)));
            questionPane.add(Box.createVerticalGlue());

            JPanel rightside = ComponentUtils.createBoxPanel(BoxLayout.PAGE_AXIS);
            rightside.setBackground(Color.red);
            rightside.setOpaque(false);

            rightside.add(Box.createVerticalStrut(10));
            rightside.add(ItemListPanel.createTextPane(getMessageText(), null, ItemListPanel.getDefaultFont()));
            rightside.add(Box.createVerticalStrut(10));

            TabPanelLayout layout = new TabPanelLayout();
            layout.setStretchCenter(true);
            JPanel buttons = new JPanel(layout);
            buttons.setOpaque(false);
            JPanel lefttagpan = ComponentUtils.createBoxPanel(BoxLayout.LINE_AXIS);
            lefttagpan.add(firstTag);
            lefttagpan.add(Box.createHorizontalStrut(5));
            lefttagpan.add(secondTag);
            lefttagpan.add(Box.createHorizontalStrut(5));
            // The trailing glue takes the spare width, keeping the two buttons packed at the left
            // with 5 pixel gaps.
            lefttagpan.add(Box.createHorizontalGlue());

            buttons.add(lefttagpan, "Center");

            rightside.add(buttons);

            rightside.add(Box.createVerticalStrut(5));

            inner.add(questionPane);
            inner.add(Box.createHorizontalStrut(5));
            inner.add(rightside);

            pnl.add(inner);
            if (!suppressCheckbox)
            {
                // The checkbox starts ticked whenever it is shown.
                rememberChoice.setSelected(true);
                JPanel box = ComponentUtils.createBoxPanel(BoxLayout.LINE_AXIS);
                box.add(Box.createHorizontalGlue());
                box.add(rememberChoice);
                if (ModernLookAndFeel.computeV2Active()) {
                    box.add(Box.createHorizontalGlue());
                    rememberChoice.setAlignmentX(2.0F);
                    box.setBorder(ModernSpacingSystem.InsetType.STACK.getInset(this.getFont(), ModernSpacingSystem.InsetSize.M));
                } else {
                    rememberChoice.setAlignmentX(4.0F);
                }
                pnl.add(box);
                CompactGridLayout.makeCompactGrid(pnl, 2, 1, 0, 0, 0, 0);
            } else {
                CompactGridLayout.makeCompactGrid(pnl, 1, 1, 0, 0, 0, 0);
            }
        }

        ComponentUtils.applyFont(FontType.MOSAIC.font(), pnl);

        pnl.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));

        return pnl;
    }

    @Override
    protected JPanel createButtonPanel() {
        // An empty panel stands in for the button panel, so the two tag buttons in the main panel
        // are the only choice buttons this class adds.
        return new JPanel();
    }

    /** Gives the tag buttons the flat look of the modern style, or back their usual look. */
    private void setModernStyle(boolean modern) {
        for (TagButton tag : new TagButton[]{firstTag, secondTag}) {
            if (modern) {
                tag.applyStyle();
            } else {
                tag.setFocusPainted(true);
                tag.setContentAreaFilled(true);
                tag.setBorderPainted(true);
            }
        }
    }

    /** Shows the tag as the preselected choice: selected, and the button Enter presses. */
    private void selectTag(TagButton tag) {
        // The null checks let this run even if a button was not created. Each button is selected
        // only if it is the given tag, so at most one ends up selected.
        if (firstTag != null) {
            firstTag.setSelected(tag == firstTag);
        }
        if (secondTag != null) {
            secondTag.setSelected(tag == secondTag);
        }
        getRootPane().setDefaultButton(tag);
    }

    // Access for the mode buttons.

    static TagButton getFirstTag(TapeColumnsDialog2 dialog) {
        return dialog.firstTag;
    }

    static TagButton getSecondTag(TapeColumnsDialog2 dialog) {
        return dialog.secondTag;
    }

    /** Whether the "remember my choice" box is offered. */
    static boolean isCheckboxAllowed(TapeColumnsDialog2 dialog) {
        // This is the inverse of the suppress flag, so it is true by default.
        return !dialog.suppressCheckbox;
    }

    /** Whether the user asked for the choice to be remembered. */
    static boolean isTagStateOn(TapeColumnsDialog2 dialog) {
        // With the checkbox shown, createMainPanel ticks it, so this is true unless the user
        // clears it. With it suppressed, the checkbox keeps its initial unticked state.
        return dialog.rememberChoice != null && dialog.rememberChoice.isSelected();
    }

    static void setColumnMode(TapeColumnsDialog2 dialog, TapeColumnMode mode) {
        dialog.columnMode = mode;
    }
}
