package norveza;

import java.awt.Color;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ji18n.Language;

import norveza.columns.ClickTraderPLColumn;
import norveza.columns.ClickTraderPriceColorColumn;
import norveza.columns.ClickTraderSizeColumn;

/**
 * The user's click trader configuration: the ladder's columns and the colors they are drawn in.
 * open() lets the user edit the colors.
 */
public class ClickTraderConfig {

   /** The ladder's columns: bid sizes on the left, ask sizes on the right, the prices, and P&L. */
   public static class Columns {
      private final ClickTraderSizeColumn leftSize = new ClickTraderSizeColumn("Bid_Size", new Color(0xD6E4FF), Color.BLACK);
      private final ClickTraderSizeColumn rightSize = new ClickTraderSizeColumn("Ask_Size", new Color(0xFFD6D6), Color.BLACK);
      private final ClickTraderPriceColorColumn leftPrice = newPriceColumn();
      private final ClickTraderPriceColorColumn rightPrice = newPriceColumn();
      private final ClickTraderPLColumn pl = new ClickTraderPLColumn("P&L", Color.WHITE, Color.DARK_GRAY);

      private static ClickTraderPriceColorColumn newPriceColumn() {
         ClickTraderPriceColorColumn c = new ClickTraderPriceColorColumn("Price", Color.WHITE, Color.BLACK);
         c.setAskBackground(new Color(0xFFB0B0));
         c.setBidBackground(new Color(0xB0C8FF));
         c.setLastBackground(new Color(0xFFF0A0));
         c.setHighForeground(new Color(0x007000));
         c.setLowForeground(new Color(0xA00000));
         return c;
      }

      public ClickTraderSizeColumn getLeftSize() {
         return leftSize;
      }

      public ClickTraderSizeColumn getRightSize() {
         return rightSize;
      }

      public ClickTraderPriceColorColumn getLeftPrice() {
         return leftPrice;
      }

      public ClickTraderPriceColorColumn getRightPrice() {
         return rightPrice;
      }

      public ClickTraderPLColumn getPl() {
         return pl;
      }
   }

   private static final ClickTraderConfig INSTANCE = new ClickTraderConfig();

   private final Columns columns = new Columns();

   /** The configuration the click trading windows use. */
   public static ClickTraderConfig getInstance() {
      return INSTANCE;
   }

   public Columns getColumns() {
      return columns;
   }

   /** Shows the colors of the configuration for editing; OK applies them to the columns. */
   public static void open() {
      if (!SwingUtilities.isEventDispatchThread()) {
         SwingUtilities.invokeLater(ClickTraderConfig::open);
         return;
      }
      ClickTraderColorsPanel panel = new ClickTraderColorsPanel(INSTANCE);
      int answer = JOptionPane.showConfirmDialog(null, panel, Language.get("Configure"), JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.PLAIN_MESSAGE);
      if (answer == JOptionPane.OK_OPTION) {
         panel.apply();
      }
   }
}
