package feature.ui;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.EventListener;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import jclient.BotUiTarget;
import jclient.ClientContext;

import mivalia.ForQA;

/**
 * Wraps a TreeModelSource. While the filter is active, structure queries are answered from the
 * filtered node map; otherwise they go straight to the wrapped model.
 */
public class FilterableTreeModel implements TreeModelSource, ForQA
{
  private final TreeModelSource                 m_treeModel;

  private final EventListenerList               m_list                    = new EventListenerList();

  private final TreeModelListener               m_modelListener           = new ModelListener(this, null);

  private final FilteredNodeMap                 m_filteredMap             = new FilteredNodeMap(this, null);

  private final FilterListener                  m_filterListener          = new FilterChangeListener(this);

  private final TreeStateNotifier               m_nodeFilter;

  public TreeModelSource model()
  {
    return m_treeModel;
  }

  /**
   * Registers itself with both the filter and the wrapped model. destroy() removes both
   * registrations again.
   */
  public FilterableTreeModel(final TreeModelSource treeModel, final TreeStateNotifier filter)
  {
    m_treeModel = treeModel;
    m_nodeFilter = filter;
    m_nodeFilter.addListener(m_filterListener);
    m_treeModel.addTreeModelListener(m_modelListener);
  }

  /**
   * Returns the root of the tree. Returns <code>null</code> only if the tree has
   * no nodes.
   * 
   * @return the root of the tree
   */
  @Override
  public Object getRoot()
  {
    return m_treeModel.getRoot();
  }

  @Override
  public Object getChild(final Object parent, final int index)
  {
    // With the filter off, the filtered map is never consulted, even if it still holds entries.
    if (!m_nodeFilter.isFilterActive())
    {
      return m_treeModel.getChild(parent, index);
    }

    // A parent with no record in the map is treated as hidden and has no children.
    final FilteredChildren value = m_filteredMap.childrenOf(parent);
    return value == null ? null : value.childAt(index);
  }

  /**
   * Returns the number of children of <code>parent</code>. Returns 0 if the node
   * is a leaf or if it has no children. <code>parent</code> must be a node
   * previously obtained from this data source.
   * 
   * @param parent
   *          a node in the tree, obtained from this data source
   * @return the number of children of the node <code>parent</code>
   */
  @Override
  public int getChildCount(final Object parent)
  {
    if (!m_nodeFilter.isFilterActive())
    {
      return m_treeModel.getChildCount(parent);
    }

    final FilteredChildren value = m_filteredMap.childrenOf(parent);
    return value == null ? 0 : value.count();
  }

  /**
   * Returns <code>true</code> if <code>node</code> is a leaf. It is possible for
   * this method to return <code>false</code> even if <code>node</code> has no
   * children. A directory in a filesystem, for example, may contain no files; the
   * node representing the directory is not a leaf, but it also has no children.
   * 
   * @param node
   *          a node in the tree, obtained from this data source
   * @return true if <code>node</code> is a leaf
   */
  @Override
  public boolean isLeaf(final Object node)
  {
    if (!m_nodeFilter.isFilterActive())
    {
      return m_treeModel.isLeaf(node);
    }

    final FilteredChildren value = m_filteredMap.childrenOf(node);
    // A node whose children were all filtered out reads as a leaf, even if the wrapped model says
    // it is not.
    return value == null || value.count() == 0;
  }

  /**
   * Messaged when the user has altered the value for the item identified by
   * <code>path</code> to <code>newValue</code>. If <code>newValue</code> signifies
   * a truly new value the model should post a treeNodesChanged event.
   * 
   * @param path
   *          path to the node that the user has altered
   * @param newValue
   *          the new value from the TreeCellEditor
   */
  @Override
  public void valueForPathChanged(final TreePath path, final Object newValue)
  {
    // Rebuilds the filtered map without firing an event before forwarding the edit.
    checkFilterForStructureChange();
    m_treeModel.valueForPathChanged(path, newValue);
  }

