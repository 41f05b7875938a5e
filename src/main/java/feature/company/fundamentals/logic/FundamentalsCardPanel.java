/*
 * Builds the header strip of the fundamentals view from the shared model: a title label and a card
 * area that shows either three value labels or the market-data permission buttons. The panel
 * listens to the model's manager from construction until destroy. onEcChanged rereads the current
 * record, updates the title and backgrounds, and asks for a card switch. showCard does not flip
 * the CardLayout itself but schedules a ShowCardTask after a delay. The static access methods let
 * the listener, action and task classes in this package reach private fields and methods.
 */
package feature.company.fundamentals.logic;

import feature.mdbuttons.MdButtonsView;

import java.awt.CardLayout;
import java.awt.Color;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import jclient.TopView;
import jclient.Contract2;
import jclient.InstrumentState;

import jtoolbar.ToolbarItemComponent;

import veldaren.plaf.PanelDecorator;

import jutils.ColorPalette;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tags;

import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

public class FundamentalsCardPanel extends JPanel implements Disposable {

   private static final String SUMMARY_COMMAND = "Go_To_Fundamentals_Summary";
   /**
    * These card names match the string literals passed in the constructor and in updateCard, so
    * renaming a card means changing both places.
    */
   private static final String PERMISSIONS_CARD = "md_permissions";
   private static final String LABELS_CARD = "md_labels";
   private final FundamentalsModel context;
   private final FontAwareComponent titleLabel;
   private final ValueLabel firstValueLabel;
   private final ValueLabel secondValueLabel;
   private final ValueLabel thirdValueLabel;
   private final MarketDataButtonPanel permissionsPanel;
   private final jtoolbar.ToolbarItemComponent summaryButton;
   /**
    * Holds labelsPanel and permissionsPanel as two CardLayout cards. As a ComponentGroupPanel it
    * forwards fonts to the three value labels only, not to the buttons.
    */
   private final ComponentGroupPanel labelsCard;
   /**
    * Groups only the title label, so a font change reaches the title.
    */
   private final ComponentGroupPanel headerCard;
   private final JPanel labelsPanel;
   private final JPanel valuesPanel;
   private final Action summaryAction = new SummaryAction(this);
   /**
    * Built during field initialisation, before the constructor body runs, so the listener already
    * exists when the constructor registers it with the manager.
    */
   private final NewsListener modelListener = new ToolbarStateListener(this);

   public JPanel getLabelsCard() {
      return this.labelsCard;
   }

   public JPanel getHeaderCard() {
      return this.headerCard;
   }

   public MdButtonsView getPermissionsButtons() {
      return permissionsPanel.getButtons();
   }

