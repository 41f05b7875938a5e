/*
 * Rebuilds a scanner diagnostics tree root with one child per visible scan subscription, labelled
 * by the subscriber's key and config title. The shared args array kept by ScannerTreeView decides
 * how far the loop runs, and reload may replace that array.
 */
package feature.diagnostics.scanner;

import feature.diagnostics.DiagnosticNode2;

import java.util.HashSet;

import javax.swing.tree.TreeNode;

import jclient.ClientContext;

import jutils.StringUtils;

import scanner.ScanConfig;
import scanner.ScanSubscriber;

import trader.common.ValidationException;

public class ScannerSubscriptions extends DiagnosticNode2<ScannerSubscriptionNode> {

   public ScannerSubscriptions( TreeNode parent) {
      super( parent);
   }

   public void reload() {
      String[] args = ScannerTreeView.getArgs();
      children.clear();
      // The HashSet copy keeps each equal subscriber once, in no fixed order; when args is
      // non-null the loop stops after the first one.
      for (ScanSubscriber s : new HashSet<ScanSubscriber>( ClientContext.instance().getScanParametersProvider().values() ) ) {
         ScanConfig config = s.getConfig();
         if (args != null || config != null) {
            if (args == null) {
               config = s.getConfig();
            }
            if (!config.isHidden()) {
               try {
                  children.add( new ScannerSubscriptionNode( this, s.getKey(), config.getTitle()) );
               }
               catch( ValidationException ex) {
                  // A node that fails to build is reported on its subscriber and left out, and the
                  // loop goes on.
                  s.showError(ex.getMessage() );
               }
            }
         }
         if (args != null) {
            break;
         }
      }
      if (StringUtils.checkFlag()) {
         ScannerTreeView.setArgs(new String[2]);
      }
   }

   @Override public String toString() {
      return "Scanner subscriptions";
   }
}