  /**
   * Returns the index of the child in <code>parent</code>. If either
   * <code>parent<code> or
   * <code>child</code> is <code>null</code>, returns -1.
   * If either <code>parent</code> or <code>child</code> don't
   * belong to this tree model, returns -1.
   * 
   * @param parent
   *          a node in the tree, obtained from this data source
   * @param child
   *          the node we are interested in
   * @return the index of the child in the parent, or -1 if either
   *         <code>child</code>
   *         or <code>parent</code> are <code>null</code>
   *         or don't belong to this tree model
   */
  @Override
  public int getIndexOfChild(final Object parent, final Object child)
  {
    if (!m_nodeFilter.isFilterActive())
    {
      return m_treeModel.getIndexOfChild(parent, child);
    }

    final FilteredChildren value = m_filteredMap.childrenOf(parent);
    return value == null ? -1 : value.indexOf(child);
  }

  /**
   * Adds a listener for the TreeModelEvent posted after the tree changes.
   * 
   * @see #removeTreeModelListener
   * @param l
   *          the listener to add
   */
  @Override
  public void addTreeModelListener(final TreeModelListener l)
  {
    m_list.add(TreeModelListener.class, l);
  }

  /**
   * Removes a listener previously added with <B>addTreeModelListener()</B>.
   * 
   * @see #addTreeModelListener
   * @param l
   *          the listener to remove
   */
  @Override
  public void removeTreeModelListener(final TreeModelListener l)
  {
    m_list.remove(TreeModelListener.class, l);
  }

  /**
   * The listener list holds class and listener entries in turn, and every entry is compared.
   * Returns false if l is already registered, true if it was added now.
   */
  public boolean addIfNeeded(final TreeModelListener l)
  {
    for (Object object : m_list.getListenerList())
    {
      if (object.equals(l))
      {
        return false;
      }
    }
    addTreeModelListener(l);
    return true;
  }

  public void applyFilter(final JTree tree, final boolean scrollExpandToVisible)
  {
    applyFilter(tree, scrollExpandToVisible, true);
  }

  /**
   * Order matters. The selection is read before the map is rebuilt, because a structure change on
   * the root can reset the tree's selection. It is restored after the event and the scrolling.
   */
  private void applyFilter(final JTree tree, final boolean scrollExpandToVisible, final boolean fireEvent)
  {
    TreePath selectedPath = null;
    if (scrollExpandToVisible)
    {
      selectedPath = tree == null ? null : tree.getSelectionPath();
    }
    m_filteredMap.clear();
    if (m_nodeFilter.isFilterActive())
    {
      // Rebuild starts at the root with an empty path and no inherited match.
      applyFilter(new ArrayList<Object>(), m_treeModel.getRoot(), false);
    }
    else
    {
      // With the filter off, the inFilter mark is cleared on every FilterAware node in the wrapped
      // tree.
      clear(m_treeModel.getRoot());
    }

    if (fireEvent)
    {
      fireStructureChanged(new TreeModelEvent(this, new Object[] { getRoot() }));
    }

    if (scrollExpandToVisible && tree != null)
    {
      // Scrolling to each recorded path also expands its ancestors, so every recorded node becomes
      // visible.
      for (int idx = 0; idx < m_filteredMap.pathCount(); idx++)
      {
        final TreePath path = new TreePath(m_filteredMap.pathAt(idx));
        tree.scrollPathToVisible(path);
      }
      tree.setSelectionPath(selectedPath);
    }
  }

  /**
   * Recurses over the whole wrapped tree, so the depth of the recursion equals the depth of the
   * tree.
   */
  private void clear(final Object root)
  {
    final int count = m_treeModel.getChildCount(root);
    int idx = 0;

    if (root instanceof FilterAware)
    {
      ((FilterAware) root).inFilter(false);
    }

    for (; idx < count; idx++)
    {
      final Object child = m_treeModel.getChild(root, idx);
      clear(child);
    }
  }

