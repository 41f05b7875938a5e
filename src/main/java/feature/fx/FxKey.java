package feature.fx;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeNode;

/**
 * A node of the price display tree. Each node carries one {@link PriceDisplayConfig}; the root
 * carries {@link PriceDisplayConfig#DEFAULT}, and a config whose missing-field code is n sits at
 * depth n (sec type only at 1, symbol at 2, symbol and currency at 3). The node registers itself
 * as its config's cached key object until it is disposed.
 * <p>
 * Views showing a node listen to it; they are told when the high precision FX quote setting
 * changes, which is passed on down the whole tree.
 */
public class FxKey implements TreeNode {

    /** The key of the root: it hangs below nothing. */
    public static final DisplayKey ROOT_KEY = () -> null;

    private final PriceDisplayConfig config;
    private final DisplayKey key;
    private final Vector<FxKey> children;
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private FxKey parent;
    private boolean disposed;

    /**
     * @param config   the config the node shows
     * @param key      where the node hangs; its parent node is used until the node is added below
     *                 another FxKey
     * @param children the vector that keeps the node's children; it is used as it is
     */
    public FxKey(PriceDisplayConfig config, DisplayKey key, Vector<FxKey> children) {
        this.config = config == null ? PriceDisplayConfig.DEFAULT : config;
        this.key = key == null ? ROOT_KEY : key;
        this.children = children == null ? new Vector<>() : children;
        this.config.setCachedKeyObject(this);
    }

    public PriceDisplayConfig getConfig() {
        return config;
    }

    public DisplayKey getKey() {
        return key;
    }

    /**
     * Adds the child at the end and makes this node its parent. With notify set the child's
     * listeners are told, since it now shows inside another node.
     */
    public void addChild(FxKey child, boolean notify) {
        if (child == null || child == this) {
            return;
        }
        if (child.parent != null && child.parent != this) {
            child.parent.children.remove(child);
        }
        child.parent = this;
        if (!children.contains(child)) {
            children.add(child);
        }
        if (notify) {
            child.fireChanged();
        }
    }

    public boolean removeChild(FxKey child) {
        boolean removed = children.remove(child);
        if (removed && child.parent == this) {
            child.parent = null;
        }
        return removed;
    }

    /** The number of steps from the root: 0 for the root, 1 for its children and so on. */
    public int getDepth() {
        int depth = 0;
        for (TreeNode node = getParent(); node != null; node = node.getParent()) {
            depth++;
        }
        return depth;
    }

    /** The config of this node or of the nearest ancestor whose splits are set. */
    public PriceDisplayConfig getEffectiveConfig() {
        for (TreeNode node = this; node instanceof FxKey; node = node.getParent()) {
            PriceDisplayConfig candidate = ((FxKey) node).config;
            if (!candidate.areSplitsUnset()) {
                return candidate;
            }
        }
        return config;
    }

    public void addChangeListener(ChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners of this node and of every node below it. */
    public void onHighPrecisionFXQuotesChanged() {
        if (disposed) {
            return;
        }
        fireChanged();
        for (FxKey child : new Vector<>(children)) {
            child.onHighPrecisionFXQuotesChanged();
        }
    }

    /**
     * Drops the listeners and the config's reference to this node. Children are disposed by the
     * caller, which walks the tree.
     */
    public void dispose() {
        disposed = true;
        listeners.clear();
        if (config.getCachedKeyObject() == this) {
            config.setCachedKeyObject(null);
        }
    }

    public boolean isDisposed() {
        return disposed;
    }

    private void fireChanged() {
        if (listeners.isEmpty()) {
            return;
        }
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(event);
        }
    }

    @Override
    public TreeNode getChildAt(int childIndex) {
        return children.get(childIndex);
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    /** The FxKey this node was added below, or else the parent node its key names. */
    @Override
    public TreeNode getParent() {
        return parent != null ? parent : key.getParentNode();
    }

    @Override
    public int getIndex(TreeNode node) {
        return children.indexOf(node);
    }

    @Override
    public boolean getAllowsChildren() {
        return true;
    }

    @Override
    public boolean isLeaf() {
        return children.isEmpty();
    }

    @Override
    public Enumeration<? extends TreeNode> children() {
        return Collections.enumeration(new Vector<>(children));
    }

    @Override
    public String toString() {
        return config == PriceDisplayConfig.DEFAULT ? "Default" : config.getKey();
    }
}
