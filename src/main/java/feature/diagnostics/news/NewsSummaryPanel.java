/*
 * Read-only scrollable text panel, 10 rows by 80 columns preferred, that shows the summary text
 * from the client settings; refresh reloads that text, and the constructor calls it once.
 */
package feature.diagnostics.news;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jclient.ClientContext;

public class NewsSummaryPanel extends JPanel {
  private final JTextArea textArea = new JTextArea( 10, 80);

  public NewsSummaryPanel() {
    super( new BorderLayout() );
    textArea.setEditable(false);
    this.add( new JScrollPane(textArea) );
    this.refresh();
  }

  public void refresh() {
    textArea.setText( ClientContext.instance().getConfig().getSettings().getSummaryText() );
  }
}
