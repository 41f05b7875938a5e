/*
 * Shows an order's extended-entry controls as two stacked layers: a content panel holding a bottom
 * button bar, and a vertical box for attached-order rows whose bottom gap depends on the attached
 * state. initActions reads the check-margin, save and submit actions from an action map and builds
 * a button for each one present. It labels each button from the active order's state and lays the
 * buttons out on the right, then sets the bar's visibility and the borders. The on-action methods
 * apply MIFID presets and validate before hiding the window and firing the action; otherwise they
 * defer routing of a pending entry. destroy undoes the listener registrations made in the
 * constructor.
 */
package trader.extendedentry;

import feature.font.FontRegistry;
import feature.font.FontType;
import feature.mifid.MIFIDManager;
import feature.performance.PerformanceDetailsType;

import norrivio.attribs.OpenCloseAttrib;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import jclient.AccountInfo;
import jclient.ClientContext;
import jclient.Order;
import jclient.order.OcoScope;
import jclient.order.OrderRole;

import syvivio.AttachedOrderStrategy;

import jtable.basic.CellContext;

import veldaren.ActionButton;
import veldaren.plaf.JtsRoundedButtonUI;
import veldaren.wintab.EdgeLayout;

import jutils.ColorPalette;
import jutils.Sink;
import jutils.StringUtils;

import qmor.orders.ConnectorPopup;

import trader.common.ComponentUtils;
import trader.common.quote.QuoteListener;
import trader.common.tag.Tags;
import trader.order.proc.OrderAttributeEntry;
import trader.order.proc.OrderStatusUtil;
import trader.permticket.TicketWindow;
import trader.permticket.embed.EmbedHolder;
import trader.permticket.embed.EmbedPanel;
import trader.permticket.embed.PersistentOrderTicket;
import trader.permticket.flowline.FlowLineOrderEntryPanel;

import twslaunch.trader.common.LayoutConstants;

public class ExtendedOrderPanel extends JPanel implements twslaunch.trader.common.Destroyable, veldaren.table.sparse.RowSizeProvider {

   /**
    * Only the height matters here: rows are 16 pixels high and the width is left as zero.
    */
   @Override
   public Dimension getRowSize() {
      return new Dimension(0, ROW_HEIGHT);
   }
   
   private static final int ROW_HEIGHT = 16;
   private static final int GAP_SMALL = 8;
   private static final int GAP_MEDIUM = 18;
   private static final int GAP_LARGE = 25;
   /**
    * Shifts the content right by 54 pixels plus one icon width whenever an attached state is set.
    */
   private static final Border indentBorder = BorderFactory.createEmptyBorder(0, 54 + LayoutConstants.ICON_SIZE.width, 0, 0);

   private CellContext owner;
   private PatternMatch orderSource;
   private Rectangle bounds;
   private final JPanel attachedBox;
   private final JPanel contentPanel;
   private trader.extendedentry.attached.AttachedState attachedState;
   private OrderEditorPanel entryContext;
   private JPanel buttonBar;
   private JButton primaryButton;
   private Action primaryAction;
   private JButton secondaryButton;
   private Action secondaryAction;
   private JButton thirdButton;
   private Action thirdAction;
   /**
    * One instance per panel, so the same object is added in the constructor and removed in
    * destroy.
    */
   private final veldaren.wintab.WintabEventListener tabListener = new ButtonsRefreshListener(this);
   private MouseListener mouseHandler;
   /**
    * Package-visible so QuoteMouseAdapter can forward mouse releases to it; it may be null.
    */
   QuoteListener quoteListener;
   private AccountInfo accountInfo;
   private FontType fontType;

   public JPanel getAttachedPanel() {
      return attachedBox;
   }

   public JPanel getContentPanel() {
      return contentPanel;
   }

   private ExtendedEntry extendedEntry;

   /** The panel is its own entry model: it holds the extended entry it shows. */
   public ExtendedOrderPanel getModel() {
      return this;
   }

