package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton.ToggleButtonModel;

/**
 * A class that groups button models for enum types.
 * Standard Java groups only work with GUI components, whereas this one
 * works with the models.
 * The created models can be added to any number of buttons.
 */
public class EnumToggleGroup< E extends Enum< E>> {

    /** the enum type */
    private final Class< E> enumType;

    /** the models for each enum */
    private final Map< E, ToggleButtonModel> buttonModels;

    /** label function */
    private final Function<E,String> labelFunction;



    /**
     * Constructor
     * @param enumClass
     * @param onSelect called when selection changes
     */
    public EnumToggleGroup(Class< E> enumClass, Consumer< ? super E> onSelect) {
        // With no label function, labels fall back to toString().
        this(enumClass, onSelect, null);
    }



    /**
     * Create the enum button group for given enum class
     * @param enumClass
     * @param onSelectConsumer a consumer that is called each time selection is changed
     * @param labelFunction function to obtain a label of given enum
     */
    public EnumToggleGroup(Class<E> enumClass, Consumer<? super E> onSelectConsumer,
            Function<E,String> labelFunction) {
        enumType = enumClass;
        buttonModels = new EnumMap<>(enumClass);
        this.labelFunction = labelFunction;

        //create the new listener for this group
        ActionListener buttonActionListener = (ActionEvent ae) -> this.notifyConsumer(onSelectConsumer, ae);

        //create the models
        for (E e : EnumSet.allOf(enumClass)) {
            ToggleButtonModel model = new ToggleButtonModel();
            model.addActionListener(buttonActionListener);
            buttonModels.put(e, model);
        }
    }



    /**
     * Marks given item as being selected
     * @param e
     */
    public void setSelected(E e) {
        // Every other model is deselected. A null e leaves nothing selected. Selecting a model
        // fires no ActionEvent, so the consumer is not called.
        for (Map.Entry<E, ToggleButtonModel> entry : buttonModels.entrySet()) {
            entry.getValue().setSelected(entry.getKey() == e);
        }
    }



    /**
     * @return the selected enum value; null if no selected choice.
     */
    public E getSelected() {
        // This returns the first selected model in declaration order.
        for (Map.Entry<E, ToggleButtonModel> entry : buttonModels.entrySet()) {
            if (entry.getValue().isSelected()) {
                return entry.getKey();
            }
        }
        return null;
    }



    /**
     * @return a new EnumMap with button models for each enum choice.
     */
    public Map< E, ToggleButtonModel> getButtonModels() {
        // The map is copied, but the models inside are the shared ones.
        return new EnumMap<>(buttonModels);
    }



    /**
     * @return a new EnumMap with check box menu items for each enum choice.
     */
    public Map< E, JCheckBoxMenuItem> createCheckBoxMenuItems() {

        Map< E, JCheckBoxMenuItem> checkBoxItems = new EnumMap<>(enumType);

        // Each call gets its own ButtonGroup for exclusive selection. Because the models are
        // shared, items from different calls stay in step.
        ButtonGroup group = new ButtonGroup();
        for (Map.Entry<E, ToggleButtonModel> entry : buttonModels.entrySet()) {
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(labelFor(entry.getKey()));
            // The model must be set before group.add(), because the group registers the button's
            // model.
            item.setModel(entry.getValue());
            group.add(item);
            checkBoxItems.put(entry.getKey(), item);
        }
        return checkBoxItems;
    }


    /**
     * @return a new EnumMap with radio buttons for each enum choice.
     */
    public Map< E, JRadioButton> createRadioButtons() {

        Map< E, JRadioButton> radioButtons = new EnumMap<>(enumType);

        ButtonGroup group = new ButtonGroup();
        for (Map.Entry<E, ToggleButtonModel> entry : buttonModels.entrySet()) {
            JRadioButton radioButton = new JRadioButton(labelFor(entry.getKey()));
            radioButton.setModel(entry.getValue());
            group.add(radioButton);
            radioButtons.put(entry.getKey(), radioButton);
        }
        return radioButtons;
    }


    /**
     * Provides a label for given key; subclasses can override; toString() is used by default.
     * @param key
     * @return label
     */
    protected String labelFor(E key) {
        // A null from the label function also falls back to toString().
        String label = labelFunction != null ? labelFunction.apply(key) : null;

        if (label == null) {
            label = key.toString();
        }
        return label;
    }


    /**
     * Notifies the consumer
     * @param consumer
     * @param ae
     */
    private void notifyConsumer(Consumer consumer, ActionEvent ae) {
        consumer.accept(getSelected());
    }
}
