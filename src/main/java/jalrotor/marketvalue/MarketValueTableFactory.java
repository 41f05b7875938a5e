package jalrotor.marketvalue;

import belvalio.IContentProvider;

import jalrotor.PortfolioType;
import jalrotor.def.AccountSpec;

import jclient.ClientContext;

/**
 * Makes market value tables: the default column layout, a model over it and the table that shows
 * the balances of one portfolio type.
 */
public final class MarketValueTableFactory {

   /** The server feature the insured deposit column (column 33) needs. */
   public static final String CAPABILITY = "insuredDeposit";

   /**
    * The insured deposit filter: whether a balance carries an insured deposit (column 33). The
    * session's filter registry and table settings switch the insured deposit view on by it.
    */
   public static final java.util.function.Function<jalrotor.AccountBalance, Boolean> tableFunction =
         balance -> balance != null && jutils.StringUtils.hasValue(balance.getField(33));

   private static MarketValueSummaryLayout summaryLayout;

   private MarketValueTableFactory() {
   }

   /** The columns of the account summary's market value section, made on first use: the account and its net liquidation. */
   public static synchronized MarketValueSummaryLayout summaryLayout() {
      if (summaryLayout == null) {
         summaryLayout = new MarketValueSummaryLayout();
         summaryLayout.add(new jalrotor.summary.SummaryColumn("Account"));
         summaryLayout.add(new jalrotor.summary.SummaryColumn("NetLiquidation"));
      }
      return summaryLayout;
   }

   /** A table of the portfolio type's balances, with the default columns, for the provider's window. */
   public static MarketValueTable createTable(IContentProvider provider, PortfolioType portfolioType) {
      MarketValueLayout layout = PercentLookupImpl.createDefault();
      PortfolioTableModel model = new PortfolioTableModel(layout.createColumnLayout());
      HiddenMarketValueColumns hidden = new HiddenMarketValueColumns();
      hidden.initLists();
      return new MarketValueTable(provider, model, layout, hidden, accountNumbers(), portfolioType);
   }

   /** The account the session shows, as the column chooser names it; empty without a session. */
   private static String accountNumbers() {
      if (!ClientContext.hasInstance()) {
         return "";
      }
      AccountSpec account = ClientContext.getInstance().getAccountSettings().getAccount();
      return account == null || account.getAccountId() == null ? "" : account.getAccountId();
   }
}
