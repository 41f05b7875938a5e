package feature.spreadscanner;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.OrderRow;

import scanner.ScannerRow;

/**
 * The page of rows a spread scanner table shows. It follows the row selected in the table and
 * keeps the background colour given to each row; rows without one are drawn in the page colour.
 */
public class AnchorComponent extends BlotterComponent {
   /** Background of rows that were given no colour of their own. */
   public static final Color DEFAULT_ROW_COLOR = Color.BLACK;

   private final Map<String, Color> rowColors = new HashMap<>();
   private int selectedIndex = -1;
   private final ListSelectionListener selectionListener = event -> {
      // Only the settled selection counts, not the steps of a drag.
      if (!event.getValueIsAdjusting() && event.getSource() instanceof ListSelectionModel) {
         selectedIndex = ((ListSelectionModel) event.getSource()).getMinSelectionIndex();
      }
   };

   public AnchorComponent(String pageName) {
      super(pageName);
   }

   /** The listener the scanner tables add to their selection models. */
   public ListSelectionListener getSelectionListener() {
      return selectionListener;
   }

   /** Index of the selected row; -1 while none is selected. */
   public int getSelectedIndex() {
      return selectedIndex;
   }

   /** The selected row, or null while none is selected. */
   public OrderRow getSelectedRow() {
      int index = selectedIndex;
      return index >= 0 && index < getRowCount() ? getRowAt(index) : null;
   }

   /** The background of the row: the colour it was given, or DEFAULT_ROW_COLOR. */
   public Color getRowColor(ScannerRow row) {
      Color color = row == null ? null : rowColors.get(keyOf(row.getContract()));
      return color != null ? color : DEFAULT_ROW_COLOR;
   }

   /** Gives the row its own background; null takes the colour back. */
   public void setRowColor(ScannerRow row, Color color) {
      String key = keyOf(row.getContract());
      if (color == null) {
         rowColors.remove(key);
      } else {
         rowColors.put(key, color);
      }
   }

   private static String keyOf(Contract2 contract) {
      return contract == null ? "" : contract.getKey();
   }
}
