/*
 * Modal dialog that confirms submitting or moving a click trader order. It offers a size field,
 * double and half size buttons, an open-ticket button, an info pane and a "don't show again"
 * checkbox. The constructor builds the widgets, attaches listener objects built from this dialog,
 * and picks one of two GridBag layouts from isMove and ClickTrader.stateFlags(). It then records
 * the size selector index and registers connection and configuration listeners, which dispose
 * removes again. setup fills the size and move label before showAndConfirm shows the dialog. onOk
 * submits only if the size selector index is still the one recorded at construction.
 */
package norveza;

import feature.configure.plugins.generic.ConfigTreeNode;
import feature.font.FontType;
import feature.messages.Messages;
import feature.search.SearchScope;
import feature.search.SearchSelection;
import feature.search.local.locator.SearchLocator;
import feature.search.recorder.ArParent;
import feature.ui.IconTooltipLabel;

import norrivio.attribs.holder.SizeHolder;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.border.Border;

import jclient.Order;

import jconnection.ConnectionListener;

import ji18n.Language;

import talnozo.Fraction;
import talnozo.MarketRules;

import veldaren.RoundedToolButton;
import veldaren.html.HtmlPaneFactory;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import veldaren.plaf.modern.ModernSpacingSystem;
import veldaren.plaf.modern.ModernSpacingSystem.InsetSize;
import veldaren.plaf.modern.ModernSpacingSystem;
import veldaren.plaf.modern.ModernSpacingSystem.InsetType;
import veldaren.spinner.JtsOrderSpinner;

import jutils.BaseDialog;
import jutils.ColorPalette;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.PriceCalculator;
import trader.common.tag.TagCheckBox;
import trader.common.tag.Tags;
import trader.configuration.ConfigurationListener;
import trader.order.OrderKind;
import trader.order.entry.OrderEntryField2;

import twslaunch.jutils.ColorTools;

public class ClickTraderOrderDialog extends BaseDialog {
   private final JButton openTicketButton;
   private final JButton doubleSizeButton;
   private final JButton halfSizeButton;
   private final OrderEntryField2 sizeSpinner;
   private final JLabel moveLabel;

   /**
    * The order being confirmed: its contract configures the spinner, its size seeds it, and onOk
    * submits and canClose completes through it.
    */
   private final Order orderHandler;

   private final TagCheckBox dontShowCheckbox;
   /**
    * Re-evaluates control enablement and info pane visibility on configuration events; added in
    * the constructor with the filter labels and removed in dispose with the same labels.
    */
   private ConfigurationListener configListener = new ConfigurationListener() { @Override public void onConfigurationChanged() { ClickTraderOrderDialog.this.onConfigurationChanged(); } };
   private final ConnectionListener connectionListener = new DatePanel(this);
   private final JTextPane infoPane;
   /**
    * Starting size only; pack at the end of the constructor resizes the dialog to the preferred
    * size of its layout.
    */
   private static final Dimension DIALOG_SIZE = new Dimension(200, 100);
   /**
    * Labels are built once, at class load, from the size label tag text plus a multiplier suffix.
    */
   private static final String HALF_SIZE_LABEL = Tags.SIZE_LABEL_TAG.getText() + " x 1/2";
   private static final String DOUBLE_SIZE_LABEL = Tags.SIZE_LABEL_TAG.getText() + " x 2";
   private final ClickTrader clickTrader;
   /**
    * Size selector index captured right after pack; onOk refuses to submit once the index differs.
    */
   private final int initialVersion;

