/*
 * Diagnostics panel whose tree is rooted at a NewswirePanelsNode wrapped in a DefaultTreeModel.
 * Refreshing is posted to the Swing event dispatch thread through a NewsTreeRefresher, and the
 * package-level static accessors expose this panel's private root node and tree model. sortKey
 * supplies the symbol name used both to order and to label contract nodes.
 */
package feature.diagnostics.news;

import feature.diagnostics.DiagnosticPanel;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import jclient.Contract2;

import jutils.StringUtils;

/** diagnostics panel showing the newswire panels and their contracts */
public class NewsTreeModel extends DiagnosticPanel {
  private NewswirePanelsNode rootNode; // for news by panel
  private DefaultTreeModel treeModel; // tree model over the root node
  /**
   * Shared flag array read by the news nodes; only whether it is null is checked, and the static
   * block and every shown setter keep it non-null.
   */
  private static StringUtils[] flags;
  static {
    if (NewsTreeModel.getFlags() == null) {
      NewsTreeModel.setFlags(new StringUtils[5]);
    }
  }

  public NewsTreeModel() {
    rootNode = new NewswirePanelsNode();
    treeModel = new DefaultTreeModel(rootNode);
    setTreeModel( treeModel);
    refresh();
  }

  // on dispatch thread
  public void refresh() {
    // invokeLater returns at once, so the tree is only filled after the constructor finishes, on
    // the dispatch thread.
    SwingUtilities.invokeLater(new NewsTreeRefresher( this) );
  }

  private static String symbolName(Contract2 contract) {
    return contract.getSymbolName();
  }

  static NewswirePanelsNode getRootNode(NewsTreeModel owner) {
    return owner.rootNode;
  }

  static DefaultTreeModel getTreeModel(NewsTreeModel owner) {
    return owner.treeModel;
  }

  static String sortKey(Contract2 contract) {
    return symbolName(contract);
  }
  public static void setFlags(StringUtils[] flags) {
    NewsTreeModel.flags = flags;
  }

  public static StringUtils[] getFlags() {
    return flags;
  }
}
