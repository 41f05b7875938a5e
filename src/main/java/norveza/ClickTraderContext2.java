package norveza;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import jclient.Contract2;
import jclient.InstrumentState;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;
import jtable.basic.RowCollection;

/**
 * The model of a click trader ladder: one row per price level around the current price, filled
 * from the quotes of the pane's contract. The market data listeners feed it through updateQuote.
 */
public class ClickTraderContext2 extends CellContext<ClickTraderRow> {

   /** Receives the quotes the model takes in. */
   public interface QuoteListener {
      void quoteUpdated(Contract2 contract, InstrumentState state, boolean active);
   }

   /** Told when the ladder is clicked. */
   public interface ClickListener {
      void onClick();
   }

   /** Whether the delayed data notice of the pane was shown. */
   public static class DisplaySettings {
      private volatile boolean displayed;

      public boolean isDisplayed() {
         return displayed;
      }

      public void setDisplayed(boolean displayed) {
         this.displayed = displayed;
      }
   }

   /** Whether the pane takes part in trading; a disabled pane shows data only. */
   public static class PanelSettings {
      private volatile boolean enabled = true;

      public boolean isEnabled() {
         return enabled;
      }

      public void setEnabled(boolean enabled) {
         this.enabled = enabled;
      }
   }

   /** Levels shown above and below the center price. */
   private static final int DEFAULT_LEVELS = 20;

   private final PaneState paneState;
   private final DisplaySettings displaySettings = new DisplaySettings();
   private final PanelSettings panelSettings = new PanelSettings();
   private final List<QuoteListener> quoteListeners = new CopyOnWriteArrayList<>();
   private final List<ClickListener> clickListeners = new CopyOnWriteArrayList<>();
   private final ClickListener clickDispatcher = () -> {
      for (ClickListener l : clickListeners) {
         l.onClick();
      }
   };
   private volatile boolean active = true;
   private volatile boolean pending;
   private volatile boolean autoRecenter = true;
   private volatile InstrumentState lastState;
   private int levels = DEFAULT_LEVELS;
   private volatile String accountKey = "";
   /** The day volume of the last quote, to find the volume each update adds. */
   private long lastVolume = -1;

   /** The working state of the ladder's header: the active component and the edited column. */
   private final SelectionManagerModel selectionManager = new SelectionManagerModel(this);

   public SelectionManagerModel getSelectionManager() {
      return selectionManager;
   }

   public ClickTraderContext2(PaneState paneState, ColumnLayout2 columns) {
      super(columns);
      this.paneState = paneState;
   }

   /** The pane's settings. */
   public ClickTraderSettings getSettings() {
      return paneState.getSettings();
   }

   /** The account whose market data the ladder shows; empty for the session's. */
   public String getAccountKey() {
      return accountKey;
   }

   public void setAccountKey(String accountKey) {
      this.accountKey = accountKey != null ? accountKey : "";
   }

   /** The state of the pane the ladder belongs to. */
   public PaneState getContext() {
      return paneState;
   }

   public String getSymbolKey() {
      return paneState.getContract().getKey();
   }

   /** The last quote state taken in; null before the first update. */
   public InstrumentState getLastState() {
      return lastState;
   }

   public boolean isAutoRecenter() {
      return autoRecenter;
   }

   /** Whether the ladder moves to keep the last price in its middle. */
   public void setAutoRecenter(boolean autoRecenter) {
      this.autoRecenter = autoRecenter;
   }

   public void setActive(boolean active) {
      this.active = active;
   }

   /** Set while the pane is being set up again and its rows are not final. */
   public void setPending(boolean pending) {
      this.pending = pending;
   }

   public void addQuoteListener(QuoteListener listener) {
      quoteListeners.add(listener);
   }

   public void removeQuoteListener(QuoteListener listener) {
      quoteListeners.remove(listener);
   }

   public void addClickListener(ClickListener listener) {
      clickListeners.add(listener);
   }

   public void removeClickListener(ClickListener listener) {
      clickListeners.remove(listener);
   }

   /** The listener a click on the ladder goes to: it tells every registered click listener. */
   public ClickListener getClickListener() {
      return clickDispatcher;
   }

   /** Number of price levels shown above and below the center. */
   public void setLevels(int levels) {
      this.levels = Math.max(1, levels);
   }

