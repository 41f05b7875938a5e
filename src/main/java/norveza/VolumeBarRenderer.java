/*
 * Table cell renderer that draws a horizontal volume bar for each price row, with a shared
 * INSTANCE. updateBar sets the bar's value and color from the row contract's volume profile before
 * rendering. getTableCellRendererComponent then has the table model, as a CellContext, prepare
 * this same panel and applies focus styling. The bar background comes from the right price
 * column's price foreground, read once at construction.
 */
package norveza;

import solleza.settings.TimePeriod;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import norveza.columns.renders.RenderUtils;

import jclient.AppContext;
import jclient.Contract2;
import jclient.VolumeProfile;

import jtable.basic.CellContext;

public class VolumeBarRenderer extends JPanel implements TableCellRenderer {
   public static final VolumeBarRenderer INSTANCE = new VolumeBarRenderer();
   private final JProgressBar progressBar;
   private static final int MAX_PROGRESS = 1000;
   private static final double FILL_RATIO = 0.8;
   private final Color defaultForeground;

   public VolumeBarRenderer() {
      this.progressBar = new JProgressBar();
      this.setLayout(new BorderLayout());
      this.progressBar.setMaximum(1000);
      this.progressBar.setBorder(null);
      this.progressBar.setBorderPainted(false);
      this.setOpaque(false);
      // Reads the current session's click trader config when constructed, including for INSTANCE
      // at class initialization, so the app context must be available by then.
      Color background = AppContext.current().getSession().getUser().getClickTraderConfig().getColumns().getRightPrice().getPriceForeground();
      this.progressBar.setBackground(background);
      this.defaultForeground = this.progressBar.getForeground();
      this.add(this.progressBar, "Center");
   }

   public void updateBar(ClickTraderContext2 state, ClickTraderRow row, List<Double> maxItem, Color color) {
      int[] flags = ClickTrader.stateFlags();
      Contract2 contract = row.getContract();
      TimePeriod period = ClickTrader.DEFAULT_PERIOD;
      boolean realtime = state.getSettings().isRealtime();
      // With non-null flags, the realtime setting is passed inverted.
      VolumeProfile volumeData = contract.getVolumeData(period, flags != null ? !realtime : realtime, state.getAccountKey());
      double value = (double)0.0F;
      if (!volumeData.isEmpty() || flags == null) {
         // Scales so that the largest volume fills 80% of the 1000-step bar: volume 50 with a
         // maximum of 200 gives 50 × 0.8 × 1000 / 200 = 200. With flags, an empty profile leaves
         // the value at 0.
         value = volumeData.getVolume(row.getQuantity()) * 0.8 * 1000.0 / volumeData.getMaxVolume(maxItem);
      }

      this.progressBar.setValue((int)value);
      // With flags, a null color falls back to the bar's original foreground; with null flags, the
      // color is used even when null.
      this.progressBar.setForeground(flags != null ? (color != null?color:this.defaultForeground) : color);
      this.invalidate();
   }

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      // The single panel is returned for every cell, so it is fully reconfigured on each call; the
      // table model must implement CellContext, or the cast fails.
      synchronized(table.getTreeLock()) {
         this.setBorder(null);
         ((CellContext)table.getModel()).prepare(table, this, row, table.convertColumnIndexToModel(column), isSelected, hasFocus);
         RenderUtils.applyFocus(this, hasFocus);
         return this;
      }
   }
}