   /** The extended entry shown in the panel; null while it shows none. */
   public ExtendedEntry getExtendedEntry() {
      return extendedEntry;
   }

   public void setExtendedEntry(ExtendedEntry entry) {
      extendedEntry = entry;
   }

   public OrderEditorPanel getEntryContext() {
      return entryContext;
   }

   public void setAnchorBounds(Rectangle bounds) {
      this.bounds = bounds;
   }

   public void setAttachedState(trader.extendedentry.attached.AttachedState attachedState) {
      this.attachedState = attachedState;
   }

   public void setAccountInfo(AccountInfo accountInfo) {
      this.accountInfo = accountInfo;
   }

   public FontType getFontType() {
      return fontType;
   }

   /** The panel's check-margin, save and submit actions, for the button actions of the package. */
   static Action primaryActionOf(ExtendedOrderPanel panel) { return panel.primaryAction; }

   static Action secondaryActionOf(ExtendedOrderPanel panel) { return panel.secondaryAction; }

   static Action thirdActionOf(ExtendedOrderPanel panel) { return panel.thirdAction; }

   /**
    * Lets other classes in the package run the private routeOrder.
    */
   static void routeOrderOf(ExtendedOrderPanel panel, OrderAttributeEntry entry) { panel.routeOrder(entry); }

   /** The holder of the order the panel shows. */
   static PatternMatch getOrder(ExtendedOrderPanel panel) { return panel.orderSource; }

   private static ClientContext defaultSettings() {
      return ClientContext.getInstance();
   }
    
   /**
    * An account info, once set, takes precedence over the order source. Without one, this reads
    * the order source, so it needs a panel that has not been destroyed.
    */
   protected Order getActiveOrder() {
      if (accountInfo != null) return accountInfo.getOrder();
      return orderSource.getOrder();
   }

   public ExtendedOrderPanel(CellContext owner, PatternMatch orderSource, FontType fontType, OrderEditorPanel entryContext) {
      this.entryContext = entryContext;
      this.fontType = fontType;
      this.owner = owner;
      this.orderSource = orderSource;
      setBackground(ColorPalette.PANEL_BACKGROUND);
      setOpaque(true);

      orderSource.addListener(tabListener);

      // OverlayLayout stacks the two children in the same area instead of side by side, so the
      // content panel and the attached box share the panel's bounds.
      setLayout(new OverlayLayout(this));

      contentPanel = new JPanel(new BorderLayout());
      contentPanel.setOpaque(false);
      add(contentPanel);

      attachedBox = new JPanel();
      attachedBox.setBackground(ColorPalette.PANEL_BACKGROUND);
      attachedBox.setLayout(new BoxLayout(attachedBox, BoxLayout.PAGE_AXIS));
      add(attachedBox);

      mouseHandler = new QuoteMouseAdapter(this);
      addMouseListener(mouseHandler);

      setBorder(BorderFactory.createEmptyBorder(6, 4, 5, 6));

      // Reads the font type stored above, so the assignment to fontType has to come first.
      setFont(getFontType().font());
   }

   /** Lays the panel out anew and repaints it, with its buttons in step with their actions. */
   public void refresh() {
      // Button states are synced before layout so that a changed enabled flag on an action shows
      // in this repaint.
      updateButtonsEnabled();
      revalidate();
      repaint();
   }

   public void setQuoteListener(QuoteListener quoteListener) {
      this.quoteListener = quoteListener;
   }

   private PersistentOrderTicket getPermTicketModel() {
      // Only an owner that is an embed holder has a persistent ticket. For any other owner there
      // is no model, and the button bar keeps its current visibility.
      if (!(owner instanceof EmbedHolder)) return null;
      return ((EmbedHolder) owner).getTicketPanel().getTicketModel();
   }

