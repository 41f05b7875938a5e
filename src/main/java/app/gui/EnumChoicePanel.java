package app.gui;

import com.ib.jolt.gui.OKCancelProcessor;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import twslaunch.ji18n.Localization;

/**
 * A titled group of radio buttons, one per constant of an enum that has a label. The choice shows
 * the model's selection; OK writes the chosen constant to the model and hands it to the apply
 * callback, Cancel shows the model's selection again.
 */
public class EnumChoicePanel<E extends Enum<E>> extends JPanel implements OKCancelProcessor {
    private static final long serialVersionUID = 1L;

    private final ComboBoxModel<E> model;
    private final Consumer<? super E> onApply;
    private final Map<E, JRadioButton> buttons;
    private final ButtonGroup group = new ButtonGroup();

    /**
     * @param enumClass the choices
     * @param titleKey  localization key of the group's title
     * @param model     holds the applied choice
     * @param onApply   told the choice on OK
     * @param labels    text of each constant; constants labelled null are not offered
     */
    public EnumChoicePanel(Class<E> enumClass, String titleKey, ComboBoxModel<E> model, Consumer<? super E> onApply,
            Function<E, String> labels) {
        this.model = model;
        this.onApply = onApply;
        this.buttons = new EnumMap<>(enumClass);
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        setBorder(BorderFactory.createTitledBorder(Localization.getText(titleKey)));
        for (E e : EnumSet.allOf(enumClass)) {
            String label = labels == null ? e.toString() : labels.apply(e);
            if (label == null)
                continue;
            JRadioButton button = new JRadioButton(label);
            group.add(button);
            buttons.put(e, button);
            add(button);
        }
        showSelection();
    }

    /** The constant whose button is chosen; null when none is. */
    public E getChoice() {
        for (Map.Entry<E, JRadioButton> entry : buttons.entrySet()) {
            if (entry.getValue().isSelected())
                return entry.getKey();
        }
        return null;
    }

    /** Chooses the button of the constant. */
    public void setChoice(E choice) {
        JRadioButton button = choice == null ? null : buttons.get(choice);
        if (button != null)
            button.setSelected(true);
        else
            group.clearSelection();
    }

    private void showSelection() {
        @SuppressWarnings("unchecked")
        E selected = (E) model.getSelectedItem();
        setChoice(selected);
    }

    @Override
    public void onOK() {
        E choice = getChoice();
        if (choice == null || choice == model.getSelectedItem())
            return;
        model.setSelectedItem(choice);
        if (onApply != null)
            onApply.accept(choice);
    }

    @Override
    public void onCancel() {
        showSelection();
    }
}
