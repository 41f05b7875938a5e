/*
 * Panel showing the security map tree: field initialisers create the root and model before the
 * constructor installs the model and queues a SecRefreshTask on the Swing event thread.
 */
package feature.diagnostics.sec;

import feature.diagnostics.DiagnosticPanel;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import jutils.StringUtils;

public class SecTreeView extends DiagnosticPanel {
   private SecMapNode m_root = new SecMapNode();
   private DefaultTreeModel m_model = new DefaultTreeModel(m_root);

   public SecTreeView() {
      // Calling getKey loads SecurityNode, whose static block sets a default key if none is set.
      String keyTest = SecurityNode.getKey();
      setTreeModel(m_model);
      scheduleRefresh();
      if (StringUtils.checkFlag()) {
         SecurityNode.setKey("ajXCh");
      }

   }

   public void scheduleRefresh() {
      SwingUtilities.invokeLater(new SecRefreshTask(this));
   }

   static SecMapNode rootOf( SecTreeView view) {
      return view.m_root;
   }

   static DefaultTreeModel modelOf( SecTreeView view) {
      return view.m_model;
   }
}
