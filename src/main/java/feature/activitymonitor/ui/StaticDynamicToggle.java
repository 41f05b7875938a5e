package feature.activitymonitor.ui;

import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * The model of the performance partition combo: the partition's rows, where header rows can be
 * shown but not chosen.
 */
public class StaticDynamicToggle extends DefaultComboBoxModel<Object> {

    public StaticDynamicToggle(List<ItemList> entries) {
        super(new Vector<Object>(entries));
    }

    /** Header rows are not taken as the selection. */
    @Override
    public void setSelectedItem(Object item) {
        if (item instanceof ItemList && !((ItemList) item).isSelectable()) {
            return;
        }
        super.setSelectedItem(item);
    }

    /**
     * Whether the click on the row is kept by the model rather than choosing it: clicks on header
     * rows are, so the popup stays open.
     */
    public boolean acceptsMouseEvent(MouseEvent event, ItemList item) {
        return item != null && !item.isSelectable();
    }
}
