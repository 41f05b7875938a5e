/*
 * Stacks the fundamentals selector row in a vertical box and acts as the View for
 * FundamentalsState, forwarding refresh and the stocks-only message to its two child panels. The
 * card panel is built on the same model but not added here; getLabelsCard and getHeaderCard hand
 * out its pieces to place elsewhere. A selection listener stays subscribed to the client's events
 * from construction until destroy.
 */
package feature.company.fundamentals.logic;

import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.UIManager;

import jclient.ClientContext;

import veldaren.contract.ContractComboEditor;

import twslaunch.trader.common.Disposable;

public class FundamentalsViewPanel extends JPanel implements Disposable, FundamentalsState.View {

   private FundamentalsSelectorPanel selectorPanel;
   private FundamentalsCardPanel cardPanel;
   private FundamentalsModel context;
   private final feature.selector.SelectionListener selectorListener = new SelectorListener(this);

   public CompanyComboBox getTypeCombo() {
      return this.selectorPanel.getTypeCombo();
   }

   public ContractComboEditor getDetailPanel() {
      return this.selectorPanel.getDetailPanel();
   }

   @Override
   public CompanyMenuField getEditor() {
      return this.selectorPanel.getDetailPanel();
   }

   @Override
   public void onlyAvailableForStocks() {
      this.cardPanel.onlyAvailableForStocks();
   }

   @Override
   public void refresh() {
      // The selector panel is refreshed before the card panel.
      this.selectorPanel.onEcChanged();
      this.cardPanel.onEcChanged();
   }

   public FundamentalsModel getContext() {
      return this.context;
   }

   public FundamentalsSelectorPanel getSelectorPanel() {
      return this.selectorPanel;
   }

   public FundamentalsCardPanel getCardPanel() {
      return this.cardPanel;
   }

   public JPanel getLabelsCard() {
      return this.cardPanel.getLabelsCard();
   }

   public JPanel getHeaderCard() {
      return this.cardPanel.getHeaderCard();
   }

   public FundamentalsViewPanel(FundamentalsModel context) {
      this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
      this.context = context;
      this.selectorPanel = new FundamentalsSelectorPanel(this.context);
      // Both children share one model, and each registers its own manager listener.
      this.cardPanel = new FundamentalsCardPanel(this.context);
      this.add(this.selectorPanel);
      getClient().getEvents().subscribe(this.selectorListener);
      this.updateBackground();
   }

   private void updateBackground() {
      // Only a look and feel that defines this UIManager key changes the background; otherwise the
      // inherited default stays.
      Color background = UIManager.getColor("Fundamentals.viewBackground");
      if (background != null) {
         this.setBackground(background);
         this.selectorPanel.setBackground(background);
      }

   }

   @Override
   public void destroy() {
      // Unsubscribes first, then destroys both children. Destroying the selector also saves its
      // configuration.
      getClient().getEvents().unsubscribe(this.selectorListener);
      this.selectorPanel.destroy();
      this.cardPanel.destroy();
   }

   private static ClientContext getClient() {
      return ClientContext.getInstance();
   }

   static FundamentalsModel accessContext(FundamentalsViewPanel panel) {
      return panel.context;
   }

   static ClientContext accessClient() {
      return getClient();
   }
}
