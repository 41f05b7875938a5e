/*
 * Shows the bid and ask sizes and prices of the owner panel's current combo, a debit or credit
 * tag, and a row of remove, clear and edit buttons. The constructor runs buildLayout once.
 * buildLayout puts the west group on the left and the buttons on the right; the west group holds
 * an optional strategy selector, a "B/A: " label, the bid/ask strip and the spread tag. refresh
 * pulls the combo from the owner and rewrites every label. For an empty combo it blanks them.
 * Otherwise it picks a top view, reads sizes, prices and instrument state through a keep-alive
 * preference resolved for this panel, then sets texts, colors and tooltips.
 */
package trader.option.combo;

import feature.font.FontType;
import feature.market.ISizeDisplay;
import feature.market.PriceDepth;
import feature.optionseries.OptionStrategySelectionPanel;
import feature.optionseries.trader.OptionSeriesTraderPage;
import feature.optionseries.trader.OptionSeriesTraderPanel;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.TopView;
import jclient.record.KeepAliveAware;
import jclient.record.KeepAlivePreference;

import jcolumn.OrderPriceHelper;

import veldaren.RowLayout;

import jutils.ColorPalette;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.option.gui.OptionTraderPage;

class OptionComboPanel2 extends TransferPosition implements KeepAliveAware {
   /**
    * Bid size, left-aligned (SwingConstants.LEFT); refresh fills it from the size display, not the
    * price depth.
    */
   JLabel bidLabel = new JLabel("", 2);
   /**
    * Bid price, right-aligned so it sits against the ask price in the middle of the strip.
    */
   JLabel bidTagLabel = new ComboLabelA(this, "", 4);
   /**
    * Ask price, left-aligned, mirroring the bid price.
    */
   JLabel askTagLabel = new ComboLabelB(this, "", 2);
   /**
    * Ask size, right-aligned at the outer edge of the strip.
    */
   JLabel askLabel = new JLabel("", 4);
   /**
    * Children are added in a fixed order: the optional strategy selector, the "B/A: " label, the
    * bid/ask strip, then the spread tag.
    */
   JPanel westPanel = new JPanel(new RowLayout());
   /**
    * Debit/credit tag, centered; refresh hides it for an empty combo or when the instrument state
    * shows no ask tip.
    */
   JLabel spreadTagLabel = new ComboLabelC(this, "", 0);
   /**
    * Assigned only when the strategy selector is built, so getDepthBar can return null.
    */
   private OptionStrategySelectionPanel depthBar;
   private OptionTraderPage legModel;
   final OptionComboPanel owner;

   @Override
   public boolean keepAliveAllowed() {
      return true;
   }

   public OptionStrategySelectionPanel getDepthBar() {
      return this.depthBar;
   }

   public OptionComboPanel2(OptionComboPanel owner, OptionTraderPage legModel) {
      super();
      this.owner = owner;
      this.legModel = legModel;
      // Must run after owner and legModel are set, since buildLayout reads both.
      this.buildLayout();
   }

