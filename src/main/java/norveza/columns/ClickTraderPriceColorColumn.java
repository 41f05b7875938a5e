/*
 * Holds a header key and twelve colours: a background and a foreground for each of six kinds of
 * price level. Each colour is read and replaced on its own through its getter and setter, with no
 * link between the levels.
 */
package norveza.columns;

import java.awt.Color;

import ji18n.Language;

/**
 * A price column of the click trader ladder with the colors of its cells: plain prices, and the
 * levels of the ask, the bid, the last trade and the day's high and low.
 */
public class ClickTraderPriceColorColumn {

   /**
    * Looked up through Language on each call to getHeaderText, never cached in the column.
    */
   private final String headerKey;
   /**
    * The colours are written and read without locking; volatile makes a value set on one thread
    * visible to a thread that reads it next.
    */
   private volatile Color priceBackground;
   private volatile Color priceForeground;
   private volatile Color askBackground;
   private volatile Color askForeground;
   private volatile Color bidBackground;
   private volatile Color bidForeground;
   private volatile Color lastBackground;
   private volatile Color lastForeground;
   private volatile Color highBackground;
   private volatile Color highForeground;
   private volatile Color lowBackground;
   private volatile Color lowForeground;

   /** A column whose levels all start in the plain price colors. */
   public ClickTraderPriceColorColumn(String headerKey, Color background, Color foreground) {
      this.headerKey = headerKey;
      // All six backgrounds start as the same Color passed in, and likewise the foregrounds. A
      // later setter replaces only its own field: setAskBackground(red) leaves the bid on the
      // constructor's colour. A null argument becomes the colour of every level.
      priceBackground = askBackground = bidBackground = lastBackground = highBackground = lowBackground = background;
      priceForeground = askForeground = bidForeground = lastForeground = highForeground = lowForeground = foreground;
   }

   public String getHeaderText() {
      return Language.get(headerKey);
   }

   /**
    * Setters store the value as given, null included, with no check or copy.
    */
   public Color getPriceBackground() { return priceBackground; }
   public void setPriceBackground(Color c) { priceBackground = c; }
   public Color getPriceForeground() { return priceForeground; }
   public void setPriceForeground(Color c) { priceForeground = c; }

   public Color getAskBackground() { return askBackground; }
   public void setAskBackground(Color c) { askBackground = c; }
   public Color getAskForeground() { return askForeground; }
   public void setAskForeground(Color c) { askForeground = c; }

   public Color getBidBackground() { return bidBackground; }
   public void setBidBackground(Color c) { bidBackground = c; }
   public Color getBidForeground() { return bidForeground; }
   public void setBidForeground(Color c) { bidForeground = c; }

   public Color getLastBackground() { return lastBackground; }
   public void setLastBackground(Color c) { lastBackground = c; }
   public Color getLastForeground() { return lastForeground; }
   public void setLastForeground(Color c) { lastForeground = c; }

   public Color getHighBackground() { return highBackground; }
   public void setHighBackground(Color c) { highBackground = c; }
   public Color getHighForeground() { return highForeground; }
   public void setHighForeground(Color c) { highForeground = c; }

   /**
    * The low level, like the others, keeps the constructor's colours until its own setter is
    * called.
    */
   public Color getLowBackground() { return lowBackground; }
   public void setLowBackground(Color c) { lowBackground = c; }
   public Color getLowForeground() { return lowForeground; }
   public void setLowForeground(Color c) { lowForeground = c; }
}
