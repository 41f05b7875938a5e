/*
 * Swing panel that shows a MovableListModel in a titled, scrollable list. It can add move-up,
 * move-down and show-disabled buttons, a show-disabled check box and an orientation combo box.
 * Listener objects built with this panel handle selection, data, filter and button events, and the
 * package-level static helpers at the end give them access to the private refresh and toggle
 * methods. Hiding disabled items works only when the model is a FilterableListModel; for other
 * models the toggle changes nothing and the button stays hidden. The model is
 * MovableListModel.EMPTY until setModel replaces it.
 */
package jcolumn;

import feature.font.FontType;
import feature.selector.FilterableListModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListDataListener;

import talrenex.MovableListModel;

import ji18n.Language;

import veldaren.KeyHandler;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import veldaren.table.sparse.LayoutOrientation;

import trader.common.ComponentUtils;
import trader.common.tag.OptionCheckBox;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * A list panel with buttons to move the selected item up or down and to show or hide disabled items.
 */
public class MovableListPanel<T, E> extends JPanel {
    final private ToggleSelectList list;
    /**
     * Holds up, down and show-disabled in that order once createButtonPanel runs. It stays null
     * when the panel has no buttons, so every reader checks for null first.
     */
    private JButton[] actionButtons;
    /**
     * Starts as the shared empty model, so the list is never built on a null model.
     */
    private MovableListModel<T, E> model = MovableListModel.EMPTY;
    final private OptionCheckBox showDisabledCheck = new OptionCheckBox(Tags.SHOW_DISABLED);
    private final KeyHandler<LayoutOrientation> orientationCombo =
            new KeyHandler<LayoutOrientation>( LayoutOrientation.UI_VALUES );

    public MovableListModel<T, E> getModel() {
        return model;
    }

    public boolean isShowDisabled() {
        return this.showDisabledCheck.isSelected();
    }

    public LayoutOrientation getOrientation() {
        return orientationCombo.getSelectedValue();
    }

    public void setShowDisabled(boolean show) {
        this.showDisabledCheck.setSelected(show);
    }

    public void setOrientation(LayoutOrientation orientation) {
        orientationCombo.setSelectedItem(orientation);
    }

    public MovableListPanel(final String title, final boolean withButtons, final boolean withCheckbox) {
        this(title, withButtons, withCheckbox, false, null);
    }

    public MovableListPanel(final String title, final boolean withButtons, final boolean withCheckbox, final boolean withComboBox, final OrientationListener orientationListener) {

        setLayout(new BorderLayout(5, 5));
        list = new ToggleSelectList(model);
        list.addListSelectionListener(new MovableListSelectionListener(this));

        final JScrollPane listPanel = createListPanel(title);
        final JPanel cageBounds = new JPanel(new BorderLayout(5, 5));
        cageBounds.add(listPanel, BorderLayout.CENTER);
        if (withButtons) {
            cageBounds.add(createButtonPanel(), BorderLayout.EAST);
        }
        if (withCheckbox) {
            cageBounds.add(showDisabledCheck, BorderLayout.SOUTH);
        }
        add(cageBounds, BorderLayout.CENTER);

        if (withComboBox) {
            JPanel comboBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            comboBoxPanel.add(new JLabel(Tags.ORIENTATION.getText())); //add to bottom
            comboBoxPanel.add(orientationCombo);
            if (orientationListener != null) {
                orientationCombo.addActionListener(new OrientationActionListener(this,orientationListener)); //register listeners
            }
            add(comboBoxPanel, BorderLayout.SOUTH);
        }

        ComponentUtils.installDefaults(this);
        // Runs after the button panel exists. With nothing selected, up and down start disabled
        // while show-disabled stays enabled; without buttons it returns at once.
        updateButtonsEnabled();

        if (ModernLookAndFeel.isActive()) {
            ComponentUtils.applyFont(FontType.MOSAIC.font(), this);
        }

    }

    protected JScrollPane createListPanel(final String title) {
        final JScrollPane panel = new JScrollPane(list);
        panel.setBorder(ComponentUtils.createTitledBorder(title));
        return panel;
    }

    private JPanel createButtonPanel() {
        final JButton up = new MoveUpAction(this, new Tag("Move_Up")).createButton();

        final JButton down = new MoveDownAction(this, new Tag("Move_Down")).createButton();

        final JButton showDisabled = new ShowDisabledAction(this, new Tag("Show_Disabled")).createButton();

        // Index 2 must stay the show-disabled button, because updateButtonsEnabled,
        // updateShowDisabledVisibility and refreshShowDisabledText address it by that position.
        actionButtons = new JButton[]{up, down, showDisabled};
        final boolean mosaicLandStyle = ModernLookAndFeel.isActive();
        for (final JButton b : actionButtons) {
            if (!mosaicLandStyle) {
                ComponentUtils.styleButton(b);
            }
            ComponentUtils.applyDefaultStyle((JComponent) b);
        }

        final JPanel grid = new JPanel();
        grid.setBorder(ComponentUtils.createPanelBorder());
        grid.setLayout(new BoxLayout(grid, BoxLayout.Y_AXIS));
        grid.add(ComponentUtils.createGap());
        grid.add(up);
        grid.add(ComponentUtils.createGap());
        grid.add(down);
        grid.add(ComponentUtils.createGap());
        addExtraButtons(grid);

        // Glue pushes the show-disabled button to the bottom of the column, below up, down and any
        // extra buttons.
        grid.add(Box.createVerticalGlue());

        grid.add(showDisabled);
        return grid;
    }

