/*
 * Diagnostic panel for the scanner subscriptions tree: it builds the root and model, installs the
 * model and posts a ScannerRefreshTask to the Swing event thread. It also holds the static args
 * array that ScannerSubscriptions.reload reads and may replace.
 */
package feature.diagnostics.scanner;

import feature.diagnostics.DiagnosticPanel;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import jutils.StringUtils;

public class ScannerTreeView extends DiagnosticPanel {
   private final ScannerSubscriptions  m_subscriptions;
   private final DefaultTreeModel      m_model;
   
   static {
      if (getArgs() != null) {
         setArgs(new String[1]);
      }
   }

   public ScannerTreeView() {
      String[] args = getArgs();
      m_subscriptions = new ScannerSubscriptions( null);
      m_model = new DefaultTreeModel(m_subscriptions);
      setTreeModel(m_model);
      scheduleRefresh();
      if (args != null) {
         StringUtils.setFlag(StringUtils.currentFlag());
      }
   }

   public void scheduleRefresh() {
      SwingUtilities.invokeLater(new ScannerRefreshTask(this));
   }

   static ScannerSubscriptions rootOf( ScannerTreeView view) {
      return view.m_subscriptions;
   }

   static DefaultTreeModel modelOf( ScannerTreeView view) {
      return view.m_model;
   }

   public static void setArgs(String[] m_args) {
      ScannerTreeView.m_args = m_args;
   }

   private static String[] m_args;

   public static String[] getArgs() {
      return m_args;
   }
   
}
