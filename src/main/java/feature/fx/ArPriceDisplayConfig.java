/*
 * Holds the price display configs as a list and builds from them, on request, a cached tree of
 * FxKey nodes. In that tree each config sits under the nearest earlier config one level up, and a
 * config's level is its getMissingFieldCode value. refresh copies the tree, possibly edited, back
 * into the list and notifies AlgoHintState listeners on change. clearTree saves split state and
 * drops the cache, so the next getTree rebuilds. findConfig returns the most specific config for a
 * contract, falling back to DEFAULT.
 */
package feature.fx;

import feature.fx.cell.AlgoHintState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.tree.TreeNode;

import jclient.Contract2;
import jclient.ClientContext;

import jfix.ColumnFilter;

import mivalia.ListOfXmlables;

public class ArPriceDisplayConfig extends ArrayList<PriceDisplayConfig> implements ListOfXmlables<PriceDisplayConfig>, DisplayKey {
    /**
     * Set by every populateDefaults call and by each refresh that detects a change; it stays 0
     * until the first of these.
     */
    private transient long lastUpdated;
    /**
     * Tree root cached by getTree. It is null before that and again after clearTree, and refresh
     * returns early while it is null.
     */
    private transient FxKey rootNode;
    /**
     * Copy-on-write list: adding or removing a listener during notifyListeners does not disturb
     * the iteration already running.
     */
    private transient List<AlgoHintState> listeners = new CopyOnWriteArrayList<>();
    private TreeNode m_parent;

    public ArPriceDisplayConfig() {
    }

    @Override
    public Class<PriceDisplayConfig> getElementClass() {
        return PriceDisplayConfig.class;
    }

    @Override
    public String getNullName() {
        return null;
    }

    public long getLastUpdated() {
        return this.lastUpdated;
    }

    private static final ClientContext getClientInstance() {
        return ClientContext.getInstance();
    }

    // Hangs the sorted configs below the given node by depth and returns the first one that belongs higher up.
    private static PriceDisplayConfig buildTree(DisplayKey key, FxKey parent, PriceDisplayConfig pending, Iterator<PriceDisplayConfig> iterator) {
        String[] flags = FxManager.probe();
        PriceDisplayConfig current = pending;
        FxKey child = null;
        // Each pass takes the pending config or, if there is none, the next one from the iterator.
        // The method returns null once both run out.
        while(true) {
            PriceDisplayConfig next = current;
            if(!iterator.hasNext() && flags != null && next == null) {
                return null;
            }

            if(flags != null && next == null) {
                next = iterator.next();
            }

            current = next;
            // DEFAULT is passed over because the root node already holds it.
            if(flags != null && current == PriceDisplayConfig.DEFAULT) {
                current = null;
                continue;
            }

            if(flags == null) {
                return current;
            }

            // A config that is not deeper than parent belongs to an ancestor, so it is handed back
            // unplaced for an outer call to place.
            if(current.getMissingFieldCode() <= parent.getDepth()) {
                return current;
            }

            // A config exactly one level deeper becomes a child of parent, and it becomes the node
            // that any deeper configs following it recurse under.
            if(current.getMissingFieldCode() == parent.getDepth() + 1) {
                child = new FxKey(current, key, new Vector<>());
                parent.addChild(child, false);
                current = null;
                continue;
            }

            // A config two or more levels deeper makes the method recurse under the last child
            // created, and the recursion returns the first config that is not below that child.
            // Example with a depth-0 parent and codes 1, 2, 2, 1: the first config becomes child
            // A, and the recursion puts both 2s under A (A being at depth 1). The last 1 comes
            // back from the recursion and becomes A's sibling.
            current = buildTree(new NodeDisplayKey(child), child, current, iterator);
        }
    }

    public void removeUnavailable() {
        String[] flags = FxManager.probe();
        Iterator iterator = this.iterator();

        while(iterator.hasNext()) {
            PriceDisplayConfig config = (PriceDisplayConfig)iterator.next();
            ColumnFilter secType = ColumnFilter.parse(config.getSecType());
            boolean keep = ColumnFilter.isKnown(secType);
            if(flags == null) {
                if(!keep) {
                    iterator.remove();
                }

                break;
            }

            // Unknown sec types are removed, and known ones when the client lacks permission for
            // them. DEFAULT, which has no sec type, stays.
            if(config != PriceDisplayConfig.DEFAULT && (!keep || !getClientInstance().getPermissions().hasPermission(secType))) {
                iterator.remove();
            }
        }
    }