   public ClickTraderOrderDialog(JFrame parent, Order orderHandler, boolean isMove, ClickTrader clickTrader) {
      super(parent);
      int[] flags = ClickTrader.stateFlags();
      openTicketButton = new RoundedToolButton(Language.get("Open_Order_Ticket"));
      doubleSizeButton = new RoundedToolButton();
      halfSizeButton = new RoundedToolButton();
      sizeSpinner = new OrderEntryField2(Tags.SIZE_FIELD_TAG);
      moveLabel = new JLabel();
      dontShowCheckbox = new TagCheckBox("Dont_Show_Dlg_Again");
      infoPane = HtmlPaneFactory.getInstance().createPane(Tags.INFO_TAG.getText(), ComponentUtils.fontStyle(UIManager.getFont("Label.font")), new AlgoHintState(this));
      this.orderHandler = orderHandler;
      this.clickTrader = clickTrader;
      setTitle(Tags.TITLE_TAG.getText());
      setLayout(new BoxLayout(getContentPane(), 1));
      setSize(DIALOG_SIZE);
      setResizable(false);
      // The spinner is set up for the order's contract first, then filled with the order's size
      // converted to a quantity.
      JtsOrderSpinner.setupOrder(sizeSpinner, orderHandler.getContract());
      sizeSpinner.getHolder().setValue(orderHandler.getSize().toQuantity());
      sizeSpinner.getHolder().setSizeType(SizeHolder.DEFAULT_SIZE);
      doubleSizeButton.setText(DOUBLE_SIZE_LABEL);
      doubleSizeButton.addActionListener(new ControlFlags(this));
      halfSizeButton.setText(HALF_SIZE_LABEL);
      halfSizeButton.addActionListener(new GatewayFrame(this));
      openTicketButton.addActionListener(new ActionHandler(this));
      dontShowCheckbox.addActionListener(new HtmlEditor(this));
      sizeSpinner.addChangeListener(new SizeChangeListener(this));
      GridBagLayout gbl = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();
      // GridBagConstraints values used below: fill 0 is NONE, 1 is BOTH, 2 is HORIZONTAL; anchor
      // 10 is CENTER, 13 is EAST; gridwidth 0 is REMAINDER, which ends the row. Weights of 1 let
      // every cell share spare space.
      c.insets = new Insets(5, 5, 5, 5);
      c.weightx = (double)1.0F;
      c.weighty = (double)1.0F;
      c.fill = 2;
      JPanel panel = new JPanel();
      panel.setLayout(gbl);
      // Move layout: OK, then the double-size button ending the first row; Cancel, open-ticket and
      // the spinner on the next; half-size on its own row anchored east. Under the classic look,
      // Cancel fills both ways and spans two rows.
      if (flags != null && isMove) {
         c.anchor = 10;
         c.fill = 2;
         c.gridwidth = 1;
         gbl.setConstraints(getOkButton(), c);
         panel.add(getOkButton());
         c.anchor = 13;
         c.fill = 0;
         c.gridwidth = 0;
         gbl.setConstraints(doubleSizeButton, c);
         panel.add(doubleSizeButton);
         c.anchor = 10;
         if (ModernLookAndFeel.computeV2Active()) {
            c.fill = 2;
         } else {
            c.fill = 1;
            c.gridheight = 2;
         }

         c.gridwidth = 1;
         gbl.setConstraints(getCancelButton(), c);
         panel.add(getCancelButton());
         c.gridwidth = 1;
         c.gridheight = 1;
         gbl.setConstraints(openTicketButton, c);
         panel.add(openTicketButton);
         c.gridwidth = 0;
         gbl.setConstraints(sizeSpinner, c);
         panel.add(sizeSpinner);
         c.anchor = 13;
         c.fill = 0;
         gbl.setConstraints(halfSizeButton, c);
         panel.add(halfSizeButton);
      } else {
         // With null flags, centerCancel stays equal to isMove; with flags it becomes whether the
         // V2 look is active.
         boolean centerCancel = isMove;
         // Double-size spans two columns and is anchored east; OK ends the first row; open-ticket
         // and the spinner share the next row.
         if (flags != null) {
            c.anchor = 13;
            c.fill = 0;
            c.gridwidth = 2;
            gbl.setConstraints(doubleSizeButton, c);
            panel.add(doubleSizeButton);
            c.anchor = 10;
            c.fill = 2;
            c.gridwidth = 0;
            gbl.setConstraints(getOkButton(), c);
            panel.add(getOkButton());
            c.gridwidth = 1;
            gbl.setConstraints(openTicketButton, c);
            panel.add(openTicketButton);
            gbl.setConstraints(sizeSpinner, c);
            panel.add(sizeSpinner);
            c.gridwidth = 0;
            centerCancel = ModernLookAndFeel.computeV2Active();
         }

         // A centered Cancel fills horizontally, except with null flags, where it fills both ways
         // over two rows, as it also does when not centered.
         if (centerCancel) {
            c.anchor = 10;
            c.fill = 2;
            if (flags == null) {
               c.fill = 1;
               c.gridheight = 2;
            }
         } else {
            c.fill = 1;
            c.gridheight = 2;
         }

         gbl.setConstraints(getCancelButton(), c);
         panel.add(getCancelButton());
         // Half-size is placed explicitly at column 0, row 2, spanning two columns and anchored
         // east, independent of where Cancel ended.
         c.gridx = 0;
         c.gridy = 2;
         c.anchor = 13;
         c.fill = 0;
         c.gridwidth = 2;
         c.gridheight = 1;
         gbl.setConstraints(halfSizeButton, c);
         panel.add(halfSizeButton);
      }

      JPanel movePanel = new JPanel();
      movePanel.setAlignmentX(0.0F);
      panel.setAlignmentX(0.0F);
      movePanel.setLayout(new BoxLayout(movePanel, 0));
      // Font style 1 is Font.BOLD, at the dialog font's name and size.
      moveLabel.setFont(new Font(this.getFont().getName(), 1, this.getFont().getSize()));
      moveLabel.setText(orderHandler.getTitle(true));
      // The header strip's background is the dialog background scaled by a factor of 0.8.
      movePanel.setBackground(ColorTools.scale(this.getBackground(), 0.8F));
      movePanel.add(moveLabel);
      // With null flags, whether the contract has a position alone decides the modern styling
      // below.
      boolean opensPosition = orderHandler.getContract().hasPosition();
      boolean modernStyle = opensPosition;
      // With flags, the header gets a position indicator when the contract has a position, OK
      // becomes the default button, and the header, grid, info pane and, if allowed, the checkbox
      // are stacked left-aligned.
      if (flags != null) {
         if (opensPosition) {
            IconTooltipLabel posInd = new IconTooltipLabel();
            posInd.setContract(orderHandler.getContract());
            posInd.applyFont(this.getFont());
            movePanel.add(Box.createHorizontalStrut(5));
            movePanel.add(posInd);
         }

         movePanel.add(Box.createHorizontalGlue());
         this.getRootPane().setDefaultButton(this.getOkButton());
         this.add(movePanel);
         this.add(panel);
         this.add(Box.createVerticalStrut(5));
         movePanel.setAlignmentX(0.0F);
         panel.setAlignmentX(0.0F);
         infoPane.setAlignmentX(0.0F);
         this.add(infoPane);
         // The checkbox is added only when order settings have trading enabled and do not hide the
         // don't-show option.
         if (this.isTradingEnabled() && !this.getContext().getOrderSettings().isDontShowHidden()) {
            this.add(Box.createVerticalStrut(5));
            dontShowCheckbox.setAlignmentX(0.0F);
            if (ModernLookAndFeel.computeV2Active()) {
               // Under the V2 look, the checkbox and header strip share the same medium inset
               // border.
               Border insets = ModernSpacingSystem.InsetType.INSET.getInset(getFont(), ModernSpacingSystem.InsetSize.M);
               dontShowCheckbox.setBorder(insets);
               movePanel.setBorder(insets);
            }

            this.add(dontShowCheckbox);
         }

         // With flags, styling follows the V2 look instead of the position check.
         modernStyle = ModernLookAndFeel.computeV2Active();
      }

      if (modernStyle) {
         ComponentUtils.applyFont(FontType.MOSAIC.font(), getContentPane());
         applyPrimaryStyle(getSecondaryButton());
         applyPrimaryStyle(getOkButton());
         applySecondaryStyle(getCancelButton());
         if (flags == null) {
            ColorPalette.styleButton(getCancelButton());
         }
      } else {
         ColorPalette.styleButton(getCancelButton());
      }

      this.pack();
      // Recorded after pack and before the listeners are added; onOk compares against this value.
      this.initialVersion = this.getContext().getSizeSelector().getIndex();
      this.getContext().getEventBus().addListener(this.connectionListener);
      this.getContext().getConfigEvents().addListener(ConfigTreeNode.getFilterLabels(), this.configListener);
      this.configListener.refresh();
   }