   public FundamentalsCardPanel(FundamentalsModel context) {
      this.setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
      this.context = context;
      // Paired with removeListener in destroy.
      this.context.getManager().addListener(this.modelListener);
      this.titleLabel = new TitleLabel(this, this.context);
      this.titleLabel.setForeground(this.getForegroundColor());
      this.firstValueLabel = new SignedValueLabel(this, this.context, new RegularPriceFormatter());
      this.secondValueLabel = new SecondValueLabel(this, this.context, new ChangeAbsoluteFormatter());
      this.secondValueLabel.setForeground(Color.WHITE);
      this.thirdValueLabel = new ThirdValueLabel(this, this.context, new ChangePercentFormatter());
      this.thirdValueLabel.setForeground(Color.WHITE);
      this.summaryButton = new ToolbarItemComponent(this.summaryAction, Icons.SUMMARY.get(), "Go_To_Fundamentals_Summary");
      // Starts disabled and unfocusable. This class never enables it itself; it is exposed through
      // accessSummaryButton and getToolbarItem.
      this.summaryButton.setEnabled(false);
      this.summaryButton.setFocusable(false);
      // The toolbar item and its inner button are both made unfocusable, so neither takes keyboard
      // focus.
      this.summaryButton.getButton().setFocusable(false);
      this.permissionsPanel = new MarketDataButtonPanel(this.context);
      this.valuesPanel = new JPanel();
      this.valuesPanel.setLayout(new BoxLayout(this.valuesPanel, BoxLayout.LINE_AXIS));
      // Fixed struts of 3, 6 and 5 pixels space out the two change labels.
      this.valuesPanel.add(Box.createHorizontalStrut(3));
      this.valuesPanel.add(this.secondValueLabel);
      this.valuesPanel.add(Box.createHorizontalStrut(6));
      this.valuesPanel.add(this.thirdValueLabel);
      this.valuesPanel.add(Box.createHorizontalStrut(5));
      this.labelsPanel = new JPanel();
      this.labelsPanel.setLayout(new BoxLayout(this.labelsPanel, BoxLayout.LINE_AXIS));
      this.labelsPanel.add(this.firstValueLabel);
      this.labelsPanel.add(Box.createHorizontalStrut(3));
      this.labelsPanel.add(this.valuesPanel);
      this.labelsCard = new ComponentGroupPanel(new FontAwareComponent[]{this.firstValueLabel, this.secondValueLabel, this.thirdValueLabel});
      this.labelsCard.setOpaque(false);
      // The names added below must match those passed to showCard. CardLayout first shows the
      // first card added, the labels.
      this.labelsCard.setLayout(new CardLayout());
      this.labelsCard.add(this.labelsPanel, "md_labels");
      this.labelsCard.add(this.permissionsPanel, "md_permissions");
      this.headerCard = new ComponentGroupPanel(new FontAwareComponent[]{this.titleLabel});
      this.headerCard.setLayout(new BoxLayout(this.headerCard, BoxLayout.X_AXIS));
      this.headerCard.add(this.titleLabel);
      // The initial colours use the record as it stands at construction. Later changes come
      // through onEcChanged and the access methods.
      this.updateBackgrounds();
      this.updateValuesBackground();
   }

   public void onEcChanged() {
      Contract2 contract = this.context.getManager().getRecord();
      // The title shows only for an available, subscribed record. Otherwise the text and tooltip
      // are both cleared.
      if (!Contract2.isUnavailable(contract) && contract.isSubscribed()) {
         String text = contract.getSecurity().getDisplayName();
         this.titleLabel.setText(text);
         this.titleLabel.setToolTipText(text);
      } else {
         this.titleLabel.setText(null);
         this.titleLabel.setToolTipText(null);
      }

      // Backgrounds update at once. The card request takes effect only after the scheduled delay.
      this.updateBackgrounds();
      this.updateCard();
   }

   /**
    * Overwrites only the title text. The next onEcChanged replaces or clears it.
    */
   public void onlyAvailableForStocks() {
      this.titleLabel.setText(Tags.ONLY_STOCKS.text());
   }

   /**
    * headerCard always gets the decorator background. labelsPanel gets it too, unless the record's
    * market data, with the manager's keep-alive preference applied, is enabled. In that case it is
    * overridden with a colour derived from the panel background.
    */
   private void updateBackgrounds() {
      this.labelsPanel.setBackground(this.getBackgroundColor());
      this.headerCard.setBackground(this.getBackgroundColor());
      Contract2 contract = this.context.getManager().getRecord();
      boolean enabled = !Contract2.isUnavailable(contract) && contract.getMarketData().withKeepAlive(this.context.getManager().getKeepAlivePreference()).isEnabled();
      if (enabled) {
         this.labelsPanel.setBackground(ColorPalette.derive(ComponentUtils.panelBackground()));
      }

   }

   /**
    * Uses the same enabled test as updateBackgrounds but colours the change-values panel. It is
    * not called from onEcChanged, only from the constructor and accessUpdateValuesBackground.
    */
   private void updateValuesBackground() {
      Contract2 contract = this.context.getManager().getRecord();
      if (!Contract2.isUnavailable(contract) && contract.getMarketData().withKeepAlive(this.context.getManager().getKeepAlivePreference()).isEnabled()) {
         this.valuesPanel.setBackground(ColorPalette.derive(ComponentUtils.panelBackground()));
      } else {
         this.valuesPanel.setBackground(this.getBackgroundColor());
      }

   }

