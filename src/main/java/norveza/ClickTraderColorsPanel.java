/*
 * Builds a settings panel of color swatch rows that starts from the click trader columns' current
 * colors and writes the edited colors back on apply. The constructor reads the size, price and P&L
 * columns from the config and creates nine ColorSwatchPanel rows from their colors, stacked in a
 * one-column grid. apply copies each row's background and foreground into the column objects taken
 * from the config at construction. One price row and five sub-rows (Ask, Bid, Last, High, Low)
 * start from the left price column only, but apply writes them to both price columns, so both end
 * up with the same price colors.
 */
package norveza;

import feature.configure.data_holders.SettingsPanel;
import feature.configure.data_holders.layout.ColorSwatchPanel;

import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norveza.columns.ClickTraderPLColumn;
import norveza.columns.ClickTraderPriceColorColumn;
import norveza.columns.ClickTraderSizeColumn;

import ji18n.Language;

import trader.common.ComponentUtils;

public class ClickTraderColorsPanel extends JPanel {
   private final ColorSwatchPanel leftSizeRow;
   private final ColorSwatchPanel rightSizeRow;
   /**
    * Column objects taken from the config in the constructor; apply calls their setters with the
    * edited colors.
    */
   private final ClickTraderSizeColumn leftSizeColumn;
   private final ClickTraderSizeColumn rightSizeColumn;
   /**
    * Only the left price column supplies the starting colors of the price rows; the right one is
    * only written to.
    */
   private final ClickTraderPriceColorColumn leftPriceColumn;
   private final ClickTraderPriceColorColumn rightPriceColumn;
   private final ClickTraderPLColumn plColumn;
   /**
    * One shared set of price rows serves both price columns.
    */
   private final ColorSwatchPanel priceRow;
   private final ColorSwatchPanel askRow;
   private final ColorSwatchPanel bidRow;
   private final ColorSwatchPanel lastRow;
   private final ColorSwatchPanel highRow;
   private final ColorSwatchPanel lowRow;
   private final ColorSwatchPanel plRow;

   public ClickTraderColorsPanel(ClickTraderConfig config) {
      this.leftSizeColumn = config.getColumns().getLeftSize();
      this.rightSizeColumn = config.getColumns().getRightSize();
      this.leftPriceColumn = config.getColumns().getLeftPrice();
      this.rightPriceColumn = config.getColumns().getRightPrice();
      this.plColumn = config.getColumns().getPl();
      this.setBorder(ComponentUtils.titledBorder("Default_Colors"));
      // The right size row is added to the grid before the left one, so it appears first.
      this.rightSizeRow = new ColorSwatchPanel(this.rightSizeColumn.getHeaderText(), this.rightSizeColumn.getBackground(), this.rightSizeColumn.getForeground(), true, true);
      this.leftSizeRow = new ColorSwatchPanel(this.leftSizeColumn.getHeaderText(), this.leftSizeColumn.getBackground(), this.leftSizeColumn.getForeground(), true, true);
      this.priceRow = new ColorSwatchPanel(this.leftPriceColumn.getHeaderText(), this.leftPriceColumn.getPriceBackground(), this.leftPriceColumn.getPriceForeground(), true, true);
      // The eight leading spaces indent the Ask to Low labels under the price row, so they read as
      // sub-entries of the price column.
      this.askRow = new ColorSwatchPanel("        " + Language.get("Ask"), this.leftPriceColumn.getAskBackground(), this.leftPriceColumn.getAskForeground(), true, true);
      this.bidRow = new ColorSwatchPanel("        " + Language.get("Bid"), this.leftPriceColumn.getBidBackground(), this.leftPriceColumn.getBidForeground(), true, true);
      this.lastRow = new ColorSwatchPanel("        " + Language.get("Last"), this.leftPriceColumn.getLastBackground(), this.leftPriceColumn.getLastForeground(), true, true);
      this.highRow = new ColorSwatchPanel("        " + Language.get("High"), this.leftPriceColumn.getHighBackground(), this.leftPriceColumn.getHighForeground(), true, true);
      this.lowRow = new ColorSwatchPanel("        " + Language.get("Low"), this.leftPriceColumn.getLowBackground(), this.leftPriceColumn.getLowForeground(), true, true);
      this.plRow = new ColorSwatchPanel(this.plColumn.getHeaderText(), this.plColumn.getBackground(), this.plColumn.getForeground(), true, true);
      // GridLayout(0, 1, 5, 5) means as many rows as components are added, a single column, and 5
      // pixel gaps.
      JPanel panel = new SettingsPanel(new GridLayout(0, 1, 5, 5));
      panel.add(this.rightSizeRow);
      panel.add(this.leftSizeRow);
      panel.add(this.priceRow);
      panel.add(this.askRow);
      panel.add(this.bidRow);
      panel.add(this.lastRow);
      panel.add(this.highRow);
      panel.add(this.lowRow);
      panel.add(this.plRow);
      // BoxLayout axis 1 is Y_AXIS; the vertical glue below the grid takes any extra height, so
      // the rows stay at the top.
      this.setLayout(new BoxLayout(this, 1));
      this.add(panel);
      this.add(Box.createVerticalGlue());
   }

   /**
    * Takes no snapshot: it reads whatever each swatch row holds at the time of the call.
    */
   public void apply() {
      this.leftSizeColumn.setBackground(this.leftSizeRow.getBackgroundColor());
      this.leftSizeColumn.setForeground(this.leftSizeRow.getForegroundColor());
      this.rightSizeColumn.setBackground(this.rightSizeRow.getBackgroundColor());
      this.rightSizeColumn.setForeground(this.rightSizeRow.getForegroundColor());
      this.plColumn.setBackground(this.plRow.getBackgroundColor());
      this.plColumn.setForeground(this.plRow.getForegroundColor());
      // The same row colors go to both price columns through the helper below.
      this.applyPriceColors(this.leftPriceColumn);
      this.applyPriceColors(this.rightPriceColumn);
   }

   private void applyPriceColors(ClickTraderPriceColorColumn column) {
      column.setPriceBackground(this.priceRow.getBackgroundColor());
      column.setAskBackground(this.askRow.getBackgroundColor());
      column.setBidBackground(this.bidRow.getBackgroundColor());
      column.setLastBackground(this.lastRow.getBackgroundColor());
      column.setHighBackground(this.highRow.getBackgroundColor());
      column.setLowBackground(this.lowRow.getBackgroundColor());
      column.setPriceForeground(this.priceRow.getForegroundColor());
      column.setAskForeground(this.askRow.getForegroundColor());
      column.setBidForeground(this.bidRow.getForegroundColor());
      column.setLastForeground(this.lastRow.getForegroundColor());
      column.setHighForeground(this.highRow.getForegroundColor());
      column.setLowForeground(this.lowRow.getForegroundColor());
   }
}
