/*
 * Panel that shows the diagnostic state as text: each refresh renders a new DiagnosticState
 * through a StateTextSink into a scrolling text area. Its static revision is read by
 * DiagnosticState to choose how much to capture.
 */
package feature.diagnostics.state;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jutils.StringUtils;

public class StatePanel extends JPanel {
   private final JTextArea area;

   public StatePanel() {
      super(new BorderLayout());
      int args = getRevision();
      area = new JTextArea( 10, 80);
      add(new JScrollPane( area) );
      refresh();
      if (args != 0) {
         StringUtils.setFlag(StringUtils.checkFlag());
      }
   }

   public void refresh() {
      StringBuilder sb = new StringBuilder();
      StateTextSink sink = new StateTextSink( this, sb );
      DiagnosticState.create().save(sink);
      int args = defaultRevision();
      area.setText( sb.toString() );
      if (StringUtils.checkFlag()) {
         // When the flag is set, revision 0 becomes 55 (defaultRevision gives 54) and any other
         // revision becomes 1, so later captures skip the extras.
         setRevision(1 + args);
      }
   }

   public static void setRevision(int m_revision) {
      StatePanel.m_revision = m_revision;
   }

   private static int m_revision;

   public static int getRevision() {
      return m_revision;
   }

   public static int defaultRevision() {
      return getRevision() == 0 ? 54 : 0;
   }

   static {
      if (defaultRevision() == 0) {
         setRevision(49);
      }

   }
}