   /** Builds the rows again around the price, one per price increment of the contract. */
   public void recenter(double center) {
      Contract2 contract = paneState.getContract();
      double tick = contract.getPriceIncrement() > 0 ? contract.getPriceIncrement() : 0.01;
      double base = Math.round(center / tick) * tick;
      RowCollection<ClickTraderRow> rows = getRows();
      rows.clear();
      for (int i = levels; i >= -levels; i--) {
         rows.addRow(new ClickTraderRow(contract, base + i * tick));
      }
      InstrumentState state = lastState;
      if (state != null) {
         fillRows(state);
      }
      fireTableDataChanged();
   }

   /** The price level at the model row, with the orders shown there; null outside the ladder. */
   public ClickTraderRow getRowData(int row) {
      return row >= 0 && row < getRowCount() ? getRowAt(row) : null;
   }

   private final PriceRounder priceRounder = new PriceRounder();

   /** Rounds prices moved on the ladder to the ticks of the order's market. */
   public PriceRounder getPriceRounder() {
      return priceRounder;
   }

   /** The price level at the model row; null outside the ladder. */
   public ClickTraderRow getRow(int row) {
      return getRowData(row);
   }

   /** Index of the row at the price, or -1 when the ladder does not show it; as indexOfPrice. */
   public int rowOf(double price) {
      return indexOfPrice(price);
   }

   /** The pane that shows the ladder; null until a pane takes the model. */
   private volatile ClickTraderPane panel;

   public ClickTraderPane getPanel() {
      return panel;
   }

   public void setPanel(ClickTraderPane panel) {
      this.panel = panel;
   }

   /** Index of the row at the price, or -1 when the ladder does not show it. */
   public int indexOfPrice(double price) {
      java.util.Comparator<Double> cmp = paneState.getContract().getComparator();
      RowCollection<ClickTraderRow> rows = getRows();
      for (int i = 0; i < rows.size(); i++) {
         if (cmp.compare(rows.get(i).getPrice(), price) == 0) {
            return i;
         }
      }
      return -1;
   }

   private boolean fillRows(InstrumentState state) {
      java.util.Comparator<Double> cmp = paneState.getContract().getComparator();
      boolean changed = false;
      for (ClickTraderRow row : getRows()) {
         double price = row.getPrice();
         long bid = cmp.compare(price, state.getBid()) == 0 ? state.getBidSize() : 0;
         long ask = cmp.compare(price, state.getAsk()) == 0 ? state.getAskSize() : 0;
         boolean last = cmp.compare(price, state.getLast()) == 0;
         changed |= row.setQuote(bid, ask, last);
      }
      return changed;
   }

   private void applyQuote(Contract2 contract, InstrumentState state, boolean active) {
      lastState = state;
      recordVolume(contract, state);
      if (active) {
         double last = state.getLast();
         boolean valid = last > 0 && last != Double.MAX_VALUE;
         if (valid && (getRowCount() == 0 || (autoRecenter && indexOfPrice(last) < 0))) {
            recenter(last);
         } else if (fillRows(state)) {
            fireTableRowsUpdated(0, Math.max(0, getRowCount() - 1));
         }
      }
      for (QuoteListener l : quoteListeners) {
         l.quoteUpdated(contract, state, active);
      }
   }

   /** Adds the volume traded since the previous quote at the last price to the contract's volume profile. */
   private void recordVolume(Contract2 contract, InstrumentState state) {
      long volume = state.getVolume();
      if (lastVolume >= 0 && volume > lastVolume && contract != null) {
         contract.getVolumeData(ClickTrader.DEFAULT_PERIOD, !getSettings().isRealtime(), accountKey)
               .addVolume(state.getLast(), volume - lastVolume);
      }
      lastVolume = volume;
   }

   /** Takes in a quote of the contract; an inactive model keeps the quote but shows nothing new. */
   public static void updateQuote(ClickTraderContext2 context, Contract2 contract, InstrumentState state, boolean active) {
      if (context == null || state == null) {
         return;
      }
      if (SwingUtilities.isEventDispatchThread()) {
         context.applyQuote(contract, state, active);
      } else {
         SwingUtilities.invokeLater(() -> context.applyQuote(contract, state, active));
      }
   }

   public static boolean isActive(ClickTraderContext2 context) {
      return context.active;
   }

   public static boolean isPending(ClickTraderContext2 context) {
      return context.pending;
   }

   public static DisplaySettings displaySettingsOf(ClickTraderContext2 context) {
      return context.displaySettings;
   }

   public static PanelSettings panelSettingsOf(ClickTraderContext2 context) {
      return context.panelSettings;
   }

   /** Records whether the delayed data notice was shown. */
   public static void markShown(ClickTraderContext2 context, boolean shown) {
      context.displaySettings.setDisplayed(shown);
   }

   public static String symbolKeyOf(ClickTraderContext2 context) {
      return context.getSymbolKey();
   }
}
