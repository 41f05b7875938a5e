/*
 * Holds a row's text, an optional id and a map of button labels to listeners, and builds a Swing
 * row from them on request. createComponent reads the id and actions when it is called, so set
 * them first; later changes reach only rows built after them.
 */
package jutils;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One row of an {@link ItemListPanel}: a text and a button for each action (labelled with the
 * action's key).
 */
public class ListItem {
  private final ItemListPanel owner;
  private final String text;
  private String id;
  /**
   * The LinkedHashMap keeps the buttons in the order they were put in.
   */
  private final Map<String, ActionListener> actions = new LinkedHashMap<>();

  public ListItem(ItemListPanel owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getText() {
    return text;
  }

  public void setActionListeners(Map<String, ActionListener> listeners) {
    actions.clear();
    if (listeners != null) {
      actions.putAll(listeners);
    }
  }

  /** The row's component on the background. */
  public JComponent createComponent(Color background) {
    JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
    row.setBackground(background);
    row.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
    JLabel label = new JLabel(text);
    // Rows take the owning panel's font.
    label.setFont(owner.getFont());
    row.add(label);
    for (Map.Entry<String, ActionListener> e : actions.entrySet()) {
      JButton b = new JButton(e.getKey());
      // With an id set, every button of the row sends the id as its command, so listeners learn
      // the row rather than the label.
      b.setActionCommand(id == null ? e.getKey() : id);
      b.addActionListener(e.getValue());
      row.add(b);
    }
    return row;
  }
}
