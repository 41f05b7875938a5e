/*
 * Combo box of partition entries whose contents come from a PartitionState. setState stores the
 * state, caches its ready flag, installs a fresh list model, selects the first entry and resizes
 * the display to the state's prototype. getSelection turns the selected entry into a
 * PartitionSelection according to the entry type and the state's model type. A click the model
 * treats as a toggle sets selectionLocked. That flag blocks selection changes and swallows the
 * next popup show/hide, which clears it. Tooltips come from the selected entry, and the component
 * is registered with the shared ToolTipManager only while it is displayable.
 */
package jalrotor;

import jalrotor.def.AccountSpec;

import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComboBox;
import javax.swing.ToolTipManager;

class PartitionSelectorCombo extends JComboBox {
    private static final int DEFAULT_INDEX = 0;
    /**
     * Volatile, so a state written by setState is seen by threads that call accepts or
     * getSelection.
     */
    private volatile PartitionState state = PartitionState.INITIAL;
    private boolean isReady() {
        return ready.get();
    }
    /**
     * Mirrors state.isReady() as of the last setState; package code reads it through the static
     * isReady.
     */
    private final AtomicBoolean ready = new AtomicBoolean(false);
    private final FieldDescriptorProvider handler;
    private boolean selectionLocked;

    PartitionSelectorCombo(final FieldDescriptorProvider handler) {
        // The list starts with the INITIAL state's items; the renderer and action listener both
        // receive this combo.
        super(new PartitionListModel(PartitionState.INITIAL.getItems()));
        setRenderer(new ComboRenderer(this, null));
        this.handler = handler;
        addActionListener(new ComboActionListener(this));

    }

    /**
     *
     * @param state to be used
     */
    void setState(final PartitionState state) {
        this.state = state;
        ready.set(this.state.isReady());
        // Each call installs a new model, and index 0 is selected only when that model is
        // non-empty.
        setModel(new PartitionListModel(this.state.getItems()));
        if (getItemCount() > 0) {
            setSelectedIndex(DEFAULT_INDEX);
        }
        setPrototypeDisplayValue(state.getPrototype());
    }

    /**
     * returns true if no state is set
     *
     * @param spec to test for
     * @return true if accepted
     */
    boolean accepts(final AccountSpec spec) {
        // A null state accepts every spec.
        return state == null ? true : state.accepts(spec);
    }

    @Override
    public PartitionListModel getModel() {
        return (PartitionListModel) super.getModel();
    }

    /**
     *
     * @return the currently selected PartitionSelection
     */
    PartitionSelection getSelection() {
        final Object selectedItem = getSelectedItem();
        if (!(selectedItem instanceof PartitionSelectorEntry)) {
            return null;
        }

        final PartitionSelectorEntry pse = (PartitionSelectorEntry) selectedItem;
        // MODEL and UACCOUNT entries become single selections carrying the entry's value; other
        // entry types yield null.
        if (pse.getType() == PartitionSelectorDataModel$EntryType.MODEL) {
            return new PartitionSelection(PartitionSelectionEntry$PSEntryType.SINGLE_MODEL, pse.getValue());
        } else if (pse.getType() == PartitionSelectorDataModel$EntryType.UACCOUNT) {
            return new PartitionSelection(PartitionSelectionEntry$PSEntryType.SINGLE_UACCOUNT, pse.getValue());
        } else if (pse.getType() == PartitionSelectorDataModel$EntryType.ALL) {
            // For ALL, states of type ONLY_MODELS or ONLY_ALL give PartitionSelection.EMPTY; other
            // states select all of the state's accounts.
            if (state.getModelType() == PartitionSelectorDataModel$ModelType.ONLY_MODELS || state.getModelType() == PartitionSelectorDataModel$ModelType.ONLY_ALL) {
                return PartitionSelection.EMPTY;
            }
            return new PartitionSelection(PartitionSelectionEntry$PSEntryType.ALL_UACCOUNTS, state.getAccounts());
        }
        return null;
    }

    /**
     *
     * @param e MouseEvent
     * @return the tooltip value
     */
    @Override
    public String getToolTipText(final MouseEvent e) {
        final Object selectedItem = getSelectedItem();
        if (!(selectedItem instanceof PartitionSelectorEntry)) {
            // A selection that is not a partition entry falls back to the component's own tooltip
            // text.
            return super.getToolTipText();
        }
        return ((PartitionSelectorEntry) selectedItem).getToolTip();
    }

    @Override
    public final void updateUI() {
        // The client property is in place before the new UI is installed.
        putClientProperty("JComboBox.isTableCellEditor", true);
        setUI(new PartitionSelectorComboUI(this));
    }

    /**
     * Show or hide the popup for this combo box.
     *
     * @param visible indicates whether the popup should be visible
     */
    @Override
    public void setPopupVisible(boolean visible) {
        // One-shot lock: the swallowed call clears selectionLocked.
        if (!selectionLocked) {
            super.setPopupVisible(visible);
        } else {
            selectionLocked = false;
        }
    }

    /**
     * This handler contains the control code for
     * handling button selections
     */
    
    private boolean acceptsMouse(final MouseEvent e, final Object obj) {
        // The model decides whether the event is a toggle click on the given entry; OR-assignment
        // keeps the lock until setPopupVisible clears it.
        boolean isClick = getModel().isToggleClick(e, (PartitionSelectorEntry) obj);
        selectionLocked |= isClick;
        return selectionLocked;
    }

    @Override
    public void setSelectedIndex(int index) {
        if (selectionLocked) {
            return;
        }
        super.setSelectedIndex(index);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Registering makes the ToolTipManager query getToolTipText(MouseEvent) for this combo;
        // removeNotify unregisters it.
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
        ToolTipManager.sharedInstance().unregisterComponent(this);
    }

    static FieldDescriptorProvider getHandler(PartitionSelectorCombo combo) {
        return combo.handler;
    }

    static boolean acceptsMouse(PartitionSelectorCombo combo, MouseEvent e, Object obj) {
        return combo.acceptsMouse(e, obj);
    }

    static boolean isReady(PartitionSelectorCombo combo) {
        return combo.isReady();
    }
}
