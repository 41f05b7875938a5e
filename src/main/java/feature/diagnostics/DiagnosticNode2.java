package feature.diagnostics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * Branch of a diagnostics tree. Subclasses fill {@code children} and label themselves with toString().
 */
public class DiagnosticNode2<T extends TreeNode> extends DiagnosticNode {
    protected final List<T> children = new ArrayList<>();
    /** The same list as {@code children}, under the name some nodes use. */
    protected final List<T> childNodes = children;

    public DiagnosticNode2(TreeNode parent) {
        super(parent);
    }

    /** Appends one child. */
    public void addChild(T child) {
        children.add(child);
    }

    /** Appends one child; same as addChild. */
    public void add(T child) {
        addChild(child);
    }

    /** Removes every child. */
    public void clearChildren() {
        children.clear();
    }

    /** Removes every child; same as clearChildren(). */
    public void removeAllChildren() {
        clearChildren();
    }

    /** Sorts the children by their labels, ignoring case. */
    public void sortChildren() {
        children.sort(Comparator.comparing(String::valueOf, String.CASE_INSENSITIVE_ORDER));
    }

    /** Tells the trees showing this node that its children changed. */
    public void fireChildrenChanged() {
        DiagnosticPanel.fireStructureChanged(this);
    }

    @Override
    public TreeNode getChildAt(int childIndex) {
        return children.get(childIndex);
    }

    @Override
    public int getChildCount() {
        return children.size();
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
        return Collections.enumeration(children);
    }
}