    public FxKey getTree() {
        String[] flags = FxManager.probe();
        FxKey tree = this.rootNode;
        if(flags != null) {
            if(tree == null) {
                // The array is sorted by PriceDisplayConfig's own ordering. buildTree nests
                // correctly only when every config comes after the one it should hang under.
                PriceDisplayConfig[] configs = this.toArray(new PriceDisplayConfig[this.size()]);
                Arrays.sort(configs);
                this.rootNode = new FxKey(PriceDisplayConfig.DEFAULT, FxKey.ROOT_KEY, new Vector<>());
                List<PriceDisplayConfig> sorted = Arrays.asList(configs);
                // The return value is dropped. Building ends at the first config whose code is not
                // greater than the root's depth, and that config and all later ones stay out of
                // the tree.
                buildTree(this, this.rootNode, null, sorted.iterator());
            }

            tree = this.rootNode;
        }

        return tree;
    }

    public void populateDefaults() {
        String[] flags = FxManager.probe();
        // Only an empty list gets filled, so a list that was loaded is left as it is. lastUpdated
        // is set in either case.
        if(flags != null && this.size() == 0) {
            this.add(PriceDisplayConfig.DEFAULT);
            ColumnFilter[] secTypes = ColumnFilter.all();
            for(int index = 0; index < secTypes.length; index++) {
                if(secTypes[index].isDefaultDisplayed()) {
                    this.add(new PriceDisplayConfig(secTypes[index].toString()));
                }
            }

            // For each base currency, an entry with an empty second field comes before the
            // specific pairs. Through lookupConfig's fallback that entry covers the pairs not
            // listed; for example, EUR against JPY falls back to (FX, EUR, "").
            this.add(new PriceDisplayConfig(ColumnFilter.FX.toString(), "EUR", ""));
            this.add(new PriceDisplayConfig(ColumnFilter.FX.toString(), "EUR", "USD"));
            this.add(new PriceDisplayConfig(ColumnFilter.FX.toString(), "EUR", "CHF"));
            this.add(new PriceDisplayConfig(ColumnFilter.FX.toString(), "EUR", "GBP"));
            this.add(new PriceDisplayConfig(ColumnFilter.FX.toString(), "USD", ""));
            this.add(new PriceDisplayConfig(ColumnFilter.FX.toString(), "USD", "JPY"));
            this.add(new PriceDisplayConfig(ColumnFilter.FX.toString(), "USD", "CAD"));
            this.add(new PriceDisplayConfig(ColumnFilter.FX.toString(), "USD", "CHF"));
            this.add(new PriceDisplayConfig(ColumnFilter.FX.toString(), "GBP", ""));
            this.add(new PriceDisplayConfig(ColumnFilter.FX.toString(), "GBP", "USD"));
            this.add(new PriceDisplayConfig(ColumnFilter.FX.toString(), "GBP", "EUR"));
        }

        this.lastUpdated = System.currentTimeMillis();
    }

    public static ArPriceDisplayConfig createDefault() {
        ArPriceDisplayConfig config = new ArPriceDisplayConfig();
        config.populateDefaults();
        return config;
    }

    public void setParentNode(TreeNode parent) {
        this.m_parent = parent;
    }

    @Override
    public TreeNode getParentNode() {
        return this.m_parent;
    }

    public void refresh() {
        String[] flags = FxManager.probe();
        // There is nothing to copy back until getTree has built the tree.
        if(flags != null && this.rootNode == null) {
            return;
        }

        int oldSize = this.size();
        this.clear();
        this.addTreeItems(this.rootNode);
        int changed = oldSize;
        if(flags != null) {
            // A change means a new size, or any config whose restoreSplits returns true. With 5
            // configs before and 5 after and no splits restored, no listener is called.
            changed = oldSize != this.size() ? 1 : 0;
        }

        Iterator iterator = this.iterator();
        while(iterator.hasNext()) {
            boolean restored = ((PriceDisplayConfig)iterator.next()).restoreSplits();
            if(flags == null) {
                changed = restored ? 1 : 0;
                break;
            }

            if(restored) {
                changed = 1;
            }
        }

        if(changed != 0) {
            this.lastUpdated = System.currentTimeMillis();
            this.notifyListeners();
        }
    }