   private void updateButtonVisibility() {
      PersistentOrderTicket tm = getPermTicketModel();
      if (buttonBar == null || tm == null) return;
      // The bar shows when the ticket acts on one side or its entry mode has a submit button, and
      // is hidden otherwise.
      buttonBar.setVisible(tm.oneSidedAction() || tm.getEntryMode().hasSubmitButton());
   }

   @Override
   public void destroy() {
      // Undoes the two registrations made in the constructor, then drops the order source and
      // owner references.
      removeMouseListener(mouseHandler);

      if (orderSource != null) {
         orderSource.removeListener(tabListener);
         orderSource = null;
      }

      owner = null;
   }
    
   /**
    * Copies each action's enabled flag onto its button, skipping any pair that initActions did not
    * create. Before initActions every pair is null and nothing changes.
    */
   public void updateButtonsEnabled() {
      if (primaryAction != null) {
         if (primaryButton != null) {
            final boolean enabled = primaryAction.isEnabled();
            primaryButton.setEnabled(enabled);
         }
      }
      if (thirdAction != null) {
         if (thirdButton != null) {
            final boolean enabled = thirdAction.isEnabled();
            thirdButton.setEnabled(enabled);
         }
      }
      if (secondaryAction != null) {
         if (secondaryButton == null) return;
         final boolean enabled = secondaryAction.isEnabled();
         secondaryButton.setEnabled(enabled);
      }                
   }

   public void initActions(ActionMap actions) {
      // A null or empty map leaves the panel with no buttons and no button bar, and updateBorders
      // is never reached.
      if (actions == null) return;
       
      if (actions.size() == 0) return;

      primaryAction = actions.get(Tags.CHECK_MARGIN);
      if (primaryAction != null) {
         final ActionButton checkButton = new ActionButton(new expirationKey(this));
         checkButton.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
         
         // An existing order always gets the check-margin label. A new order gets the preview
         // label only when its exchange supports regular performance details and the order
         // settings ask for the alternate label.
         final String key = Order.isExisting(getActiveOrder()) ? Tags.CHECK_MARGIN_LABEL.getLabel() :
                  (PerformanceDetailsType.REGULAR.supportedEC(getActiveOrder().getExchange()) && defaultSettings().getOrderSettings().useAlternateCheckLabel() ?
                     Tags.PREVIEW_LABEL.getLabel() : Tags.CHECK_MARGIN_LABEL.getLabel());
         
         checkButton.setText(key);
        
         styleButton(checkButton);
         primaryButton = checkButton;
         primaryButton.setEnabled(primaryAction.isEnabled());
      }

      thirdAction = actions.get(Tags.SUBMIT);
      if (thirdAction != null) {
         // The submit button is styled here instead of by styleButton: rounded, with submit
         // colours and a bold font one point smaller than the panel's.
         thirdButton = new DestinationTreeModel(this, new NameMatchPredicate(this), null);
         thirdButton.setUI(new JtsRoundedButtonUI());
         thirdButton.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
         thirdButton.putClientProperty("BUTTON_ARC_LENGTH", 6);
         thirdButton.setBackground(ColorPalette.SUBMIT_BACKGROUND);
         thirdButton.setForeground(Color.WHITE);
         thirdButton.putClientProperty("Button.suppressButtonOutline", true);

         thirdButton.setText(Tags.SUBMIT.getLabel());

         thirdButton.setFont(getFont().deriveFont(Font.BOLD, getFont().getSize() - 1f));

         // For an order that is not existing, an active and unstaged order is labelled Update.
         // Staged or inactive orders, and existing ones, keep Submit.
         if (!Order.isExisting(getActiveOrder())) {
            if (getActiveOrder().isActive() && !getActiveOrder().isStaged())
               thirdButton.setText(Tags.UPDATE.getLabel());
            else
               thirdButton.setText(Tags.SUBMIT.getLabel());
         }
         thirdButton.setEnabled(thirdAction.isEnabled());
      }

      secondaryAction = actions.get(Tags.SAVE);
      if (secondaryAction != null) {
         final ActionButton saveButton = new ActionButton(new PortfolioObserver(this));
        
         // Inactive order gives Save; active and staged gives Update; active and unstaged gives
         // Save Changes.
         if (!getActiveOrder().isActive())
            saveButton.setText(Tags.SAVE.getLabel());
         else if (getActiveOrder().isStaged())
            saveButton.setText(Tags.UPDATE.getLabel());
         else
            saveButton.setText(Tags.SAVE_CHANGES.getLabel());

         styleButton(saveButton);

         saveButton.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);

         secondaryButton = saveButton;
         secondaryButton.setEnabled(secondaryAction.isEnabled());

         // With a submit button present, the save and submit buttons get equal widths, with the
         // wider one passed first to matchWidth, and their sizes are then linked. Without a submit
         // button, the save button is width-matched to the check button if that exists.
         if (thirdButton != null) {
            if (thirdButton.getPreferredSize().width > secondaryButton.getPreferredSize().width) {
               ComponentUtils.matchWidth(thirdButton, secondaryButton);
            }
            else {
               ComponentUtils.matchWidth(secondaryButton, thirdButton);
            }
            
            ComponentUtils.linkSizes(secondaryButton, thirdButton);
         }
         else if (primaryButton != null) {
            ComponentUtils.matchWidth(primaryButton, secondaryButton);
         }
      }

