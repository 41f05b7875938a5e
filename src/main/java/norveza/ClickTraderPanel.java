package norveza;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import ji18n.Language;

/**
 * The click trader's content: a bar with the armed check box above the trading component. In
 * armed mode a single click transmits; arming asks the user first, see ArmedModeListener.
 */
public class ClickTraderPanel extends JPanel {
   /** Property fired when armed mode is switched on or off. */
   public static final String ARMED_PROPERTY = "armed";

   private final JCheckBox armedCheckBox = new JCheckBox(Language.get("Armed"));
   private final JPanel topBar = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
   private final PropertyChangeSupport armedSupport = new PropertyChangeSupport(this);
   private boolean armed;
   private JComponent content;

   public ClickTraderPanel() {
      super(new BorderLayout());
      armedCheckBox.setOpaque(false);
      // Swing calls the listener added last first: the confirmation runs before the state is
      // read, so a declined arming never reaches the armed listeners.
      armedCheckBox.addActionListener(e -> updateArmed());
      armedCheckBox.addActionListener(new ArmedModeListener(this));
      topBar.add(armedCheckBox);
      add(topBar, BorderLayout.NORTH);
   }

   /** Shows the component in the middle, replacing the previous one. */
   public void setContent(JComponent component) {
      if (content != null) {
         remove(content);
      }
      content = component;
      if (component != null) {
         add(component, BorderLayout.CENTER);
      }
      revalidate();
      repaint();
   }

   public JComponent getContent() {
      return content;
   }

   public boolean isArmed() {
      return armed;
   }

   /** Switches armed mode without asking, e.g. when restoring saved settings. */
   public void setArmed(boolean armed) {
      armedCheckBox.setSelected(armed);
      updateArmed();
   }

   public void addArmedListener(PropertyChangeListener listener) {
      armedSupport.addPropertyChangeListener(ARMED_PROPERTY, listener);
   }

   public void removeArmedListener(PropertyChangeListener listener) {
      armedSupport.removePropertyChangeListener(ARMED_PROPERTY, listener);
   }

   private void updateArmed() {
      boolean old = armed;
      armed = armedCheckBox.isSelected();
      armedSupport.firePropertyChange(ARMED_PROPERTY, old, armed);
   }

   static JCheckBox getArmedCheckBox(ClickTraderPanel panel) {
      return panel.armedCheckBox;
   }
}