   /**
    * Joins three localized settings names with the tab separator into a path and asks a search
    * locator to locate the search tag's entry in the default scope.
    */
   public static final void locateInSettings() {
      List<String> entry = Arrays.asList(Language.get("Global_Config"), Language.get("ConfigOrder"), Language.get(ConfigTreeNode.DISPLAY_TAG));
      String tab = StringUtils.join(ConfigTreeNode.TAB_SEPARATOR, entry);
      SearchLocator locator = new SearchLocator(tab, Tags.SEARCH_ENTRY_TAG.getKey(), "MenuItem", new ArParent());
      SearchSelection selection = new SearchSelection(Tags.SEARCH_ENTRY_TAG.getText());
      locator.locate(selection, SearchScope.DEFAULT);
   }

   private boolean isTradingEnabled() {
      return this.getContext().getOrderSettings().isEnabled();
   }

   /**
    * With null flags, returns the locked setting as is. Otherwise controls are enabled unless
    * settings are locked and the session allows trading: locked with trading allowed gives false,
    * locked without trading gives true.
    */
   private boolean isControlsEnabled() {
      int[] flags = ClickTrader.stateFlags();
      boolean locked = this.getContext().getOrderSettings().isLocked();
      if (flags == null) {
         return locked;
      }

      return !(locked && this.getContext().getSession().getPermissions().isTradingAllowed());
   }