    /**
     * Hook for subclasses to add buttons between move-down and the glue; it does nothing here.
     */
    protected void addExtraButtons(JPanel grid) {

    }

    /**
     * The flag returned is the current hiding state, so the call flips it: hiding on becomes off
     * and off becomes on. Models that aren't filterable are left unchanged.
     */
    protected void onShowDisabled() {
        if (model instanceof FilterableListModel) {
            boolean isShown = refreshShowDisabledText();
            ((FilterableListModel) model).setHidingDisabled(!isShown);
        }
    }

    public void setListEnabled(boolean isEnabled) {
        list.setEnabled(isEnabled);
    }

    /**
     * Returns whether the model currently hides disabled items, or false for models that aren't
     * filterable. The button reads Hide_Disabled while nothing is hidden and Show_Disabled while
     * items are hidden.
     */
    private boolean refreshShowDisabledText() {
        boolean b = model instanceof FilterableListModel ? ((FilterableListModel) model).isHidingDisabled() : false;
        if (actionButtons != null) {
            if (!b) {
                actionButtons[2].setText(Language.get("Hide_Disabled"));
            } else {
                actionButtons[2].setText(Language.get("Show_Disabled"));
            }
        }
        return b;
    }

    private void updateButtonsEnabled() {
        if (actionButtons == null) {
            return;
        }

        // With no selection, every button is disabled first, including show-disabled;
        // show-disabled is then re-enabled so it stays usable without a selection.
        Object selected = list.getSelectedValue();
        for (int i = 0; i < actionButtons.length; ++i) {
            actionButtons[i].setEnabled(selected != null);
        }
        actionButtons[2].setEnabled(true);
        // Also refreshes the show-disabled button's visibility and text, since the selection or
        // data may have changed.
        MovableListPanel.refreshVisibilityOf(this);
    }

    private void updateShowDisabledVisibility() {
        if (actionButtons == null) {
            return;
        }
        JButton button = actionButtons[2];
        // Visible only when a filterable model reports disabled items; other models keep the
        // button hidden.
        button.setVisible(model instanceof FilterableListModel ? ((FilterableListModel) model).hasDisabledItems() : false);
        refreshShowDisabledText();
    }

    /**
     * The data listener is added to the new model only. removeModelListener detaches it from
     * whichever model is current, so call it before replacing a model to drop the old
     * registration.
     */
    public void setModel(MovableListModel model, ListCellRenderer renderer) {

        this.model = model;
        this.model.addListDataListener(modelListener);
        if (this.model instanceof FilterableListModel) {
            ((FilterableListModel) this.model).setFilterListener(new DisabledFilterListener(this,(FilterableListModel) this.model));
        }
        list.setModel(this.model);
        list.setCellRenderer(renderer);
        list.repaint();
        // The new model may have a different set of disabled items, so the button's visibility and
        // text are refreshed here.
        MovableListPanel.refreshVisibilityOf(this);
    }

    /**
     * Moves only when model.moveUp accepts the index, then keeps the same item selected at its new
     * place. For example, index 3 moves to 2, and row 2 is selected and scrolled into view.
     */
    public void onMoveUp( ) {
        int index = list.getSelectedIndex();
        if (model.moveUp(index)) {
            list.setSelectedIndex(--index);
            list.ensureIndexIsVisible(index);
        }
    }

    /**
     * Mirror of onMoveUp: for example, index 3 moves to 4, and row 4 is selected and scrolled into
     * view.
     */
    public void onMoveDown() {
        int index = list.getSelectedIndex();
        if (model.moveDown(index)) {
            list.setSelectedIndex(++index);
            list.ensureIndexIsVisible(index);
        }
    }

    public T getSelectedItem() {
        return model.getSelectedElement();
    }

    /**
     * Listens for changes of the list model.
     */
    private final ListDataListener modelListener = new MovableListDataListener(this);

    /**
     * Detaches the data listener from the current model only.
     */
    public void removeModelListener() {
        model.removeListDataListener(modelListener);
    }

    public void resetFilter() {
        if (model instanceof FilterableListModel) {
            ((FilterableListModel) model).resetFilter();
        }
    }

    public void setVisibleRowCount(int count) {
        list.setVisibleRowCount(count);
    }

    /**
     * These package-level entry points let listener classes in this package reach the private
     * refresh and toggle methods.
     */
    static void refreshVisibilityOf(MovableListPanel mli) {
        mli.updateShowDisabledVisibility();
    }

    static void toggleShowDisabled(final MovableListPanel mli) {
        mli.onShowDisabled();
    }

    static void refreshButtonsOf(final MovableListPanel mli) {
        mli.updateButtonsEnabled();
    }
}
