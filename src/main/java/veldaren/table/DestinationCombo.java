/*
 * Holds a destination tree root and shows one selected Destination: addAll keeps only the last
 * destination of a list as the sole item and selects it. Action events are held back during such
 * bulk changes and whenever expanded is set, so listeners see at most one event per addAll. Other
 * methods search the root's tree, and selectRoute clears the expanded state of selected nodes of
 * one selector kind.
 */
package veldaren.table;

import java.util.List;

import javax.swing.JComboBox;

import feature.destination.Destination;
import feature.destination.DestinationUtil;
import feature.selector.SelectorKind;

import jclient.ClientContext;

import veldaren.plaf.JtsComboBoxUI;

public class DestinationCombo extends JComboBox<Destination>
        implements ItemSink<Destination> {

    private JtsComboBoxUI ui;
    private Destination destination;
    /**
     * True while items change in bulk; fireActionEvent sends nothing meanwhile.
     */
    private boolean suppressEvents;
    private boolean expanded;

    public boolean getExpanded() {
        return expanded;
    }

    TreeNodeItem getDestination() {
        return destination;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public DestinationCombo() {
        setRenderer(new ObjectTextRenderer());
    }

    @Override
    public final void updateUI() {
        if (ui == null) {
            ui = new DestinationTreeComboUI (this);
        }
        setUI(ui);
    }

    @Override
    public void setRoot(Destination value) {
        Destination previous = destination;

        destination = value;
        // An open popup is told whether the root really changed, as judged by
        // DestinationUtil.isSame.
        if (isPopupVisible()) {
            ((DestinationTreeComboUI) getUI()).setRootChanged(
                    !DestinationUtil.isSame(previous, destination));
        }
    }

    @Override
    public void addAll(List<Destination> dests) {
        suppressEvents = true;
        removeAllItems();

        if ((dests != null) && (dests.size() > 0)) {
            // Only the last element is kept: for [A, B, C] the combo ends up holding and selecting
            // just C.
            Destination dest = dests.get(dests.size() - 1);

            addItem(dest);
            setSelectedItem(dest);
        } else {
            setSelectedItem(null);
        }
        suppressEvents = false;
        // Sends the single event for the whole change; it is still dropped while expanded is set.
        fireActionEvent();
    }

    /** Makes the destination the combo's only item and selects it, with one action event. */
    public void setSelected(Destination dest) {
        addAll(dest == null ? null : java.util.Collections.singletonList(dest));
    }

    public Destination findDescendant(Destination dest) {
        return findIn(destination, dest);
    }

    /**
     * Depth-first search that returns the parent of the first node whose child equals dest, or
     * null when nothing matches; the root itself is never compared with dest.
     */
    private Destination findIn(Destination node, Destination dest) {
        Destination desc = null;

        for (Destination child : node.getChildren()) {
            if (dest.equals(child)) {
                desc = node;
            } else {
                desc = findIn(child, dest);
            }
            if ((desc != null)) {
                break;
            }
        }
        return desc;
    }

    public Destination getFirstLeaf() {
        Destination node = destination;

        // Follows the first child down until reaching a node whose level is zero or less.
        while (node.getLevel() > 0) {
            node = node.getChild(0);
        }
        return node;
    }

    @Override
    protected void fireActionEvent() {
        if (!suppressEvents
                && !expanded) {
            super.fireActionEvent();
        }
    }

    public String getSelectedName() {
        return ObjectTextRenderer.toText(getSelectedItem());
    }

    public Destination getSelectedDestination() {
        return (Destination) getSelectedItem();
    }

    void addSelectedQuietly(Destination toAdd) {
        // Only the add is silent; the selection change that follows fires as usual.
        suppressEvents = true;
        addItem(toAdd);
        suppressEvents = false;
        setSelectedItem(toAdd);
    }

    public void clearItems() {
        removeAllItems();
    }

    public void selectRoute(SelectorKind selector) {
        if (ClientContext.getInstance().getSelectorFilter().isEnabled(selector)) {
            markRoute(destination, selector);
        }
    }

    /**
     * Recursive walk over the whole tree, collapsing every selected node of the given selector
     * kind.
     */
    private void markRoute(TreeNodeItem node, SelectorKind selector) {
        if ((node.getSelector() == selector)
                && node.isSelected()) {
            node.setExpanded(false);
        }

        for (TreeNodeItem child : node.getChildren()) {
            markRoute(child, selector);
        }
    }
}
