package jalrotor.marketvalue;

import jalrotor.PortfolioType;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;

import jclient.BaseWindow;
import jclient.ClientContext;

import trader.common.AppMode;
import trader.common.Icons;
import trader.common.tag.Tags;

/**
 * The window of the market values: the balances of the account by currency, in a market value
 * table.
 */
public class MarketValueFrame extends BaseWindow {
   private static final String NAME = "MarketValue";

   private final MarketValueTable table;

   public MarketValueFrame(ClientContext context) {
      super(context, NAME, Icons.ACCOUNTS, AppMode.PORTFOLIO);
      setTitle(Tags.MARKET_VALUE.getText());
      table = MarketValueTableFactory.createTable(this, PortfolioType.IB);
      getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
      setSize(new Dimension(640, 320));
   }

   public MarketValueTable getTable() {
      return table;
   }
}