   /**
    * With flags, the info pane shows exactly when controls are disabled; with null flags, it shows
    * when they are enabled.
    */
   private void onConfigurationChanged() {
      this.halfSizeButton.setEnabled(this.isControlsEnabled());
      this.doubleSizeButton.setEnabled(this.isControlsEnabled());
      this.sizeSpinner.setEnabled(this.isControlsEnabled());
      int[] flags = ClickTrader.stateFlags();
      boolean controlsEnabled = this.isControlsEnabled();
      this.infoPane.setVisible(flags != null ? !controlsEnabled : controlsEnabled);
   }

   public void setSize2(Fraction size) {
      this.sizeSpinner.getHolder().setValue(size.toQuantity());
   }

   @Override
   protected boolean isTradeable() {
      return false;
   }

   /**
    * With flags, unchecking is accepted silently, and checking asks for confirmation, clearing the
    * box if declined. With null flags, an unselected box just stays cleared.
    */
   protected void onDontShowChecked() {
      int[] flags = ClickTrader.stateFlags();
      boolean sel = this.dontShowCheckbox.isSelected();
      if (flags != null) {
         if (!sel) {
            return;
         }

         sel = StringUtils.confirm(this, Tags.DONT_SHOW_MESSAGE_TAG.getText());
      }

      if (!sel) {
         this.dontShowCheckbox.setSelected(false);
      }
   }

   /**
    * Open-ticket is always disabled here. The size controls are enabled only when both enabled and
    * isControlsEnabled() are true; the non-short-circuit & evaluates both. The label becomes the
    * localized move text plus the formatted price.
    */
   public void updateMoveState(boolean enabled, double price, Order orderHandler) {
      MarketRules marketRules = orderHandler.getMarketRules();
      this.openTicketButton.setEnabled(false);
      boolean controlsEnabled = enabled & this.isControlsEnabled();
      this.doubleSizeButton.setEnabled(controlsEnabled);
      this.halfSizeButton.setEnabled(controlsEnabled);
      this.sizeSpinner.setEnabled(controlsEnabled);
      this.moveLabel.setText(Language.get("Move_Orders_to") + " " + PriceCalculator.format(marketRules, price, orderHandler, true));
   }

   /**
    * With flags, an empty spinner falls back to the holder's default value, or 0 without one; for
    * example, an empty field with default 100 yields 100. Otherwise the spinner value is converted
    * as it is.
    */
   public Fraction getSize2() {
      int[] flags = ClickTrader.stateFlags();
      jutils.Quantity value = this.sizeSpinner.getHolder().getValue();
      if (flags != null) {
         if (StringUtils.isEmpty(value)) {
            return Fraction.fromDouble(this.sizeSpinner.getHolder().getDefaultValue() == null?(double)0.0F:this.sizeSpinner.getHolder().getDefaultValue().doubleValue());
         }

         value = this.sizeSpinner.getHolder().getValue();
      }

      return Fraction.fromQuantity(value);
   }

   @Override
   protected String getOkLabel() {
      return Tags.OK_LABEL_TAG.getText();
   }