      // A map with none of the three recognised actions builds no bar.
      if (primaryButton == null && secondaryButton == null && thirdButton == null)
         return;

      final JPanel ctrlPanel = new JPanel(new GridLayout(1, 2, LayoutConstants.GAP_SIZE.width, 0));

      final JPanel buttonHolder = ComponentUtils.createFlowPanel(2);
      buttonHolder.setOpaque(false);

      // The buttons sit in a flow panel on the bar's east edge in the order check, save, submit,
      // with a gap strut after each of the first two.
      buttonBar = new JPanel(new EdgeLayout());
      buttonBar.add(buttonHolder, BorderLayout.EAST);

      buttonBar.setOpaque(false);
        
      buttonBar.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 1));

      if (primaryButton != null) {
         buttonHolder.add(primaryButton);
         buttonHolder.add(Box.createHorizontalStrut(LayoutConstants.GAP_SIZE.width));
      }

      if (secondaryButton != null) {
         buttonHolder.add(secondaryButton);
         buttonHolder.add(Box.createHorizontalStrut(LayoutConstants.GAP_SIZE.width));
      }

      if (thirdButton != null)
         buttonHolder.add(thirdButton);

      // Visibility has to be set before updateBorders, which reads it to pick the attached box's
      // gap.
      updateButtonVisibility();

      updateBorders();
   }

   private void styleButton(ActionButton button) {
      // Under the modern look and feel, buttons are rounded and take theme colours from UIManager;
      // otherwise they take palette colours and a custom border. Both paths set a bold font one
      // point smaller than the panel's.
      if (veldaren.plaf.mosaicv2.ModernLookAndFeel.isEnabled()) {
         button.setUI(new JtsRoundedButtonUI());
         button.setBackground(UIManager.getColor("ModernsecondaryButton.background"));
         button.setForeground(UIManager.getColor("ModernprimaryText.foreground"));
         button.setFont(getFont().deriveFont(Font.BOLD, getFont().getSize() - 1f));
         return;
      }
      button.setBackground(ColorPalette.BUTTON_BACKGROUND);
      button.setBorder(new ParentPredicate(ColorPalette.BUTTON_BORDER));
      button.setForeground(ColorPalette.BUTTON_FOREGROUND);
      button.setFont(getFont().deriveFont(Font.BOLD, getFont().getSize() - 1f));
   }

   private void updateBorders() {

      if (buttonBar == null)
         return;

      final Border buttonBarBorder;

      // The indent is applied only when an attached state is set; without one, the content panel
      // keeps its existing border.
      if (attachedState != null)
         contentPanel.setBorder(ExtendedOrderPanel.indentBorder);
      contentPanel.add(buttonBar, BorderLayout.SOUTH);

      // A hidden bar gives no border. No attached state, or no hedge rule, gives the large gap.
      // With a hedge rule, an enabled hedge gives large, an existing or active parent gives small,
      // a parent with a hedge-leg child gives medium, and anything else gives small.
      if (!buttonBar.isVisible())
         buttonBarBorder = null;
      else if (attachedState == null)
         buttonBarBorder = createGapBorder(GAP_LARGE);
      else if (attachedState.getRules().contains(trader.extendedentry.attached.AttachedState.HEDGE)) {
         if (attachedState.isEnabled(trader.extendedentry.attached.AttachedState.HEDGE))
            buttonBarBorder = createGapBorder(GAP_LARGE);
         else if (Order.isExisting(attachedState.getParentOrder()) || attachedState.getParentOrder().isActive())
            buttonBarBorder = createGapBorder(GAP_SMALL);
         else if (attachedState.getParentOrder().getChildOrders() != null && attachedState.getParentOrder().getChildOrders().contains(OrderRole.HEDGE_LEG))
            buttonBarBorder = createGapBorder(GAP_MEDIUM);
         else
            buttonBarBorder = createGapBorder(GAP_SMALL);
      }
      else {
         buttonBarBorder = createGapBorder(GAP_LARGE);
      }

      // The border is replaced only when it differs, so an equal empty border is left in place.
      if (bordersDiffer(buttonBarBorder, attachedBox.getBorder()))
         attachedBox.setBorder(buttonBarBorder);
   }

   /**
    * Only two empty borders with equal insets count as the same. One null, two nulls, a non-empty
    * border or differing insets all count as different, so the caller sets the border again.
    */
   private boolean bordersDiffer(Border b1, Border b2) {
      if (b2 == null) {
         if (b1 != null)
            return true;
      }

      if (b2 != null) {
         if (b1 == null)
            return true;
      }

      if (b2 instanceof EmptyBorder) {
         if (!(b1 instanceof EmptyBorder))
            return true;

         EmptyBorder eb1 = (EmptyBorder) b2;
         EmptyBorder eb2 = (EmptyBorder) b1;

         return !StringUtils.areEqual(eb1.getBorderInsets(), eb2.getBorderInsets());

      }

      return true;
   }

   private Border createGapBorder(int i) {
      // Scales the base gap by the font type's scaling factor and rounds it. For example, with a
      // factor of 1.2, GAP_MEDIUM 18 gives round(21.6) = 22 pixels of bottom inset.
      float gapFactor = FontRegistry.getScaling(getFontType(), 0.4f).getFactor();

      int gap = Math.round(i * gapFactor);

      return BorderFactory.createEmptyBorder(0, 0, gap, 0);
   }

   /**
    * Validation has to pass before the window is hidden and the action fired. When checkAndSubmit
    * returns false, the window stays open.
    */
   private void onCheckMarging(ActionEvent e) {
      if (!checkAndSubmit()) return;

      final Window window = SwingUtilities.getWindowAncestor(this);
      window.setVisible(false);

      primaryAction.actionPerformed(e);
   }

   /**
    * Same sequence as the check-margin handler, but fires the save action.
    */
   private void onSave(ActionEvent e) {
      if (!checkAndSubmit()) return;

      final Window window = SwingUtilities.getWindowAncestor(this);
      window.setVisible(false);

      secondaryAction.actionPerformed(e);
   }

   /**
    * Same sequence as the check-margin handler, but fires the submit action.
    */
   private void onSubmit(ActionEvent e) {
      if (!checkAndSubmit()) return;

      final Window window = SwingUtilities.getWindowAncestor(this);
      window.setVisible(false);

      thirdAction.actionPerformed(e);
   }

   private boolean checkAndSubmit() {
      // Open/close attributes are updated and MIFID presets applied to the direct children and
      // then to all descendants before validation, so the validator sees the adjusted orders.
      OpenCloseAttrib.updateOpenClose(getActiveOrder(), false);

      Sink<Order> orderTrack = ExtendedOrderPanel::trackOrder;
      OcoScope ocoScope = OcoScope.ALL_OCO_GROUPED;

      getActiveOrder().getChildOrders().forEach(orderTrack);

      getActiveOrder().getChildOrders().forEachDescendant(orderTrack);

      OrderStatusUtil th = defaultSettings().getOrderProcessing().getValidator();

      // With no pending entry, a passing validation of the whole order, OCO groups included,
      // returns true. A failed validation, or an entry already pending, falls through to the
      // rerouting below.
      if (!th.hasPendingEntry()) {
         if (defaultSettings().getOrderProcessing().getValidator().validate(getActiveOrder(), ocoScope))
            return true;
      }

      final OrderAttributeEntry entry = th.getPendingEntry();

      // The pending entry is taken and cleared here, so the validator no longer holds it once the
      // task is scheduled.
      th.clearPendingEntry();

      // Routing is deferred through a delayed task instead of running inline, and the caller gets
      // false and leaves the window open.
      twslaunch.jutils.thread.DelayedTask.schedule(10, new RouteOrderTask(this, entry));

      return false;
   }

   private void routeOrder(OrderAttributeEntry entry) {
      // An entry that an editor inside this panel already holds needs nothing more.
      if (FlowLineOrderEntryPanel.hasEditorIn(this, entry)) return;

      // Compares by identity: only the very order this panel shows is applied to its ticket
      // window's embed panel, and only if the ticket registry finds one. Any other order refreshes
      // the popup state instead.
      if (entry.getOrder() == getActiveOrder()) {
         TicketWindow beanShadow = defaultSettings().getTicketManager().getTicketRegistry().findTicket(entry.getOrder());

         if (beanShadow != null)
            FlowLineOrderEntryPanel.applyEntry(beanShadow.getEmbedPanel(), entry);

         return;
      }

      FlowLineOrderEntryPanel.refreshPopupState(this, entry);
   }

   private trader.extendedentry.attached.AttachedRule resolveAttachedStrategy(Order parent) {
      // Profit-taker and stop-loss strategies map to the profit-taker rule, and the beta, delta,
      // pair and FX strategies to the hedge rule. Any other parent on the same account as the
      // active order gets the same-account rule, and the rest get null.
      AttachedOrderStrategy entryContext = AttachedOrderStrategy.getStrategy(parent);

      if (entryContext == AttachedOrderStrategy.PROFIT_TAKER || entryContext == AttachedOrderStrategy.STOP_LOSS) {
         return trader.extendedentry.attached.AttachedState.PROFIT_TAKER;
      }
      else if (entryContext == AttachedOrderStrategy.BETA_HEDGE
               || entryContext == AttachedOrderStrategy.DELTA_HEDGE
               || entryContext == AttachedOrderStrategy.PAIR_TRADE
               || entryContext == AttachedOrderStrategy.FX_HEDGE) {

         return trader.extendedentry.attached.AttachedState.HEDGE;
      }
      else if (StringUtils.areEqual(parent.getAccount(), getActiveOrder().getAccount())) {
         return trader.extendedentry.attached.AttachedState.SAME_ACCOUNT;
      }
      else
         return null;
   }

   private void onResizeRequest() {
      // Acts only when an ancestor popup exists and is showing: the panel is invalidated and the
      // popup's listeners are added again.
      ConnectorPopup popup = ConnectorPopup.getAncestor(this);
      if (popup == null) return;

      if (!popup.isShowing()) return;

      invalidate();

      popup.addListeners();
   }

   /**
    * Serves as the sink for every child and descendant order in checkAndSubmit.
    */
   private static void trackOrder(Order order) {
      MIFIDManager.getInstance().applyPreset(order);
   }
}
