package feature.optionseries.hybridselection;

import java.awt.BorderLayout;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import trader.common.tag.Tag;

/**
 * A selector that picks either one of its options (radio choices, a typed value) or any values of
 * its list. The button shows the selection and opens a popup with the options above the list.
 * Subclasses build the options and apply a picked option to the list.
 */
public abstract class HybridSelection<T> extends JPanel {

    private final HybridSelectionButton button = new HybridSelectionButton();
    private final JPanel optionPanel = new JPanel();
    private final ValueList<T> list = new ValueList<>();
    private final JPopupMenu popup = new JPopupMenu();
    private final List<HybridSelectionOption> options = new ArrayList<>();
    private ButtonGroup buttonGroup = new ButtonGroup();
    private HybridSelectionOption selectedOption;
    private boolean built;
    /** Set while the list is changed by the selection itself, not by the user. */
    private boolean adjusting;

    protected HybridSelection() {
        super(new BorderLayout());
        add(button, BorderLayout.CENTER);
        optionPanel.setLayout(new BoxLayout(optionPanel, BoxLayout.Y_AXIS));
        optionPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && !adjusting) {
                onListChanged();
            }
        });
        JPanel content = new JPanel(new BorderLayout());
        content.add(optionPanel, BorderLayout.NORTH);
        content.add(new JScrollPane(list), BorderLayout.CENTER);
        popup.add(content);
        button.addActionListener(e -> showPopup());
    }

    /** The title of the selector. */
    protected abstract Tag getTag();

    /** Adds the options, in order, through addOption. */
    protected abstract void buildButtons();

    /** Applies the selected option, e.g. selects the list values it stands for. */
    protected abstract void applySelection();

    /** Shows the popup below the button; the options are built on first use. */
    public void showPopup() {
        if (!built) {
            rebuildOptions();
        }
        popup.show(button, 0, button.getHeight());
    }

    /** Builds the options again, e.g. once what they are made of has loaded. */
    public void rebuildOptions() {
        for (HybridSelectionOption option : options) {
            optionPanel.remove(option);
        }
        options.clear();
        buttonGroup = new ButtonGroup();
        buildButtons();
        built = true;
        HybridSelectionOption previous = selectedOption;
        selectedOption = null;
        if (previous != null) {
            for (HybridSelectionOption option : options) {
                if (option.isSelectable() && option.hasKey(previous.getKey())
                        && java.util.Objects.equals(option.getValue(), previous.getValue())) {
                    selectedOption = option;
                    option.setSelectedState(true);
                    break;
                }
            }
        }
        optionPanel.revalidate();
        popup.pack();
    }

    /** The group the radio choices of the current options share. */
    protected ButtonGroup getButtonGroup() {
        return buttonGroup;
    }

    protected void addOption(HybridSelectionOption option) {
        options.add(option);
        optionPanel.add(option);
    }

    public List<HybridSelectionOption> getOptions() {
        return Collections.unmodifiableList(options);
    }

    /** The picked option; null when values of the list were picked instead. */
    public HybridSelectionOption getSelectedOption() {
        return selectedOption;
    }

    /** Picks the option and applies it. */
    public void selectOption(HybridSelectionOption option) {
        if (selectedOption != null && selectedOption != option) {
            selectedOption.setSelectedState(false);
        }
        selectedOption = option;
        if (option != null) {
            option.setSelectedState(true);
        }
        adjusting = true;
        try {
            applySelection();
        } finally {
            adjusting = false;
        }
        onSelectionChanged();
    }

    /** Picks the option standing for the value, else the value in the list. */
    public void select(Object value) {
        if (!built) {
            rebuildOptions();
        }
        for (HybridSelectionOption option : options) {
            if (option.isSelectable() && value != null && value.equals(option.getValue())) {
                selectOption(option);
                return;
            }
        }
        select(value == null ? new Object[0] : new Object[] { value });
    }

    /** Picks the values in the list; no option stays picked. */
    public void select(Object[] values) {
        clearOption();
        adjusting = true;
        try {
            list.setSelectedValues(values);
        } finally {
            adjusting = false;
        }
        onSelectionChanged();
    }

    /** The list values picked, as an array of the type. */
    @SuppressWarnings("unchecked")
    public <E> E[] getSelection(Class<E> type) {
        List<E> picked = new ArrayList<>();
        for (Object value : list.getSelectedValuesList()) {
            if (type.isInstance(value)) {
                picked.add(type.cast(value));
            }
        }
        return picked.toArray((E[]) Array.newInstance(type, picked.size()));
    }

    /** Whether anything is picked, an option or list values. */
    public boolean isFilterActive() {
        return selectedOption != null || !list.isSelectionEmpty();
    }

    /** Sets the values of the list, keeping those picked that are still there. */
    public void setValues(Collection<? extends T> values) {
        List<T> picked = list.getSelectedValuesList();
        adjusting = true;
        try {
            DefaultListModel<T> model = list.getListModel();
            model.clear();
            for (T value : values) {
                model.addElement(value);
            }
            list.setSelectedValues(picked.toArray());
        } finally {
            adjusting = false;
        }
    }

    public ValueList<T> getList() {
        return list;
    }

    public HybridSelectionButton getButton() {
        return button;
    }

    /** The selection changed: the button shows the picked option's text, else the picked values. */
    public void onSelectionChanged() {
        button.setEmptyText(getTag() != null ? getTag().getText() : "");
        String text;
        if (selectedOption instanceof HybridSelectionRadio) {
            text = ((HybridSelectionRadio) selectedOption).getText();
        } else if (selectedOption != null) {
            text = selectedOption.getValue();
        } else {
            StringBuilder joined = new StringBuilder();
            for (Object value : list.getSelectedValuesList()) {
                if (joined.length() > 0) {
                    joined.append(", ");
                }
                joined.append(value);
            }
            text = joined.toString();
        }
        button.setDisplayText(text);
    }

    /** The user picked values in the list: the picked option no longer applies. */
    private void onListChanged() {
        clearOption();
        onSelectionChanged();
    }

    private void clearOption() {
        if (selectedOption != null) {
            selectedOption.setSelectedState(false);
            selectedOption = null;
        }
        buttonGroup.clearSelection();
    }

    /** The values of a hybrid selection, any of which can be picked. */
    public static class ValueList<T> extends JList<T> {

        private final DefaultListModel<T> model = new DefaultListModel<>();

        ValueList() {
            setModel(model);
        }

        DefaultListModel<T> getListModel() {
            return model;
        }

        /** Picks exactly the given values; values not in the list are skipped. */
        public void setSelectedValues(Object[] values) {
            clearSelection();
            if (values == null) {
                return;
            }
            List<Object> wanted = Arrays.asList(values);
            for (int i = 0; i < model.size(); i++) {
                if (wanted.contains(model.get(i))) {
                    addSelectionInterval(i, i);
                }
            }
        }
    }
}