  /**
   * Returns whether the parent should keep this node, as decided by record(). A child is kept only
   * if it fits the application mode and its own subtree is kept.
   */
  private boolean applyFilter(final ArrayList<Object> stack, final Object node, final boolean fromAncestor)
  {
    final FilteredChildren children = new FilteredChildren(null);

    final int count = m_treeModel.getChildCount(node);

    // Each call copies the path so that siblings never share one. The match below is inherited:
    // once an ancestor matched, every descendant counts as matched. Nothing matches while the
    // filter is not dirty.
    final ArrayList<Object> localStack = new ArrayList<Object>(stack);
    localStack.add(node);

    // match the current node with the filter ...
    final boolean match = m_nodeFilter.isFilterDirty() && (fromAncestor || matches(node));

    for (int idx = 0; idx < count; idx++)
    {
      final Object child = m_treeModel.getChild(node, idx);

      // keep the children that fit the application mode and pass the filter
      if (matchesApplicationMode(child) && applyFilter(localStack, child, match))
      {
        // The model index is stored with the child so that events in model indexes can be mapped
        // back to positions in the view.
        FilteredChildren.add(children, child, idx);
      }
    }
    return m_filteredMap.record(localStack.toArray(), children, match) ? true : false;
  }

  private static boolean matchesApplicationMode(final Object node)
  {
    // Nodes that are not BotUiTarget always pass the mode check.
    return node instanceof BotUiTarget ? ClientContext.current().uiAccess().acceptsUI((BotUiTarget) node) : true;
  }

  /**
   * A null event does nothing. Exceptions from one listener are swallowed, so the remaining
   * listeners are still notified.
   */
  public void fireStructureChanged(final TreeModelEvent e)
  {
    if (e != null)
    {
      final EventListener[] value = m_list.getListeners(TreeModelListener.class);
      for (int idx = 0; idx < value.length; idx++)
      {
        try
        {
          final TreeModelListener listener = (TreeModelListener) value[idx];
          listener.treeStructureChanged(e);
        }
        catch (final Exception e2)
        {
        }
      }
    }
  }

  private void fireTreeNodesChanged(final TreeModelEvent e)
  {
    if (e != null)
    {
      final EventListener[] value = m_list.getListeners(TreeModelListener.class);
      for (int idx = 0; idx < value.length; idx++)
      {
        try
        {
          ((TreeModelListener) value[idx]).treeNodesChanged(e);
        }
        catch (final Exception e1)
        {
        }
      }
    }
  }

  private void fireTreeNodesInserted(final TreeModelEvent e)
  {
    if (e != null)
    {
      final EventListener[] value = m_list.getListeners(TreeModelListener.class);
      for (int idx = 0; idx < value.length; idx++)
      {
        try
        {
          ((TreeModelListener) value[idx]).treeNodesInserted(e);
        }
        catch (final Exception e1)
        {
        }
      }
    }
  }

  private void fireTreeNodesRemoved(final TreeModelEvent e)
  {
    if (e != null)
    {
      final EventListener[] value = m_list.getListeners(TreeModelListener.class);
      for (int idx = 0; idx < value.length; idx++)
      {
        try
        {
          ((TreeModelListener) value[idx]).treeNodesRemoved(e);
        }
        catch (final Exception e1)
        {
        }
      }
    }
  }

  /**
   * In case the tree structure change the mapping at the current node should be
   * verified and applied again if needed. The easiest way to do this is applying
   * the filter again!
   */
  private void checkFilterForStructureChange()
  {
    // No tree, no scrolling and no event: only the map is rebuilt, and the caller fires its own
    // event.
    applyFilter(null, false, false);
  }

  private boolean matches(final Object node)
  {
    return m_nodeFilter.accepts(node);
  }

  // FORWARDED ACTION!
  @Override
  public void nodeStructureChanged(final TreeNode node)
  {
    // Forwarded unchanged; the filtered map is not rebuilt here.
    m_treeModel.nodeStructureChanged(node);
  }

