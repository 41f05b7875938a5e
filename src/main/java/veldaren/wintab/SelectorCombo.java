package veldaren.wintab;

import com.ib.jolt.util.Destroyable;

import java.util.Objects;
import java.util.function.Consumer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;

import belvalio.SingleSelectionSetting;

/**
 * A toolbar combo box bound to one selection setting of a view: it offers the setting's choices,
 * shows its choice, writes the user's pick back to the setting and tells the view. It follows
 * the view's model, taking the setting's choices again whenever the model fires an event.
 */
public class SelectorCombo extends JComboBox<String> implements Destroyable {
    private static final long serialVersionUID = 1L;

    /** Sent to the view when the user picks a value; the data is the setting. */
    public static final class SelectionPicked extends ValueEvent<SingleSelectionSetting> {
        SelectionPicked(SingleSelectionSetting setting) {
            super(setting);
        }
    }

    private final TabletRegistry model;
    private final SingleSelectionSetting setting;
    private final SingleSelectionSetting defaults;
    private final Consumer<WintabEvent> context;
    private final boolean hideWhenEmpty;
    private final WintabEventListener modelListener = WintabEventListener.of(e -> refreshChoices());
    private boolean updating;

    private SelectorCombo(TabletRegistry model, SingleSelectionSetting setting, SingleSelectionSetting defaults,
                          Consumer<WintabEvent> context, ListCellRenderer<? super String> renderer, boolean hideWhenEmpty) {
        this.model = model;
        this.setting = setting;
        this.defaults = defaults;
        this.context = context;
        this.hideWhenEmpty = hideWhenEmpty;
        if (renderer != null) {
            setRenderer(renderer);
        }
        setFocusable(false);
        addActionListener(e -> onPicked());
        model.addListener(modelListener);
        refreshChoices();
    }

    /** A combo box for the setting, always shown. */
    public static SelectorCombo create(TabletRegistry model, SingleSelectionSetting setting, SingleSelectionSetting defaults,
                                       Consumer<WintabEvent> context, ListCellRenderer<? super String> renderer) {
        return new SelectorCombo(model, setting, defaults, context, renderer, false);
    }

    /** A combo box for a setting whose choices arrive later: hidden while it has none. */
    public static SelectorCombo createForSetting(TabletRegistry model, SingleSelectionSetting setting, SingleSelectionSetting defaults,
                                                 Consumer<WintabEvent> context, ListCellRenderer<? super String> renderer) {
        return new SelectorCombo(model, setting, defaults, context, renderer, true);
    }

    public SingleSelectionSetting getSetting() {
        return setting;
    }

    /** Takes the setting's choices and choice again; without choices the defaults' are offered. */
    public void refreshChoices() {
        updating = true;
        try {
            SingleSelectionSetting source = setting.getChoices().isEmpty() && defaults != null ? defaults : setting;
            setModel(new DefaultComboBoxModel<>(source.getChoices().toArray(new String[0])));
            String selected = setting.getSelectedValue() != null ? setting.getSelectedValue() : source.getSelectedValue();
            setSelectedItem(selected);
            setEnabled(setting.isEnabled() && getItemCount() > 1);
            setVisible(!hideWhenEmpty || getItemCount() > 0);
        } finally {
            updating = false;
        }
    }

    private void onPicked() {
        if (updating) {
            return;
        }
        String value = (String) getSelectedItem();
        if (value != null && !Objects.equals(value, setting.getSelectedValue())) {
            setting.setSelected(value);
            if (context != null) {
                context.accept(new SelectionPicked(setting));
            }
        }
    }

    @Override
    public void destroy() {
        model.removeListener(modelListener);
    }
}
