package veldaren.wintab;

import java.awt.FlowLayout;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import belvalio.SingleSelectionSetting;

/**
 * Radio buttons choosing one of a setting's options (e.g. the volatility type). A choice is stored
 * in the setting and told to the event listeners as the handler's selection changed event.
 */
public class TypeSelectorPanel extends JPanel {

   private final TabletRegistry events;
   private final SingleSelectionSetting setting;
   private final SelectionEventSource handler;
   private final String key;
   private final ButtonGroup group = new ButtonGroup();

   protected TypeSelectorPanel(TabletRegistry events, SingleSelectionSetting setting, SelectionEventSource handler, String key) {
      super(new FlowLayout(FlowLayout.LEFT, 4, 0));
      this.events = events;
      this.setting = setting;
      this.handler = handler;
      this.key = key;
      setOpaque(false);
      rebuild();
   }

   /** A selector of the setting's options; the key names the selection where it is saved. */
   public static TypeSelectorPanel create(TabletRegistry events, SingleSelectionSetting setting, SelectionEventSource handler, String key) {
      return new TypeSelectorPanel(events, setting, handler, key);
   }

   public String getKey() {
      return key;
   }

   /** Follows an event: a refreshed setting rebuilds the buttons, a hide event hides the panel. */
   public void bind(WintabEvent event) {
      if (event == null) {
         return;
      }
      if (Objects.equals(event, handler.getHideEvent())) {
         setVisible(false);
      } else if (Objects.equals(event, handler.getRefreshedEvent())) {
         rebuild();
         setVisible(true);
      } else if (Objects.equals(event, handler.getSelectionChangedEvent())) {
         select(setting.getSelectedValue());
      }
   }

   private void rebuild() {
      removeAll();
      for (javax.swing.AbstractButton b : java.util.Collections.list(group.getElements())) {
         group.remove(b);
      }
      for (String option : setting.getOptions()) {
         JRadioButton button = new JRadioButton(option);
         button.setOpaque(false);
         button.setFocusable(false);
         button.setSelected(option.equals(setting.getSelectedValue()));
         button.addActionListener(e -> choose(option));
         group.add(button);
         add(button);
      }
      revalidate();
      repaint();
   }

   private void select(String option) {
      for (java.awt.Component c : getComponents()) {
         if (c instanceof JRadioButton) {
            ((JRadioButton) c).setSelected(((JRadioButton) c).getText().equals(option));
         }
      }
   }

   private void choose(String option) {
      if (Objects.equals(option, setting.getSelectedValue())) {
         return;
      }
      setting.setSelectedValue(option);
      if (events instanceof Publisher) {
         ((Publisher) events).publish(handler.getSelectionChangedEvent());
      }
   }

   /** An event registry that passes an event on to its listeners. */
   public interface Publisher {
      void publish(WintabEvent event);
   }
}
