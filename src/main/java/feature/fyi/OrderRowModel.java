package feature.fyi;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One row of the FYI list: a box showing whether the item was read and its headline. Changing the
 * box sends the new read state.
 */
class OrderRowModel extends JPanel {
   final RowModel owner;
   private final FyiItem item;
   private final JCheckBox checkBox;

   OrderRowModel(RowModel owner, FyiItem item) {
      super(new BorderLayout());
      this.owner = owner;
      this.item = item;
      this.checkBox = new JCheckBox();
      this.checkBox.setSelected(item.isRead());
      this.checkBox.setOpaque(false);
      this.checkBox.addActionListener(new FYISubmitAction(this));
      setOpaque(false);
      add(this.checkBox, BorderLayout.WEST);
      add(new JLabel(item.getHeadline()), BorderLayout.CENTER);
   }

   static FyiItem getItem(OrderRowModel row) {
      return row.item;
   }

   static JCheckBox getCheckBox(OrderRowModel row) {
      return row.checkBox;
   }
}