   public void refresh() {
      String[] flags = ComboContext.guard();
      OptionComboPanel panel = this.owner;
      if (flags == null) {
         // A destroyed owner stops the refresh before any label is touched.
         if (OptionComboPanel.isDestroyed(panel)) {
            return;
         }

         panel = this.owner;
      }

      Contract2 combo = OptionComboPanel.currentComboOf(panel);
      Contract2 checked = combo;
      if (flags == null) {
         // With no combo every label is blanked and the spread tag hidden, so quotes from an
         // earlier combo do not linger.
         if (Contract2.isNullOrEmpty(checked)) {
            this.bidLabel.setText(null);
            this.askLabel.setText(null);
            this.bidTagLabel.setText(null);
            this.askTagLabel.setText(null);
            this.spreadTagLabel.setText(null);
            this.spreadTagLabel.setVisible(false);
            return;
         }

         checked = combo;
      }

      // The combo's own resolved view goes to OptionComboLayout. An algo-enabled combo then
      // overrides the result with REGULAR_OR_SNAPSHOT.
      TopView view = OptionComboLayout.resolveTopView(checked, this.resolveView(combo));
      if (OrderPriceHelper.isAlgoEnabled(combo)) {
         view = TopView.REGULAR_OR_SNAPSHOT;
      }

      KeepAlivePreference preference = KeepAlivePreference.resolve(this);
      ISizeDisplay sizes = combo.marketData().sizes(view, preference);
      PriceDepth prices = combo.marketData().prices(view, preference);
      InstrumentState state = combo.instrumentStates().get(preference);
      JLabel spreadLabel = this.spreadTagLabel;
      updateSpreadTag:
      {
         if (flags == null) {
            spreadLabel.putClientProperty("UseDebitOrCreditTip", null);
            if (state.showsAskTip()) {
               this.spreadTagLabel.setVisible(true);
               if (flags == null) {
                  // The tag is chosen by the ask price. For example, askPrice 1.25 gives DEBIT
                  // with debit colors, while 0 or -0.40 falls through to CREDIT. The labeled break
                  // stops the debit case from being overwritten.
                  if (prices.askPrice() > 0.0D) {
                     this.spreadTagLabel.setText(" " + Tags.DEBIT.text() + " ");
                     this.spreadTagLabel.setToolTipText(DebitCreditTip.applyTip(this.spreadTagLabel, Tags.ASK_PRICE.text(), Tags.DEBIT.text(), DebitCreditTip.stripSign(prices.askText())));
                     ColorPalette.applyDebitColors(this.spreadTagLabel);
                     if (flags == null) {
                        break updateSpreadTag;
                     }
                  }

                  this.spreadTagLabel.setText(" " + Tags.CREDIT.text() + " ");
                  this.spreadTagLabel.setToolTipText(DebitCreditTip.applyTip(this.spreadTagLabel, Tags.ASK_PRICE.text(), Tags.CREDIT.text(), DebitCreditTip.stripSign(prices.askText())));
                  ColorPalette.applyCreditColors(this.spreadTagLabel);
               }

               if (flags != null) {
                  spreadLabel = this.spreadTagLabel;
                  spreadLabel.setVisible(false);
               }
            } else {
               spreadLabel = this.spreadTagLabel;
               spreadLabel.setVisible(false);
            }
         } else {
            spreadLabel.setVisible(false);
         }
      }

      // Size labels take texts from the size display and tag labels take prices, matching the
      // tooltips set in buildLayout.
      this.bidLabel.setText(sizes.bidText());
      this.askLabel.setText(sizes.askText());
      this.bidTagLabel.setText(prices.bidText());
      this.askTagLabel.setText(prices.askText());
      this.bidTagLabel.putClientProperty("UseDebitOrCreditTip", null);
      boolean showTip = state.showsBidTip();
      JLabel tipLabel;
      String tip;
      if (flags == null) {
         if (showTip) {
            // The bid tooltip is replaced only when the state shows a bid tip. Otherwise the
            // earlier tooltip stays, which at first is the bid price tag text from buildLayout.
            this.bidTagLabel.setToolTipText(DebitCreditTip.buildTip(this.bidTagLabel, Tags.BID_PRICE, prices.bidText()));
         }

         tipLabel = this.askTagLabel;
         tip = "UseDebitOrCreditTip";
         if (flags != null) {
            tipLabel.setToolTipText(tip);
            return;
         }

         tipLabel.putClientProperty(tip, null);
         // showTip is reused for the ask side, so the check below tests showsAskTip, not the bid
         // flag.
         showTip = state.showsAskTip();
      }

      if (showTip) {
         tipLabel = this.askTagLabel;
         tip = DebitCreditTip.buildTip(this.askTagLabel, Tags.ASK_PRICE, prices.askText());
         tipLabel.setToolTipText(tip);
      }

   }

   /**
    * Returns TopView.NONE for a null or empty contract. Otherwise it returns the top view of the
    * instrument state resolved against this panel.
    */
   TopView resolveView(Contract2 contract) {
      String[] flags = ComboContext.guard();
      Contract2 checked = contract;
      InstrumentState state;
      if (flags == null) {
         if (Contract2.isNullOrEmpty(checked)) {
            state = null;
         } else {
            checked = contract;
            state = checked.instrumentStates().resolve(this);
         }
      } else {
         state = checked.instrumentStates().resolve(this);
      }

      InstrumentState resolved = state;
      if (flags == null) {
         if (resolved == null) {
            return TopView.NONE;
         }

         resolved = state;
      }

      return resolved.topView(true);
   }

