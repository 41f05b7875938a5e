package com.ib.nia.model.organizer;

import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.refstore.RefDataStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * A node of the pricing hierarchy (underlying, option class, expiry, strike, option right). Each
 * node belongs to the organizer that built it, knows its parent and holds its children in the
 * order they were added.
 */
public abstract class PricingNode {

    private final ModelOrganizer organizer;
    private final List<PricingNode> children = new CopyOnWriteArrayList<>();
    private volatile PricingNode parent;

    protected PricingNode(ModelOrganizer organizer) {
        this.organizer = organizer;
    }

    /** Writes the node, and through writeChildren its subtree, as XML. */
    protected abstract void writeXml(XmlValidation.XmlType type, XmlWriter writer);

    /** The key the node is told apart by among its siblings; the node itself unless a subclass has one. */
    public Object getKey() {
        return this;
    }

    public ModelOrganizer getOrganizer() {
        return organizer;
    }

    /** The reference data the node is priced with: the organizer's store. */
    public RefDataStore getRefStore() {
        return organizer.getRefStore();
    }

    /** Same as getRefStore. */
    public RefDataStore getRefDataStore() {
        return getRefStore();
    }

    /** The parent node; null for the root. It stays set after destroy. */
    public PricingNode getParent() {
        return parent;
    }

    /** The children in the order they were added; a read-only view. */
    public List<PricingNode> getChildren() {
        return Collections.unmodifiableList(children);
    }

    /** Adds the child, once, and makes this node its parent. */
    protected void addChild(PricingNode child) {
        if (child == null || children.contains(child)) {
            return;
        }
        child.parent = this;
        children.add(child);
    }

    protected void removeChild(PricingNode child) {
        children.remove(child);
    }

    public boolean isEmpty() {
        return children.isEmpty();
    }

    /** A node may leave the hierarchy once it holds nothing any more. */
    public boolean isRemovable() {
        return isEmpty();
    }

    /** The expiry the node is priced for: its parent's, null above the expiry level. */
    public Expiry getExpiry() {
        PricingNode p = parent;
        return p != null ? p.getExpiry() : null;
    }

    /** The underlying at the root of the node's hierarchy; null when the root is no underlying. */
    public Underlying getUnderlying() {
        PricingNode node = this;
        while (node.getParent() != null) {
            node = node.getParent();
        }
        return node instanceof Underlying ? (Underlying) node : null;
    }

    /** The child of the key; null when there is none. */
    public PricingNode getChild(Object key) {
        for (PricingNode child : children) {
            if (key != null && key.equals(child.getKey())) {
                return child;
            }
        }
        return null;
    }

    /** The option class of the spec among the children; null when there is none. */
    public PricingNode findClass(ChainSpec spec) {
        for (PricingNode child : children) {
            if (child instanceof PricingNodeBase && spec.equals(((PricingNodeBase) child).getSpec())) {
                return child;
            }
        }
        return null;
    }

    /**
     * The child model of the key: the child the key names, or for an expiry the child priced for
     * that day; null when there is none.
     */
    public PricingNode findModel(Object key) {
        PricingNode child = getChild(key);
        if (child != null || !(key instanceof Expiry)) {
            return child;
        }
        String day = ((Expiry) key).toYYYYMMDD();
        for (PricingNode node : children) {
            Expiry expiry = node.getExpiry();
            if (expiry != null && day.equals(expiry.toYYYYMMDD())) {
                return node;
            }
        }
        return null;
    }

    /** Writes the part every node shares: its children. */
    protected void writeBaseXml(XmlValidation.XmlType type, XmlWriter writer) {
        writer.indent();
        writeChildren(type, writer);
        writer.outdent();
    }

    /**
     * Destroys the subtree and takes the node out of its parent's children. The parent link stays,
     * so a caller may still walk up from a destroyed node.
     */
    public void destroy() {
        for (PricingNode child : children) {
            child.destroy();
        }
        children.clear();
        PricingNode p = parent;
        if (p != null) {
            p.children.remove(this);
        }
    }

    /** Writes every child in order. */
    protected void writeChildren(XmlValidation.XmlType type, XmlWriter writer) {
        for (PricingNode child : children) {
            child.writeXml(type, writer);
        }
    }

    /**
     * The nodes of the given class below the node: all descendants when deep, else the children
     * only. Depth-first, in child order.
     */
    public static <T> List<T> collect(PricingNode node, Class<T> type, boolean deep) {
        return collectMatching(node, new ArrayList<T>(), type, x -> true, deep);
    }

    /** Adds the descendants of the given class that pass the filter to targets. */
    public static <T> List<T> collect(PricingNode node, List<T> targets, Class<T> type, Predicate<? super T> filter) {
        return collectMatching(node, targets, type, filter, true);
    }

    /** The descendants of the given class that pass the filter. */
    public static <T> List<T> collectMatching(PricingNode node, Class<T> type, Predicate<? super T> filter) {
        return collectMatching(node, new ArrayList<T>(), type, filter, true);
    }

    /** Same as collect. */
    public static <T> List<T> findDescendants(PricingNode node, Class<T> type, boolean deep) {
        return collect(node, type, deep);
    }

    private static <T> List<T> collectMatching(PricingNode node, List<T> targets, Class<T> type,
            Predicate<? super T> filter, boolean deep) {
        for (PricingNode child : node.children) {
            if (type.isInstance(child) && filter.test(type.cast(child))) {
                targets.add(type.cast(child));
            }
            if (deep) {
                collectMatching(child, targets, type, filter, true);
            }
        }
        return targets;
    }
}