   private void showCard(String card) {
      // Runs asynchronously. ShowCardTask gets this panel and the card name after a delay of 300,
      // and each call schedules its own task.
      DelayedTask.schedule(300, new ShowCardTask(this, card));
   }

   /**
    * An unavailable record, or one with neither REGULAR nor FROZEN permitted and not enabled, gets
    * the permissions card. Otherwise the labels card shows while the buttons are not ready, and
    * the permissions card once they are. For example, an enabled record whose buttons report ready
    * shows permissions.
    */
   private void updateCard() {
      Contract2 contract = this.context.getManager().getRecord();
      boolean subscribed = false;
      if (!Contract2.isUnavailable(contract)) {
         InstrumentState state = contract.getMarketData().withKeepAlive(this.context.getManager().getKeepAlivePreference());
         subscribed = state.isPermitted(TopView.REGULAR) || state.isPermitted(TopView.FROZEN) || state.isEnabled();
      }

      if (!subscribed) {
         this.showCard("md_permissions");
      } else if (!this.permissionsPanel.getButtons().isReady()) {
         this.showCard("md_labels");
      } else {
         this.showCard("md_permissions");
      }

   }

   private Color getBackgroundColor() {
      return PanelDecorator.backgroundColor();
   }

   private Color getForegroundColor() {
      return PanelDecorator.foregroundColor();
   }

   @Override
   public void destroy() {
      // Removes the manager listener added in the constructor and destroys the labels and the
      // permission panel. The summary button is not destroyed here.
      this.context.getManager().removeListener(this.modelListener);
      this.titleLabel.destroy();
      this.firstValueLabel.destroy();
      this.secondValueLabel.destroy();
      this.thirdValueLabel.destroy();
      this.permissionsPanel.destroy();
   }

   /**
    * Static bridges for helper classes in this package. contextOf, foregroundOf, getToolbarItem,
    * showCard, updateCardOf and updateBackgroundsOf return or do the same as the matching access
    * methods.
    */
   static FundamentalsModel accessContext(FundamentalsCardPanel panel) {
      return panel.context;
   }

   static ToolbarItemComponent accessSummaryButton(FundamentalsCardPanel panel) {
      return panel.summaryButton;
   }

   static void accessShowCard(FundamentalsCardPanel panel, String card) {
      panel.showCard(card);
   }

   static void accessUpdateCard(FundamentalsCardPanel panel) {
      panel.updateCard();
   }

   static void accessUpdateBackgrounds(FundamentalsCardPanel panel) {
      panel.updateBackgrounds();
   }

   static Color accessForegroundColor(FundamentalsCardPanel panel) {
      return panel.getForegroundColor();
   }

   static JPanel accessValuesPanel(FundamentalsCardPanel panel) {
      return panel.valuesPanel;
   }

   static void accessUpdateValuesBackground(FundamentalsCardPanel panel) {
      panel.updateValuesBackground();
   }

   static ComponentGroupPanel accessLabelsCard(FundamentalsCardPanel panel) {
      return panel.labelsCard;
   }

   static FundamentalsModel contextOf(FundamentalsCardPanel panel) {
      return panel.context;
   }

   static Color foregroundOf(FundamentalsCardPanel panel) {
      return panel.getForegroundColor();
   }

   static ToolbarItemComponent getToolbarItem(FundamentalsCardPanel panel) {
      return panel.summaryButton;
   }

   /** The client whose session decides whether the summary button is enabled. */
   static jclient.ClientContext getOwner(FundamentalsCardPanel panel) {
      return jclient.ClientContext.getInstance();
   }

   static void showCard(FundamentalsCardPanel panel, String card) {
      panel.showCard(card);
   }

   static void updateCardOf(FundamentalsCardPanel panel) {
      panel.updateCard();
   }

   static void updateBackgroundsOf(FundamentalsCardPanel panel) {
      panel.updateBackgrounds();
   }
}
