package veldaren.switchcomponent;

import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

import veldaren.CompanyList;
import veldaren.sidecar.SidecarActionButton;

/**
 * Represents a switchable button in the switch panel.
 * This class extends SidecarActionButton to provide a button bound to a
 * SwitchItem, tracking its position and a mark flag and supporting custom
 * tooltip handling. It can display icons and tooltips.
 */
public class SwitchButton extends SidecarActionButton implements SwitchItemView {

    /**
     * Stays 0 until setIndex is called; SwitchButtonUI compares it with the panel's selected
     * index.
     */
    private int index;
    private boolean marked;
    private SwitchItem item;
    private CompanyList clickHandler;

    /**
     * Gets the index position of this switch button.
     *
     * @return the button's index
     */
    public int getIndex() {
        return index;
    }

    public boolean isMarked() {
        return marked;
    }

    public String getKey() {
        return item.getKey();
    }

    public SwitchItem getItem() {
        return item;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    /**
     * Creates a new SwitchButton with the specified item and active state.
     *
     * @param item
     *            the SwitchItem containing button properties
     * @param active
     *            flag passed on to the base button
     */
    public SwitchButton(SwitchItem item, boolean active) {
        // The key becomes the button text; the active state is then taken from the item's
        // selection.
        super(item.getKey(), active);
        setActive(item.isSelected());
        this.item = item;

        setHorizontalTextPosition(SwingConstants.LEFT);

        if (item.getIcon() != null) {

            // The icon is converted only once, so changing the item's icon later does not update
            // the button.
            setIcon(item.getIcon().toIcon());
        }
        clickHandler = item.getClickHandler();
        // Installs the UI that paints the bar before the panel's selected index.
        setUI(new SwitchButtonUI(this));

        setToolTipText(item.getTooltip());
    }

    @Override
    public String getToolTipText(MouseEvent e) {
        // With a click handler, the handler shows the tooltip itself and null suppresses the
        // standard Swing tooltip.
        if (clickHandler != null) {
            clickHandler.showTooltip(e);
            return null;

        }
        return super.getToolTipText(e);
    }

}
