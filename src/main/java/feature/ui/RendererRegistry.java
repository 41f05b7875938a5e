package feature.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTextField;

/**
 * Input field of an editable renderer. Pressing Enter in the field, while it has the focus, hands
 * the typed text to the registered action listeners.
 */
public class RendererRegistry {
  private final JTextField input;
  private final List<ActionListener> listeners = new CopyOnWriteArrayList<>();

  public RendererRegistry() {
    this(new JTextField());
  }

  public RendererRegistry(JTextField input) {
    this.input = input;
    input.addKeyListener(new EnterKeyListener(this));
  }

  public JTextField getInput() {
    return input;
  }

  public void addActionListener(ActionListener listener) {
    listeners.add(listener);
  }

  public void removeActionListener(ActionListener listener) {
    listeners.remove(listener);
  }

  /** Fires an action whose command is the input's text to every listener. */
  void handleEnter(KeyEvent e) {
    ActionEvent event = new ActionEvent(input, ActionEvent.ACTION_PERFORMED, input.getText(), e.getWhen(), e.getModifiersEx());
    for (ActionListener listener : listeners) {
      listener.actionPerformed(event);
    }
  }

  static JTextField inputOf(RendererRegistry registry) {
    return registry.input;
  }
}
