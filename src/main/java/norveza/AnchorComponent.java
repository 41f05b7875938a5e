package norveza;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * A list of the click trader's actions anchored under one of its controls: pressing an item runs
 * its action.
 */
public class AnchorComponent extends JPanel {

   private final List<Action> items = new ArrayList<>();
   private final DefaultListModel<String> names = new DefaultListModel<>();
   private final JList<String> list = new JList<>(names);

   public AnchorComponent() {
      super(new BorderLayout());
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      list.addMouseListener(new ClickTraderListMouseListener(this));
      add(new JScrollPane(list), BorderLayout.CENTER);
   }

   /** Shows the actions as the list's items, replacing the previous ones. */
   public void setItems(List<? extends Action> actions) {
      items.clear();
      names.clear();
      if (actions != null) {
         for (Action a : actions) {
            items.add(a);
            Object name = a.getValue(Action.NAME);
            names.addElement(name != null ? name.toString() : "");
         }
      }
   }

   static JList<String> getList(AnchorComponent anchor) {
      return anchor.list;
   }

   static List<Action> getItems(AnchorComponent anchor) {
      return Collections.unmodifiableList(anchor.items);
   }

   /** Runs the action of the pressed item when it is enabled, and selects the item. */
   static void itemPressed(AnchorComponent anchor, int index, MouseEvent e) {
      if (index < 0 || index >= anchor.items.size()) {
         return;
      }
      anchor.list.setSelectedIndex(index);
      Action action = anchor.items.get(index);
      if (action.isEnabled()) {
         Object name = action.getValue(Action.ACTION_COMMAND_KEY);
         action.actionPerformed(new ActionEvent(anchor.list, ActionEvent.ACTION_PERFORMED,
               name != null ? name.toString() : anchor.names.get(index), e.getWhen(), e.getModifiersEx()));
      }
   }
}