   /**
    * With null flags, returns whether bit 0 of the size selector index is set, and submits
    * nothing. Otherwise a changed index defers closing with a message and keeps the dialog open;
    * an unchanged one submits the spinner size and, if the checkbox is selected, asks the trader
    * to refresh.
    */
   @Override
   public boolean onOk() {
      int[] flags = ClickTrader.stateFlags();
      int v = this.getContext().getSizeSelector().getIndex();
      if (flags == null) {
         return (v & 1) != 0;
      }

      if (v != this.initialVersion) {
         this.scheduleRefresh();
         return false;
      }

      Fraction size = this.getSize2();
      this.orderHandler.submit(size);
      boolean saveConfig = this.dontShowCheckbox.isSelected();
      if (saveConfig) {
         this.clickTrader.requestRefresh(true, false);
      }

      return true;
   }

   /**
    * A disposed trader always allows closing. With flags, when order confirmation messages are off
    * and trading is enabled, the order is completed as CLOSED before closing; otherwise the base
    * dialog decides.
    */
   @Override
   public boolean canClose() {
      int[] flags = ClickTrader.stateFlags();
      boolean closing = this.clickTrader.isDisposed();
      if (flags == null) {
         return closing;
      }

      if (closing) {
         return true;
      }

      if (!Messages.ORDER_CONFIRMATION.isEnabled() && this.isTradingEnabled()) {
         this.orderHandler.complete(OrderKind.CLOSED);
         return true;
      }

      return super.canClose();
   }

   /**
    * True doubles and false halves the current size: 10 becomes 20 or 5.
    */
   private void applySize(boolean multiplier) {
      Fraction orderSize = this.getSize2();
      Fraction newSize = orderSize.multiply(multiplier?(double)2.0F:(double)0.5F);
      this.setSize2(newSize);
   }

   /**
    * Defers afterSubmit with invokeLater, so closing and the message happen after the current
    * event, such as onOk, has returned.
    */
   private void scheduleRefresh() {
      StringUtils.invokeLater(this::afterSubmit);
   }

   @Override
   public void dispose() {
      this.getContext().getConfigEvents().removeListener(ConfigTreeNode.getFilterLabels(), this.configListener);
      this.getContext().getEventBus().removeListener(this.connectionListener);
      super.dispose();
   }

   private void afterSubmit() {
      this.closeDialog();
      StringUtils.showMessage(this.getContext().getParentWindow(), Tags.AFTER_SUBMIT_TAG.getText());
   }

   /**
    * Package-level static accessors give the listener classes access to this dialog's private
    * members.
    */
   static void refreshLater(ClickTraderOrderDialog dialog) {
      dialog.scheduleRefresh();
   }

   static void resize(ClickTraderOrderDialog dialog, boolean doubled) {
      dialog.applySize(doubled);
   }

   static Order orderHandlerOf(ClickTraderOrderDialog dialog) {
      return dialog.orderHandler;
   }

   static void dismiss(ClickTraderOrderDialog dialog) {
      dialog.closeDialog();
   }

   /** Whether the dialog closes on its own once the move it confirms is done. */
   private boolean closesAfterMove;

   /**
    * Prepares the dialog to confirm moving the order to the price: the size shown is the order's,
    * and the title names the move.
    */
   public void setup(boolean closeDialog, double price, Order order) {
      // A null order falls back to the dialog's own order; updateMoveState is called with enabled
      // set to true, so the controls follow only isControlsEnabled.
      this.closesAfterMove = closeDialog;
      Order target = order != null ? order : this.orderHandler;
      this.setSize2(target.getSize());
      this.updateMoveState(true, price, target);
   }

   /** True when the dialog is set to close on its own once its move is done. */
   public boolean closesAfterMove() {
      return closesAfterMove;
   }

   /** Shows the dialog modally and waits; true when the user confirmed with OK. */
   public boolean showAndConfirm() {
      return this.showModal();
   }

   /** Closes the dialog without submitting; does nothing once it is closed. */
   private void closeDialog() {
      if (this.isDisplayable()) {
         this.close();
      }
   }

   /** Styles the button as the dialog's main action: filled in the primary color. */
   private void applyPrimaryStyle(JButton button) {
      if (button == null) {
         return;
      }
      button.setBackground(ColorPalette.PRIMARY_BUTTON);
      button.setForeground(java.awt.Color.WHITE);
      button.setOpaque(true);
   }

   /** Styles the button as a secondary action: the plain button colors. */
   private void applySecondaryStyle(JButton button) {
      if (button == null) {
         return;
      }
      ColorPalette.styleButton(button);
      button.setOpaque(true);
   }
}