    private void notifyListeners() {
        String[] flags = FxManager.probe();
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            ((AlgoHintState)iterator.next()).onConfigChanged();
            if(flags == null) {
                break;
            }
        }

    }

    private void addTreeItems(FxKey node) {
        // Pre-order walk: a node's config is added before its children's configs, so the root's
        // DEFAULT comes first.
        this.add(node.getConfig());
        String[] flags = FxManager.probe();
        int index = 0;

        while(index < node.getChildCount()) {
            this.addTreeItems((FxKey)node.getChildAt(index));
            ++index;
            if(flags == null) {
                break;
            }
        }
    }

    /**
     * Saves every config's splits for the restoreSplits call in refresh, disposes the nodes and
     * drops the cache, so the next getTree rebuilds from the list.
     */
    public void clearTree() {
        String[] flags = FxManager.probe();
        Iterator iterator = this.iterator();

        while(iterator.hasNext()) {
            ((PriceDisplayConfig)iterator.next()).saveSplits();
            if(flags == null) {
                return;
            }
        }

        if(flags != null && this.rootNode != null) {
            this.clearNodes(this.rootNode);
        }

        this.rootNode = null;
    }

    private void clearNodes(FxKey node) {
        String[] flags = FxManager.probe();
        node.dispose();
        int index = 0;

        while(index < node.getChildCount()) {
            this.clearNodes((FxKey)node.getChildAt(index));
            ++index;
            if(flags == null) {
                break;
            }
        }
    }

    public void addListener(AlgoHintState listener) {
        this.listeners.add(listener);
    }

    public void removeListener(AlgoHintState listener) {
        this.listeners.remove(listener);
    }

    // Falls back from the full key to the symbol alone and then to the sec type alone.
    private PriceDisplayConfig lookupConfig(String secType, String symbol, String currency, boolean includeUnset) {
        String[] flags = FxManager.probe();
        // Example for FX, EUR, JPY: the lookup tries (FX, EUR, JPY), then (FX, EUR, ""), then (FX,
        // "", ""), and returns DEFAULT when none of these is in the list.
        int index = this.indexOf(new PriceDisplayConfig(secType, symbol, currency));
        if(flags != null) {
            // Without includeUnset, a match whose first split is unset is treated as absent and
            // the next, less specific key is tried. The match on sec type alone is taken even when
            // it is unset.
            if(index != -1 && this.get(index).isFirstSplitUnset() && !includeUnset) {
                index = -1;
            }

            if(index == -1) {
                index = this.indexOf(new PriceDisplayConfig(secType, symbol, ""));
                if(index != -1 && this.get(index).isFirstSplitUnset() && !includeUnset) {
                    index = -1;
                }

                if(index == -1) {
                    index = this.indexOf(new PriceDisplayConfig(secType, "", ""));
                }
            }
        }

        return index == -1?PriceDisplayConfig.DEFAULT:this.get(index);
    }

    public PriceDisplayConfig findConfig(Contract2 contract) {
        return this.findConfig(contract, false);
    }

    public PriceDisplayConfig findConfig(Contract2 contract, boolean includeUnset) {
        // The sec type is compared in string form, the same form populateDefaults gives its
        // configs through ColumnFilter.toString.
        return this.lookupConfig(contract.getSecType().toString(), contract.getSymbol(), contract.getCurrency(), includeUnset);
    }

    public void onHighPrecisionFXQuotesChanged() {
        String[] flags = FxManager.probe();
        FxKey tree = this.rootNode;
        if(flags != null) {
            if(tree == null) {
                return;
            }

            tree = this.rootNode;
        }

        tree.onHighPrecisionFXQuotesChanged();
    }
}
