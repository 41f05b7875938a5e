package feature.spreadscanner.filter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog around a filter editor: OK closes it and then runs the task that applies the
 * edited values, Cancel only closes it.
 */
class FilterDialog extends JDialog {

   FilterDialog(Window owner, String title, JComponent editor, Runnable onOk) {
      super(owner, title, ModalityType.APPLICATION_MODAL);
      JButton ok = new JButton("OK");
      JButton cancel = new JButton("Cancel");
      ok.addActionListener(new DisposeAndRunAction(this, onOk));
      cancel.addActionListener(e -> dispose());

      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
      buttons.add(ok);
      buttons.add(cancel);
      JPanel content = new JPanel(new BorderLayout(5, 5));
      content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
      content.add(editor, BorderLayout.CENTER);
      content.add(buttons, BorderLayout.SOUTH);
      setContentPane(content);
      getRootPane().setDefaultButton(ok);
      pack();
      setLocationRelativeTo(owner);
   }
}
