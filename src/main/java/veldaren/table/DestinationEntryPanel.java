/*
 * Holds two destination pickers, a tree combo and a plain combo, as cards in a CardLayout, and
 * shows one of them. Which one depends on whether the client config asks for the destination tree.
 * The setting is reread only in addItem, so the card flips the first time an item is added after
 * the setting changes. Reads and selections then go to whichever combo is active. Tooltips, action
 * listeners, enabling and prototype values are applied to both combos, so they survive a switch.
 * Each apply method takes the current selection, adjusts its types, re-adds it and then adds a
 * follow-up destination list.
 */
package veldaren.table;

import feature.destination.Destination;
import feature.destination.DestinationType;
import feature.destination.DestinationUtil;
import feature.font.FontType;

import java.awt.CardLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.Order;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DestinationEntryPanel extends
        JPanel implements ItemSink<Destination> {

    private static final Logger logger = LogManager.getLogger(
            DestinationEntryPanel.class);
    /**
     * These card names match the literals passed to add and show in this class; the two must stay
     * equal for the cards to switch.
     */
    private static final String TREE_CARD = "tree";
    private static final String PLAIN_CARD = "plain";
    private DestinationCombo treeCombo;
    private TreeNodeCombo<Destination> plainCombo;
    private CardLayout cardLayout;
    /**
     * This stays false until addItem sees the tree setting turned on, so a new panel starts on the
     * plain card.
     */
    private boolean treeMode;

    public DestinationEntryPanel() {
        this(null);
    }

    public DestinationEntryPanel(
            FontType focusFontType) {
        this.treeCombo = new DestinationCombo();
        this.cardLayout = new CardLayout();
        this.setLayout(this.cardLayout);
        // focusFontType may be null, as the no-argument constructor passes, and it goes only to
        // the plain combo.
        this.plainCombo = new TreeNodeCombo<>(
                        focusFontType);
        this.add(this.plainCombo, "plain");
        this.add(this.treeCombo, "tree");
        this.updateCardVisibility();
    }

    private void updateCardVisibility() {
        if (this.treeMode) {
            this.cardLayout.show(this, "tree");
            return;
        }
        this.cardLayout.show(this, "plain");
    }

    @Override
    public void setToolTipText(String text) {
        this.plainCombo.setToolTipText(text);
        this.treeCombo.setToolTipText(text);
    }

    /**
     * The tree combo takes a Destination as its prototype, so the name is wrapped in a
     * NamedDestination of type NONE; the plain combo takes the string itself.
     */
    public void setPrototypeValue(String name) {
        this.plainCombo.setPrototypeDisplayValue(name);
        this.treeCombo.setPrototypeDisplayValue(new NamedDestination(this,
                DestinationType.NONE, name));
    }

    /**
     * Reads only the tree combo's prototype, which is the wrapped NamedDestination, not the plain
     * string.
     */
    public Object getPrototypeValue() {
        return this.treeCombo.getPrototypeDisplayValue();
    }

    public void addActionListener(
            ActionListener listener) {
        this.plainCombo.addActionListener(listener);
        this.treeCombo.addActionListener(listener);
    }

    public void removeActionListener(
            ActionListener listener) {
        this.plainCombo.removeActionListener(listener);
        this.treeCombo.removeActionListener(listener);
    }

    /**
     * Cleanup differs per combo: the plain one is destroyed, while the tree one is only emptied of
     * items.
     */
    public void destroy() {
        this.plainCombo.destroy();
        this.treeCombo.clearItems();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.treeCombo.setEnabled(enabled);
        this.plainCombo.setEnabled(enabled);
    }

    /**
     * Both combos are expanded or activated whatever the current mode, so a later card switch
     * finds them in the same state.
     */
    public void activate() {
        this.treeCombo.setExpanded(true);
        this.plainCombo.activateSelector();
    }

    public void deactivate() {
        this.treeCombo.setExpanded(false);
        this.plainCombo.deactivateSelector();
    }

    public JComboBox<?> getActiveCombo() {
        if (this.treeMode) {
            return this.treeCombo;
        }
        return this.plainCombo;
    }

    /**
     * An empty combo is left alone, since setSelectedIndex(0) would be out of range there.
     */
    public void selectFirst() {
        if (this.getActiveCombo().getItemCount() > 0)
          this.getActiveCombo().setSelectedIndex(0);
    }

    /**
     * Selects the first entry whose destination has type SMART. Entries that are not ItemEntry
     * wrappers are skipped, and the selection is unchanged if nothing matches.
     */
    public void selectSmart() {
        JComboBox<?> combo = this.getActiveCombo();
        for (int i = 0; i < combo.getItemCount(); ++i) {
            Object item = combo.getItemAt(i);
            if (!(item instanceof ItemEntry)) continue;
            Destination dest = (Destination) ((ItemEntry)
                    item).getItem();
            if (dest.getType() != DestinationType.SMART)
              continue;
            combo.setSelectedIndex(i);
            return;
        }
    }

    /**
     * Matches the exact, case-sensitive name on the first ItemEntry that has it. An empty name or
     * no match leaves the selection unchanged.
     */
    public void selectByName(String name) {
        if (StringUtils.isEmpty(name)) {
            return;
        }
        JComboBox<?> combo = this.getActiveCombo();
        for (int i = 0; i < combo.getItemCount(); ++i) {
            Object item = combo.getItemAt(i);
            if (!(item instanceof ItemEntry)) continue;
            Destination dest = (Destination) ((ItemEntry)
                    item).getItem();
            if (!name.equals(dest
                    .getName())) continue;
            combo.setSelectedIndex(i);
            return;
        }
    }

    /**
     * Builds a one-element follow-up list from the current destination. It uses SMART instead when
     * the current destination is INVALID, or when its shown text is exactly "ZERO". For example, a
     * valid destination shown as "ZERO" yields the list [SMART]. The selection is then tagged ZERO
     * and INVALID and re-added.
     */
    public void applyEntryDestination() {
        Destination currentDest = this
                .getCurrentDestination();
        ArrayList<Destination> destList = new ArrayList<>(Arrays.<Destination>asList(currentDest));
        boolean isInvalid = currentDest == Destination.INVALID;
        boolean isZero = !isInvalid && "ZERO".equals(this.getCurrentText());
        // an invalid or ZERO entry falls back to SMART
        if (isInvalid || isZero) {
            if (logger.isTraceEnabled()) {
                logger.trace(
                        "DestinationEntryPanel: changing destination to SMART: currentDest = {}",
                        isInvalid ? "INVALID" : "ZERO");
            }
            Destination smartDest = Destination.byName("SMART");
            destList = new ArrayList<>(Arrays.<Destination>asList(smartDest));
        }
        Destination selected = this.treeMode ?
                this.treeCombo.getSelectedDestination() :
                this.plainCombo.getSelectedValue();
        // With no selection nothing is added, even though the follow-up list was already built.
        if (selected == null) {
            return;
        }
        selected.addType(DestinationType.ZERO);
        selected.addType(DestinationType.INVALID);
        // addItem may flip treeMode from the config, in which case the following addAll goes to
        // the other combo.
        if (!this.treeMode) {
            this.addItem(selected);
        }
        this.addAll(destList);
    }

    /**
     * Tags the selection SMART when the typed text is "ZERO", ZERO when it is "SMART", and INVALID
     * in every case, then re-adds it. The current destination is read first, before any of these
     * changes.
     */
    public void applyTypedDestination(String text) {
        Destination currentDest = this
                .getCurrentDestination();
        boolean zero = "ZERO".equals(text);
        boolean smart = "SMART".equals(text);
        Destination selected = this.treeMode ?
                this.treeCombo.getSelectedDestination() :
                this.plainCombo.getSelectedValue();
        if (selected == null) {
            return;
        }
        if (zero) {
            selected.addType(DestinationType.SMART);
        } else if (smart) {
            selected.addType(DestinationType.ZERO);
        }
        selected.addType(DestinationType.INVALID);
        if (!this.treeMode) {
            this.addItem(selected);
        }
        // the typed name replaces the current destination only if that one allows it
        Destination newDest;
        if (Destination.isPlaceholder(currentDest)
                || Destination.isSelectable(currentDest)
                || Destination.isEditable(currentDest)) {
            newDest = Destination.byName(text);
        } else {
            newDest = currentDest;
        }
        this.addAll(new ArrayList<>(Arrays.<Destination>asList(newDest)));
    }

    /**
     * DestinationUtil.updateForOrder receives the order, the current destination and the selection
     * before the selection is re-added. The follow-up list holds the current destination as read
     * on entry.
     */
    public void applyDestinationAction(Order order) {
        Destination currentDest = this
                .getCurrentDestination();
        ArrayList<Destination> destList = new ArrayList<>(Arrays.<Destination>asList(currentDest));
        Destination selected = this.treeMode ?
                this.treeCombo.getSelectedDestination() :
                this.plainCombo.getSelectedValue();
        if (selected == null) {
            return;
        }
        DestinationUtil.updateForOrder(order, currentDest, selected);
        if (!this.treeMode) {
            this.addItem(selected);
        }
        this.addAll(destList);
    }

    private ItemSink<Destination> getActiveSelector() {
        if (this.treeMode) {
            return this.treeCombo;
        }
        return this.plainCombo;
    }

    /**
     * This is the only place the tree setting is reread. A change in the client config switches
     * treeMode and the visible card before the item goes to the newly active selector.
     */
    @Override
    public void addItem(Destination dest) {
        boolean nowMulti = ClientContext.instance().getConfig()
                .getOrderSettings().useDestinationTree();
        if (nowMulti != this.treeMode) {
            this.treeMode = nowMulti;
            this.updateCardVisibility();
        }
        this.getActiveSelector().addItem(dest);
    }

    /**
     * The setting is not rechecked here, so the list goes to whichever selector the last addItem
     * chose.
     */
    @Override
    public void addAll(List<Destination> dests) {
        this.getActiveSelector().addAll(dests);
    }

    public Destination getCurrentDestination() {
        if (this.treeMode) {
            return this.treeCombo.getSelectedDestination();
        }
        return this.plainCombo.getSelectedValue();
    }

    public String getCurrentText() {
        if (this.treeMode) {
            return this.treeCombo.getSelectedName();
        }
        return this.plainCombo.getSelectedText();
    }

    /**
     * Clears both combos, not only the active one. While null is selected, the tree combo is
     * expanded and the plain combo is marked adjusting. Each flag is put back in a finally block,
     * so it is restored even if setSelectedItem throws.
     */
    public void resetSelection() {
        boolean treePrevExpanded = this.treeCombo
                .getExpanded();
        try {
            this.treeCombo.setExpanded(true);
            this.treeCombo.setSelectedItem(null);
        } finally {
            this.treeCombo.setExpanded(
                    treePrevExpanded);
        }
        boolean plainPrevAdjusting = this.plainCombo
                .getAdjusting();
        try {
            this.plainCombo.setAdjusting(true);
            this.plainCombo.setSelectedItem(null);
        } finally {
            this.plainCombo.setAdjusting(
                    plainPrevAdjusting);
        }
    }
}