   void buildLayout() {
      Font baseFont = FontType.GLOBAL.font();
      // Style 1 is Font.BOLD and 0 below is Font.PLAIN. Only the family of the global font is
      // kept; the sizes are fixed at 14 and 12.
      Font boldFont = new Font(baseFont.getName(), 1, 14);
      String[] flags = ComboContext.guard();
      Font plainFont = new Font(baseFont.getName(), 0, 12);
      this.spreadTagLabel.setOpaque(true);
      this.bidTagLabel.setForeground(Color.white);
      this.bidTagLabel.setFont(boldFont);
      this.bidTagLabel.setToolTipText(Tags.BID_PRICE.text());
      this.askTagLabel.setForeground(Color.white);
      this.askTagLabel.setFont(boldFont);
      String[] flagsCopy = flags;
      this.askTagLabel.setToolTipText(Tags.ASK_PRICE.text());
      this.askLabel.setForeground(OptionComboPanel.lightGray());
      this.askLabel.setFont(plainFont);
      this.askLabel.setToolTipText(Tags.ASK_SIZE.text());
      this.bidLabel.setForeground(OptionComboPanel.lightGray());
      this.bidLabel.setFont(plainFont);
      this.bidLabel.setToolTipText(Tags.BID_SIZE.text());
      // Size sits outside and price inside on both halves, so the two prices face each other
      // across the 10-pixel spacer.
      JPanel bidPanel = new TransferPosition();
      bidPanel.setOpaque(false);
      bidPanel.add(this.bidLabel, "West");
      bidPanel.add(OptionComboPanel.createSpacer(10));
      bidPanel.add(this.bidTagLabel, "East");
      JPanel askPanel = new TransferPosition();
      askPanel.setOpaque(false);
      askPanel.add(this.askTagLabel, "West");
      askPanel.add(OptionComboPanel.createSpacer(10));
      askPanel.add(this.askLabel, "East");
      JPanel bidAskPanel = new JPanel();
      // Axis 0 is BoxLayout.X_AXIS, so the bid and ask halves sit side by side on a black strip
      // with 3 pixels of side padding.
      bidAskPanel.setLayout(new BoxLayout(bidAskPanel, 0));
      bidAskPanel.setBackground(Color.BLACK);
      bidAskPanel.setBorder(new EmptyBorder(0, 3, 0, 3));
      bidAskPanel.add(bidPanel);
      bidAskPanel.add(OptionComboPanel.createSpacer(10));
      bidAskPanel.add(askPanel);
      JPanel buttonPanel;
      strategySelector:
      {
         if (flagsCopy == null) {
            // The selector needs all three conditions: the setting on, a series trader page as leg
            // model, and a series trader panel as that page's content.
            if (OptionComboPanel.getSettingsStatic().optionSettings().showStrategySelector()) {
               buttonPanel = this;
               if (flagsCopy != null) {
                  break strategySelector;
               }

               if (this.legModel instanceof OptionSeriesTraderPage) {
                  buttonPanel = this;
                  if (flagsCopy != null) {
                     break strategySelector;
                  }

                  if (((OptionSeriesTraderPage) this.legModel).content() instanceof OptionSeriesTraderPanel) {
                     OptionSeriesTraderPanel seriesPanel = (OptionSeriesTraderPanel) ((OptionSeriesTraderPage) this.legModel).content();
                     seriesPanel.host().tabablePanel(seriesPanel);
                     // The selector font is the global font shrunk by 4 through deriveSize. The
                     // selector is added to westPanel first, so it comes before the B/A label.
                     this.depthBar = new OptionStrategySelectionPanel(ComponentUtils.deriveSize(baseFont, -4), seriesPanel.seriesModel().strategies());
                     this.westPanel.add(this.depthBar);
                     // The link runs both ways: the bar knows its parent view and the series panel
                     // knows its selection panel.
                     this.depthBar.setParentView(seriesPanel);
                     seriesPanel.setSelectionPanel(this.depthBar);
                  }
               }
            }

            this.westPanel.add(new JLabel("B/A: "));
            this.westPanel.add(bidAskPanel);
            this.westPanel.add(this.spreadTagLabel);
            // Applied after all children are added so the owner's font reaches each one.
            ComponentUtils.applyFont(this.owner.getFontType().font(), this.westPanel);
         }

         // When guard returns null, this overwrites the earlier assignment, so the buttons go into
         // their own row panel rather than into this panel.
         buttonPanel = new JPanel(new RowLayout());
      }

      // Each button comes from the owner, built around one of its actions.
      buttonPanel.add(this.owner.createActionButton(OptionComboPanel.removeActionOf(this.owner)));
      buttonPanel.add(this.owner.createActionButton(OptionComboPanel.clearActionOf(this.owner)));
      buttonPanel.add(this.owner.createActionButton(OptionComboPanel.editActionOf(this.owner)));
      // Padding is 10 pixels on the left and bottom only, and a 15-pixel spacer separates the west
      // group from the buttons.
      this.setBorder(new EmptyBorder(0, 10, 10, 0));
      this.add(this.westPanel, "West");
      this.add(OptionComboPanel.createSpacer(15));
      this.add(buttonPanel, "East");
      if (!StringUtils.isReady()) {
         ComboContext.setFlags(new String[4]);
      }

   }

   static OptionTraderPage getLegModel(OptionComboPanel2 panel) {
      return panel.legModel;
   }
}