  @Override
  public void treeNodesChanged(final Object source, final Object[] path, final int[] childIndices, final Object[] children)
  {
    // Fired as given, without index translation.
    fireTreeNodesChanged(new TreeModelEvent(source, path, childIndices, children));
  }

  public void destroy()
  {
    m_treeModel.removeTreeModelListener(m_modelListener);
    m_nodeFilter.removeListener(m_filterListener);
    m_filteredMap.clear();
  }

  /**
   * An empty map means nothing is filtered, so the event passes unchanged. A null result means the
   * parent is hidden, and the fire methods drop null events.
   */
  private TreeModelEvent translateEvent(final TreeModelEvent source)
  {
    if (m_filteredMap.size() == 0)
    {
      return source;
    }

    final Object[] path = source.getPath();
    final FilteredChildren children = m_filteredMap.childrenOf(path[path.length - 1]);
    if (children == null)
    {
      return null;
    }

    // translate indexes and identify invalid events!
    int[] idxs = source.getChildIndices();
    // Model indexes become view positions, and hidden children are dropped. For example, if only
    // model children 0 and 3 are visible, index 3 becomes 1 and index 2 is removed.
    if (idxs != null)
    {
      final ArrayList<Integer> list = new ArrayList<Integer>();

      for (int idx = 0; idx < idxs.length; idx++)
      {
        final Object obj = children.childAtModelIndex(idxs[idx]);
        if (obj == null)
        {
          continue; // not visible
        }
        list.add(children.indexOf(obj));
      }
      idxs = new int[list.size()];
      for (int idx = 0; idx < idxs.length; idx++)
      {
        idxs[idx] = list.get(idx);
      }
    }

    // translate children into their mapped version!
    Object[] nodes = source.getChildren();
    // Only children that are present in the filtered set are kept.
    if (nodes != null)
    {
      final ArrayList<Object> list = new ArrayList<Object>();

      for (int idx = 0; idx < nodes.length; idx++)
      {
        final int ref = children.indexOf(nodes[idx]);
        if (ref != -1)
        {
          list.add(nodes[idx]);
        }
      }
      nodes = list.toArray();
    }
    return new TreeModelEvent(source.getSource(), path, idxs, nodes);
  }

  /**
   * Bold when the node is in the filter, plain otherwise. setFont is called only when the weight
   * must change, and deriving keeps the family and size.
   */
  public static void updateFont(final Component ref, final FilterAware node)
  {
    final Font f = ref.getFont();
    if (node.inFilter() && !f.isBold())
    {
      ref.setFont(f.deriveFont(Font.BOLD));
    }

    else if (node.inFilter())
    {
      return;
    }

    else if (f.isBold())
    {
      ref.setFont(f.deriveFont(Font.PLAIN));
    }
  }

  // accessors used by the model listener, the filter listener and the filtered node map
  static TreeModelEvent doTranslateEvent(final FilterableTreeModel model, final TreeModelEvent e)
  {
    return model.translateEvent(e);
  }

  static void doFireTreeNodesChanged(final FilterableTreeModel model, final TreeModelEvent e)
  {
    model.fireTreeNodesChanged(e);
  }

  static void doCheckFilterForStructureChange(final FilterableTreeModel model)
  {
    model.checkFilterForStructureChange();
  }

  static void doFireTreeNodesInserted(final FilterableTreeModel model, final TreeModelEvent e)
  {
    model.fireTreeNodesInserted(e);
  }

  static void doFireTreeNodesRemoved(final FilterableTreeModel model, final TreeModelEvent e)
  {
    model.fireTreeNodesRemoved(e);
  }

  static boolean doMatches(final FilterableTreeModel model, final Object node)
  {
    return model.matches(node);
  }

  static TreeStateNotifier nodeFilterOf(final FilterableTreeModel model)
  {
    return model.m_nodeFilter;
  }
}
