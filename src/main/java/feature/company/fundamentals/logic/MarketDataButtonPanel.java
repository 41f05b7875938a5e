/*
 * Wraps the market-data buttons for the current record in a transparent horizontal panel. Manager
 * events arrive through MarketDataModelListener. An event of type 1 moves the record listener from
 * the old record to the new one through OverlineFactory, and every event then refreshes the
 * buttons. refreshButtons shows or hides the buttons only when their ready state changes.
 * resizeButtons asks the manager to notify its listeners when the contract is the current record.
 */
package feature.company.fundamentals.logic;

import feature.mdbuttons.ContractListener;
import feature.mdbuttons.MdButtonsView;
import feature.mdbuttons.OverlineFactory;

import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.RecordEvent;

import twslaunch.trader.common.Disposable;

public class MarketDataButtonPanel extends JPanel implements Disposable {

   private final FundamentalsModel context;
   private final MdButtonsView buttons;
   private Contract2 currentDataSource;
   private MouseListener mouseListener;
   private final ContractListener<RecordEvent> dataListener = new AccessLevelListener(this);
   private final NewsListener modelListener = new MarketDataModelListener(this);

   public MdButtonsView getButtons() {
      return this.buttons;
   }

   public MarketDataButtonPanel(FundamentalsModel context) {
      this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
      this.context = context;
      // The buttons show TOP market data using the manager's keep-alive preference.
      this.buttons = new MarketDataButtons(this, MarketDataType.TOP, this.context.getManager().getKeepAlivePreference(), false);
      JComponent panel = this.buttons.getPanel();
      // Adds a 4-pixel empty border below the buttons.
      panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
      this.add(panel);
      panel.setOpaque(false);
      this.setOpaque(false);
      this.context.getManager().addListener(this.modelListener);
   }

   @Override
   public void destroy() {
      this.removeMouseListener(this.mouseListener);
      this.context.getManager().removeListener(this.modelListener);
      this.buttons.dispose();
      if (this.currentDataSource != null) {
         OverlineFactory.unregister(this.currentDataSource, this.dataListener);
      }

   }

   private void resizeButtons(Contract2 contract) {
      // Contracts other than the manager's current record are ignored.
      if (this.context.getManager().isSameRecord(contract)) {
         this.context.getManager().notifyListeners(80);
      }

   }

   private void onDataChanged(NewsEvent event) {
      if (event.getType() == 1) {
         // move the data listener to the current record
         Contract2 contract = this.context.getManager().getRecord();
         // The old record is unregistered only when it differs from the new one. The new record is
         // registered whenever it is available.
         if (this.currentDataSource != null && this.currentDataSource != contract) {
            OverlineFactory.unregister(this.currentDataSource, this.dataListener);
         }

         // Stored even when unavailable. destroy unregisters it whenever it is not null.
         this.currentDataSource = contract;
         if (!Contract2.isUnavailable(this.currentDataSource)) {
            OverlineFactory.register(this.currentDataSource, this.dataListener);
         }
      }

      // Runs for every event type, not only type 1.
      this.refreshButtons(this.context.getManager().getRecord());
   }

   private void refreshButtons(Contract2 contract) {
      // Visibility is read before the update so a change can be detected. Hidden and now ready
      // shows the buttons; shown and no longer ready hides them; any other case leaves them as
      // they are.
      boolean wasShown = this.buttons.isVisible();
      this.buttons.update(contract, false);
      boolean ready = this.buttons.isReady();
      if (ready) {
         if (!wasShown) {
            this.showButtons(contract);
         }

         return;
      }

      if (wasShown) {
         this.hideButtons();
      }

   }

   private void showButtons(Contract2 contract) {
      this.buttons.setShown(true);
      // Clearing the preferred size lets the layout recompute it before the queued task runs on
      // the event thread with the contract.
      this.buttons.getPanel().setPreferredSize(null);
      this.buttons.getPanel().revalidate();
      SwingUtilities.invokeLater(new ButtonsShowTask(this, contract));
   }

   private void hideButtons() {
      // Only the shown flag changes; the panel's size is left as it was.
      this.buttons.setShown(false);
   }

   /**
    * Static bridges for the listener classes in this package.
    */
   static void accessResizeButtons(MarketDataButtonPanel panel, Contract2 contract) {
      panel.resizeButtons(contract);
   }

   static void accessOnDataChanged(MarketDataButtonPanel panel, NewsEvent event) {
      panel.onDataChanged(event);
   }

   static FundamentalsModel accessContext(MarketDataButtonPanel panel) {
      return panel.context;
   }
}
