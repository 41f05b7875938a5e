/*
 * Read-only scrollable text panel that shows the detail text from the client settings; refresh
 * reloads that text, and the constructor calls refresh once so the panel is already filled when it
 * is created.
 */
package feature.diagnostics.news;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jclient.ClientContext;

public class NewsDetailPanel extends JPanel {
  private final JTextArea textArea = new JTextArea(0, 0);

  public NewsDetailPanel() {
    super(new BorderLayout());
    textArea.setEditable(false);
    this.add(new JScrollPane(textArea));
    this.refresh();
  }

  public void refresh() {
    textArea.setText(ClientContext.instance().getConfig().getSettings().getDetailText());
  }
}
