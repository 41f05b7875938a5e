package app.gui;

import com.ib.jolt.util.Sets;

import feature.font.FontType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JToggleButton.ToggleButtonModel;

import veldaren.plaf.FontTypeAwareCheckBoxUI;
import veldaren.plaf.StyledCheckBox;

/**
 * Check box (or menu item) group that allows the selection of multiple items.
 * This one works with ButtonModels, and no awareness of the GUI is required.
 */
public class EnumCheckBoxGroup< E extends Enum< E>> {

    /**
     * Notifies the consumer of the current selection whenever an item is toggled.
     */
    private class Flags implements ActionListener {

        private final Consumer< Set< E>> consumer;

        /**
         * Ctor
         * @param consumer
         */
        public Flags(Consumer< Set< E>> consumer) {
            this.consumer = consumer;
        }

        @Override
        public void actionPerformed(ActionEvent ae) {
            // The subclass hook runs before the consumer sees the new selection.
            onItemChecked();
            consumer.accept(getSelected());
        }
    } //end inner class

    private final Map< E, ToggleButtonModel> models;
    private final Class< E> enumType;


    /**
     * Ctor
     * @param enumType
     */
    public EnumCheckBoxGroup(Class< E> enumType) {
        this.enumType = enumType;

        models = new EnumMap<>(enumType);

        for (E e : EnumSet.allOf(enumType)) {

            // includes() is called from the constructor, before subclass fields are initialised.
            // Overrides must not rely on their own instance fields.
            if (includes(e)) {
                ToggleButtonModel model = new ToggleButtonModel();
                models.put(e, model);
            }
        }
    }




    /**
     * To be overridden for actions after the item has been checked.
     */
    protected void onItemChecked() {
    }



    /**
     * Allows the subclasses to selectively skip enum values
     * @param key
     * @return true if the given key should be included
     */
    protected boolean includes(E key) {
        return true;
    }



    /**
     * Adds a listener about any item selected/unselected.
     * @param consumer
     */
    public void addSelectionListener(Consumer< Set< E>> consumer) {
        Flags flags = new Flags(consumer);

        // One Flags is shared by every model. Adding the same consumer twice notifies it twice per
        // toggle.
        for (ToggleButtonModel m : models.values()) {
            m.addActionListener(flags);
        }

    }


    /** @return the set of currently selected items; not null. */
    public Set<E> getSelected()
    {
      // A new EnumSet is built on each call, in declaration order. Unlike isSelected, it ignores
      // whether a model is enabled.
      Set<E> selected = EnumSet.noneOf( enumType );
      for( Map.Entry<E,ToggleButtonModel> entry : models.entrySet())
      {
        ToggleButtonModel m = entry.getValue();
        if ( m.isSelected() )
        {
          selected.add( entry.getKey() );
        }
      }
      return selected;
    }



    /**
     * Marks the given items as selected and all others as unselected
     * @param selected items to select
     */
    public void setSelected(Set< E> selected) {
        selected = Sets.notNull(selected);
        for (Map.Entry<E, ToggleButtonModel> entry : models.entrySet()) {
            // Keys in selected that are not included have no model and are ignored.
            entry.getValue().setSelected(selected.contains(entry.getKey()));
        }
        // The subclass hook runs, but selection listeners are not notified, since setSelected
        // fires no ActionEvent.
        onItemChecked();
    }


    /**
     * @param key
     * @return true if the given item is marked as selected and enabled; false if not selected or not included.
     */
    public boolean isSelected(E key) {
        ToggleButtonModel m = models.get(key);
        // Excluded keys return false. A selected but disabled item also returns false here, though
        // getSelected() still lists it.
        return m != null ? (m.isSelected() && m.isEnabled()) : false;
    }


    /**
     * @return a new List with JCheckBoxMenuItem for every enum value.
     * The items use the underline models.
     */
    public List< JCheckBoxMenuItem> createMenuItems() {
        return createButtons(EnumCheckBoxGroup::createMenuItem);
    }

    /**
     * @return a new List with JCheckBox for every enum value.
     * The items use the underline models.
     */
    public List< JCheckBox> createCheckBoxes() {
        return createButtons(EnumCheckBoxGroup::createCheckBox);
    }
    /**
     * Creates and adds buttons of supplied type.
     *
     * @param <T> type of button, must be subclass of AbstractButton
     * @param buttonSupplier supplier of button of given type for given enum value
     * @return list of buttons
     */
    public <T extends AbstractButton> List< T> createButtons( Function< E, T> buttonSupplier) {
        // Only included values get a button.
        List< T> buttons = new ArrayList<>(models.size());
        for (Map.Entry< E, ToggleButtonModel> entry : models.entrySet()) {
            AbstractButton item = buttonSupplier.apply(entry.getKey());
            // Whatever text or model the supplier set is overwritten here.
            item.setText(entry.getKey().toString());
            item.setModel(entry.getValue());

            buttons.add((T) item);
        }

        return buttons;
    }


    /**
     * @return a list of button models for each enum; that can be easily used in button groups or check box groups.
     */
    public Map<E,ToggleButtonModel> getModels()
    {
      return new EnumMap<>(models);
    }


    /**
     * Creates a check box menu item
     * @param e enum field
     * @return menu item
     */
    private static JCheckBoxMenuItem createMenuItem(Enum e) {
        // The parameter is unused. It is there so the method fits Function<E, T>.
        return new JCheckBoxMenuItem();
    }


    /**
     * Creates a check box that uses the global font type.
     *
     * @param e enum field
     * @return check box
     */
    private static JCheckBox createCheckBox(Enum e) {
        JCheckBox checkBox = new StyledCheckBox();
        // The check box renders with the global font type.
        checkBox.setUI(new FontTypeAwareCheckBoxUI(FontType.GLOBAL));
        return checkBox;
    }
}
