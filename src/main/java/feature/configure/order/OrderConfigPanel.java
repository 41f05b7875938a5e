/*
 * Builds a Swing panel that shows, loads and writes back one OrderDefault's time-in-force choices,
 * duration, one or two time ranges, the RTH check boxes and an extra option, and posts warnings
 * about the current choices to a status reporter. loadOrder first calls buildLayout, which
 * rebuilds the rows from the default's visibility flags and column filter, counts them in rank,
 * and ends in updateVisibility. updateVisibility shows either the single TIF combo or the
 * main/second/third combos, and that visibility then decides what loadOrder fills, what saveOrder
 * stores, what accepts compares and which warnings updateStatus computes. The check-box listeners
 * and the change listeners all lead to updateStatus, which reads the order context and check
 * selectors handed in through the package setters. Nearly every branch is guarded by
 * OrderRule.getCache() returning null, and the comments below trace that path.
 */
package feature.configure.order;

import feature.algotrader.TimeUnit;
import feature.xmlalgo.AlgoConfig;

import norrivio.attribs.AllowPreOpenForRth;
import norrivio.attribs.Duration;
import norrivio.attribs.DurationUnit;
import norrivio.attribs.IgnoreOpeningAuctionForRth;
import norrivio.attribs.OutsideRth;
import norrivio.components.AttribCheckBox;
import norrivio.components.AttributeComboBox;
import norrivio.components.IntAttribField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jclient.ClientContext;

import jcolumn.composite.duration.DurationConverter;
import jcolumn.composite.duration.DurationValue;

import jfix.ColumnFilter;
import jfix.FieldFormatter;

import ji18n.Language;

import jclient.ContractDetails;
import syvivio.rules.TifRules;

import belvalio.OdVisibility;
import belvalio.OrderDefault;
import belvalio.PresetsDateTimeHelper;

import veldaren.BaseComboBox;
import veldaren.TifComboBox;

import jutils.DialogFocusTextField;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.ValidationException;
import trader.common.tag.TagSelector;
import trader.common.tag.Tags;
import trader.configuration.gui.StatusReporter;
import trader.order.confirm.OrderConfirmRules;
import trader.order.entry.FormGridBuilder;

/**
 * Serves as an OrderCheck: rank() reports how many weighted rows the last build produced, and
 * accepts() compares a default against what the panel currently holds.
 */
public class OrderConfigPanel extends JPanel implements OrderCheck {

   /**
    * Single TIF selector, visible only when the column filter is not EXTENDED. updateStatus checks
    * it for the stop-TIF warning, and isGtdSelected checks it first.
    */
   private final TifComboBox tifComboBox = new TifComboBox();
   /**
    * The main, second and third TIF selectors are visible only when the column filter is EXTENDED.
    * The second and third combos drive the per-leg warnings and GTD checks.
    */
   private final TifComboBox mainTifComboBox = new TifComboBox();
   private final TifComboBox secondTifComboBox = new TifComboBox();
   private final TifComboBox thirdTifComboBox = new TifComboBox();
   /**
    * The duration is typed as a count of the unit chosen in the combo below. saveOrder stores it
    * as base units, and loadOrder converts it back with DurationUnit.
    */
   private final IntAttribField durationField = new IntAttribField(Duration.INSTANCE, 14);
   private final AttributeComboBox<TimeUnit> durationUnitComboBox = new AttributeComboBox<>(DurationUnit.INSTANCE, false);
   /**
    * Second time range, laid out and saved only when orderTypeRules does not hide it. Its end
    * field is enabled only while the second TIF is GTD.
    */
   private final JTextField secondStartTimeField = new DialogFocusTextField(14);
   private final JTextField secondEndTimeField = new DialogFocusTextField(14);
   /**
    * Main time range. The end field is enabled only while isGtdSelected is true, and saveOrder
    * stores an empty end time otherwise.
    */
   private final JTextField startTimeField = new DialogFocusTextField(14);
   private final JTextField endTimeField = new DialogFocusTextField(14);
   /**
    * The RTH boxes are kept mutually exclusive by the item listeners: selecting outside-RTH clears
    * the other two, and selecting either of them clears outside-RTH.
    */
   private final JCheckBox outsideRthCheckBox = Tags.OUTSIDE_RTH.createCheckBox();
   private final AttribCheckBox allowPreOpenCheckBox = new AttribCheckBox(Tags.ALLOW_PRE_OPEN, AllowPreOpenForRth.INSTANCE);
   private final AttribCheckBox ignoreOpeningAuctionCheckBox = new AttribCheckBox(Tags.IGNORE_OPENING_AUCTION,
         IgnoreOpeningAuctionForRth.INSTANCE);
   private final TagSelector extraOptionSelector = new TagSelector(Tags.EXTRA_OPTION, Tags.EXTRA_OPTION_HINT, true);
   /**
    * Looked up once at construction. updateStatus returns early when it is null.
    */
   private final StatusReporter statusReporter = ClientContext.get().configuration().gui().statusReporter();
   /**
    * These four are null until the package setters run, and updateStatus dereferences them without
    * checks.
    */
   private BaseComboBox orderContext;
   private TagSelector stopPriceCheck;
   private TagSelector limitCheck;
   private TagSelector trailCheck;
   private final AlgoListener algoListener = new AlgoListener(this);
   private final ActionListener changeListener = new RefreshActionListener3(this);
   /**
    * Last warning text posted for the second and third TIF legs, kept so that a warning that has
    * changed can be withdrawn from the status reporter.
    */
   private String secondTifMessage;
   private String thirdTifMessage;
   /**
    * Set by buildLayout. updateStatus reads its column filter for the leg warnings, so it is null
    * until the first loadOrder.
    */
   private OrderDefault orderDefault;
   /**
    * Weighted count of controls placed by the last buildLayout: 3 for the extended TIF rows, 1 for
    * the single TIF, 2 for duration, and 1 each for start time, end time, each check box and the
    * extra option. Example: a non-extended default showing TIF, duration, start, end and
    * outside-RTH gives 1+2+1+1+1 = 6.
    */
   private int rank;


   ActionListener getChangeListener() {
      return this.changeListener;
   }

   AlgoListener getAlgoListener() {
      return this.algoListener;
   }

   @Override
   public int rank() {
      return this.rank;
   }

   /**
    * The context combo supplies the selected contract that updateStatus checks against. Set it
    * before any change can trigger a status refresh.
    */
   void setOrderContext(BaseComboBox orderContext) {
      this.orderContext = orderContext;
   }

   /**
    * The stop-price check, limit check and trail check selectors are read by updateStatus for the
    * stop-TIF and limit/trailing warnings.
    */
   void setStopPriceCheck(TagSelector stopPriceCheck) {
      this.stopPriceCheck = stopPriceCheck;
   }

   void setLimitCheck(TagSelector limitCheck) {
      this.limitCheck = limitCheck;
   }

   void setTrailCheck(TagSelector trailCheck) {
      this.trailCheck = trailCheck;
   }

   private ClientContext context() {
      return ClientContext.get();
   }

   /**
    * Listeners are installed before any layout exists, so the TIF combos' visibility seen by
    * installListeners is their initial state, not one set by an order's column filter.
    */
   public OrderConfigPanel() {
      this.initComponents();
      this.installListeners();
   }

   private void initComponents() {
      // Uses the shared empty border from OrderDefaultsPanel3, so the check boxes line up flush
      // with the other rows.
      this.outsideRthCheckBox.setBorder(OrderDefaultsPanel3.emptyBorder);
      this.allowPreOpenCheckBox.setBorder(OrderDefaultsPanel3.emptyBorder);
      this.ignoreOpeningAuctionCheckBox.setBorder(OrderDefaultsPanel3.emptyBorder);
      // Prototype display values fix the combo widths without scanning the items: six characters
      // for the single TIF, twelve for the three extended combos.
      this.tifComboBox.setPrototypeDisplayValue("XXXXXX");
      this.mainTifComboBox.setPrototypeDisplayValue("XXXXXXXXXXXX");
      this.secondTifComboBox.setPrototypeDisplayValue("XXXXXXXXXXXX");
      this.thirdTifComboBox.setPrototypeDisplayValue("XXXXXXXXXXXX");
      // The unit choices are filled once here. Later rebuilds reuse the same combo and its items.
      DurationUnit.INSTANCE.populate(this.durationUnitComboBox);
   }

   /**
    * Rebuilds the whole panel for a default. The same field and combo instances are reused on each
    * call; only their placement and rank change.
    */
   private void buildLayout(OrderDefault orderDefault) {
      this.orderDefault = orderDefault;
      StringUtils[] cache = OrderRule.getCache();
      // Clearing the panel and resetting rank makes repeated loadOrder calls replace the layout
      // instead of appending to it.
      this.removeAll();
      this.rank = 0;
      JPanel panel = new JPanel();
      // Axis 3 is BoxLayout.PAGE_AXIS, so the grid and the check-box row stack vertically.
      panel.setLayout(new BoxLayout(panel, 3));
      FormGridBuilder grid = new FormGridBuilder(3);
      OdVisibility visibility = orderDefault.visibility();
      // Only the EXTENDED column filter switches to the three-combo TIF layout and indents the
      // time rows.
      int extended = ColumnFilter.EXTENDED.equals(orderDefault.columnFilter()) ? 1 : 0;
      int show = visibility.tif().isVisible() ? 1 : 0;
      if(cache == null) {
         // When the TIF is visible, extended layouts add main and second rows, an optional second
         // time range, and one third row, then leave the block. Non-extended layouts break out of
         // singleTif and add only the single TIF row.
         tifRows: {
            if(show != 0) {
               int flag = extended;
               singleTif: {
                  if(cache == null) {
                     if(flag == 0) {
                        break singleTif;
                     }

                     // The 3 covers main, second and third rows. It is added even when the second
                     // time range is hidden, because the third row is always added on this path.
                     this.rank += 3;
                     grid.addRow(Tags.MAIN_TIF, ComponentUtils.wrapCombo(this.mainTifComboBox), new JLabel());
                     grid.addRow(Tags.SECOND_TIF, ComponentUtils.wrapCombo(this.secondTifComboBox), new JLabel());
                     // flag is reused here and now means the second time range is hidden, so its
                     // rows are added only when flag is 0.
                     flag = this.context().orderTypeRules().isSecondTimeRangeHidden() ? 1 : 0;
                  }

                  if(cache == null) {
                     if(flag == 0) {
                        grid.addIndentedRow(6, Tags.START_TIME, this.secondStartTimeField, Tags.TIME_FORMAT.hint());
                        grid.addIndentedRow(6, Tags.END_TIME, this.secondEndTimeField, Tags.TIME_FORMAT.hint());
                     }

                     // flag is reused again. When the column filter supports STP, the third combo
                     // gets the stop-labelled row; otherwise it gets the plain third-TIF row at
                     // 181.
                     flag = this.context().orderTypeRules().supports(orderDefault.columnFilter(), "STP") ? 1 : 0;
                  }

                  if(flag != 0) {
                     grid.addRow(Tags.THIRD_TIF_STOP, ComponentUtils.wrapCombo(this.thirdTifComboBox), new JLabel());
                     if(cache == null) {
                        break tifRows;
                     }
                  }

                  grid.addRow(Tags.THIRD_TIF, ComponentUtils.wrapCombo(this.thirdTifComboBox), new JLabel());
                  if(cache == null) {
                     break tifRows;
                  }
               }

               ++this.rank;
               grid.addRow(Tags.TIF, ComponentUtils.wrapCombo(this.tifComboBox), new JLabel());
            }
         }

         // The tag is attached to the single combo even when its row was not added.
         Tags.TIF.attach((Component)this.tifComboBox);
         // show is reused for the duration row, which depends on column-filter support for DUR
         // rather than on a visibility flag.
         show = this.context().orderTypeRules().supports(orderDefault.columnFilter(), "DUR") ? 1 : 0;
      }

      if(cache == null) {
         if(show != 0) {
            this.rank += 2;
            grid.addRow(Tags.DURATION, ComponentUtils.horizontalPanel(0,
                  new Component[]{this.durationField, ComponentUtils.createGap(), this.durationUnitComboBox}), new JLabel());
         }

         // show now carries the start-time visibility flag.
         show = visibility.startTime().isVisible() ? 1 : 0;
      }

      if(cache == null) {
         if(show != 0) {
            ++this.rank;
            int indent = extended;
            if(cache == null) {
               // Time rows are indented by 6 in extended layouts, so they sit under the TIF rows,
               // and by 0 otherwise.
               indent = indent != 0 ? 6 : 0;
            }

            grid.addIndentedRow(indent, Tags.START_TIME, this.startTimeField, Tags.TIME_FORMAT.hint());
         }

         Tags.START_TIME.attach((Component)this.startTimeField);
         show = visibility.endTime().isVisible() ? 1 : 0;
      }

      JPanel optionsPanel;
      optionsChosen: {
         if(cache == null) {
            if(show != 0) {
               ++this.rank;
               int indent = extended;
               if(cache == null) {
                  indent = indent != 0 ? 6 : 0;
               }

               grid.addIndentedRow(indent, Tags.END_TIME, this.endTimeField, Tags.TIME_FORMAT.hint());
            }

            Tags.END_TIME.attach((Component)this.endTimeField);
            // optionsPanel briefly holds this panel only so that show can take rank. The grid and
            // its 5-pixel strut are added only when rank > 0, so an all-hidden default adds no
            // empty grid.
            optionsPanel = this;
            if(cache != null) {
               break optionsChosen;
            }

            show = ((OrderConfigPanel)optionsPanel).rank;
         }

         if(show > 0) {
            panel.add(grid);
            panel.add(Box.createVerticalStrut(5));
         }

         // A fresh panel then becomes the vertical holder for the check boxes and the extra
         // option.
         optionsPanel = new JPanel();
      }

      JPanel checkBoxPanel = optionsPanel;
      checkBoxPanel.setLayout(new BoxLayout(checkBoxPanel, 3));
      // Outside-RTH is offered only when the default has an RTH or LTH order type and its
      // visibility flag is on.
      boolean visible = OrderRule.hasOrderType(orderDefault, "RTH", "LTH");
      if(cache == null) {
         if(visible) {
            visible = visibility.outsideRth().isVisible();
            if(cache == null) {
               if(visible) {
                  ++this.rank;
                  checkBoxPanel.add(ComponentUtils.leftAlign(this.outsideRthCheckBox));
               }

               // In both branches the next test is whether the order type includes PREOPGRTH,
               // which gates the allow-pre-open box.
               visible = OrderRule.hasOrderType(orderDefault, "PREOPGRTH");
            }
         } else {
            visible = OrderRule.hasOrderType(orderDefault, "PREOPGRTH");
         }
      }

      if(cache == null) {
         if(visible) {
            visible = visibility.allowPreOpen().isVisible();
            if(cache == null) {
               if(visible) {
                  ++this.rank;
                  checkBoxPanel.add(ComponentUtils.leftAlign(this.allowPreOpenCheckBox));
               }

               // The ignore-opening-auction box depends only on its visibility flag, not on any
               // order type.
               visible = visibility.ignoreOpeningAuction().isVisible();
            }
         } else {
            visible = visibility.ignoreOpeningAuction().isVisible();
         }
      }

      if(cache == null) {
         if(visible) {
            ++this.rank;
            checkBoxPanel.add(ComponentUtils.leftAlign(this.ignoreOpeningAuctionCheckBox));
         }

         visible = visibility.extraOption().isVisible();
      }

      extraOption: {
         if(cache == null) {
            if(!visible) {
               break extraOption;
            }

            // The extra-option selector needs its visibility flag on and hidesExtraOption() false.
            // Because visible is reassigned here, !visible at 304 means "not hidden".
            visible = orderDefault.hidesExtraOption();
         }

         if(!visible) {
            ++this.rank;
            checkBoxPanel.add(ComponentUtils.leftAlign(this.extraOptionSelector));
         }
      }

      JPanel rowPanel = new JPanel();
      // Axis 2 is BoxLayout.LINE_AXIS. The trailing glue keeps the check boxes pressed to the left
      // edge.
      rowPanel.setLayout(new BoxLayout(rowPanel, 2));
      rowPanel.add(checkBoxPanel);
      rowPanel.add(Box.createHorizontalGlue());
      panel.add(rowPanel);
      this.setLayout(new BorderLayout());
      this.add(panel, "Center");
      // Runs last, so the per-filter show and hide decisions override the default visibility of
      // the components just placed.
      this.updateVisibility(orderDefault);
   }

   /**
    * Returns early, keeping the previous visibility, when the default or its column filter is
    * null. Otherwise it sets the visibility of the three check boxes from their attributes'
    * applicability to the filter, and switches the TIF combos.
    */
   private void updateVisibility(OrderDefault orderDefault) {
      StringUtils[] cache = OrderRule.getCache();
      OrderDefault current = orderDefault;
      if(cache == null) {
         if(current == null) {
            return;
         }

         current = orderDefault;
      }

      ColumnFilter filter = current.columnFilter();
      if(cache == null) {
         if(filter == null) {
            return;
         }

         filter = orderDefault.columnFilter();
      }

      ColumnFilter columnFilter = filter;
      this.allowPreOpenCheckBox.setVisible(this.allowPreOpenCheckBox.attribute().isApplicable(columnFilter));
      this.ignoreOpeningAuctionCheckBox.setVisible(this.ignoreOpeningAuctionCheckBox.attribute().isApplicable(columnFilter));
      this.outsideRthCheckBox.setVisible(OutsideRth.INSTANCE.isApplicable(columnFilter));
      // Compared by identity with the EXTENDED constant.
      boolean extended = columnFilter == ColumnFilter.EXTENDED;
      TifComboBox combo = this.tifComboBox;
      boolean showTif = extended;
      if(cache == null) {
         // The single TIF is shown exactly when the filter is not EXTENDED. Example: filter
         // EXTENDED gives single hidden and main/second/third shown; any other filter gives the
         // reverse.
         showTif = !showTif;
      }

      combo.setVisible(showTif);
      this.mainTifComboBox.setVisible(extended);
      this.secondTifComboBox.setVisible(extended);
      this.thirdTifComboBox.setVisible(extended);
   }

   private void installListeners() {
      // Each item listener enforces the RTH exclusivity and then refreshes the status warnings.
      this.outsideRthCheckBox.addItemListener(this::onOutsideRthChanged);
      this.allowPreOpenCheckBox.addItemListener(this::onAllowPreOpenChanged);
      StringUtils[] cache = OrderRule.getCache();
      this.ignoreOpeningAuctionCheckBox.addItemListener(this::onIgnoreOpeningAuctionChanged);
      // Each TIF combo receives changeListener only if it is visible at this point. Since this
      // runs from the constructor, that is the combo's initial visibility.
      boolean visible = this.tifComboBox.isVisible();
      if(cache == null) {
         if(visible) {
            this.tifComboBox.addActionListener(this.changeListener);
         }

         visible = this.mainTifComboBox.isVisible();
      }

      if(cache == null) {
         if(visible) {
            this.mainTifComboBox.addActionListener(this.changeListener);
         }

         visible = this.secondTifComboBox.isVisible();
      }

      OrderConfigPanel panel;
      thirdCombo: {
         if(cache == null) {
            if(visible) {
               this.secondTifComboBox.addActionListener(this.changeListener);
            }

            panel = this;
            if(cache != null) {
               break thirdCombo;
            }

            visible = panel.thirdTifComboBox.isVisible();
         }

         if(visible) {
            this.thirdTifComboBox.addActionListener(this.changeListener);
         }

         panel = this;
      }

      // Every edit to the duration text notifies a ReloadAction bound to this panel.
      panel.durationField.getDocument().addDocumentListener(new ReloadAction(this));
   }

   /**
    * Recomputes every status warning from the current controls and posts or withdraws each one, so
    * repeated calls converge on the current state instead of piling up messages.
    */
   private void updateStatus() {
      StringUtils[] cache = OrderRule.getCache();
      if(cache == null) {
         if(this.statusReporter == null) {
            return;
         }
      }

      // Needs orderContext set beforehand. The selected contract feeds the outside-RTH, stop-TIF
      // and per-leg checks.
      ContractDetails contract = this.orderContext.selectedContract();
      // If any of the three RTH boxes is selected, the outside-RTH warning is posted when
      // OutsideRth.appliesTo(contract) and withdrawn otherwise. If none is selected, it is
      // withdrawn.
      boolean selected = this.outsideRthCheckBox.isSelected();
      outsideRthDone: {
         if(cache == null) {
            if(!selected) {
               selected = this.allowPreOpenCheckBox.isSelected();
               if(cache == null) {
                  if(!selected) {
                     if(cache != null) {
                        this.statusReporter.removeMessage(Tags.OUTSIDE_RTH_WARNING.text());
                        break outsideRthDone;
                     }

                     if(!this.ignoreOpeningAuctionCheckBox.isSelected()) {
                        this.statusReporter.removeMessage(Tags.OUTSIDE_RTH_WARNING.text());
                        break outsideRthDone;
                     }
                  }

                  selected = OutsideRth.appliesTo(contract);
               }
            } else {
               selected = OutsideRth.appliesTo(contract);
            }
         }

         if(selected) {
            this.statusReporter.addMessage(Tags.OUTSIDE_RTH_WARNING.text());
            if(cache != null) {
               this.statusReporter.removeMessage(Tags.OUTSIDE_RTH_WARNING.text());
            }
         } else {
            this.statusReporter.removeMessage(Tags.OUTSIDE_RTH_WARNING.text());
         }
      }

      if(cache == null) {
         // The stop-TIF warning is posted only when the stop-price box is checked and
         // OrderConfirmRules rejects the single combo's TIF for the contract. Every other case
         // withdraws it.
         if(this.stopPriceCheck.checkBox().isSelected()) {
            if(cache != null) {
               this.statusReporter.removeMessage(Tags.STOP_TIF_WARNING.text());
            } else if(!OrderConfirmRules.isTifAllowed(this.orderContext.selectedContract(),
                  FieldFormatter.toTimeInForce((String)this.tifComboBox.getSelectedItem()))) {
               this.statusReporter.addMessage(Tags.STOP_TIF_WARNING.text());
               if(cache != null) {
                  this.statusReporter.removeMessage(Tags.STOP_TIF_WARNING.text());
               }
            } else {
               this.statusReporter.removeMessage(Tags.STOP_TIF_WARNING.text());
            }
         } else {
            this.statusReporter.removeMessage(Tags.STOP_TIF_WARNING.text());
         }
      } else {
         this.statusReporter.removeMessage(Tags.STOP_TIF_WARNING.text());
      }

      if(cache == null) {
         // The limit/trailing conflict message is posted only when both the limit and trail checks
         // are on.
         if(this.limitCheck.isChecked()) {
            if(cache != null) {
               this.statusReporter.removeMessage(Tags.INCOMPATIBLE_FORMAT.format(new String[]{Tags.LIMIT_PRICE.text(), Tags.TRAILING.text()}));
            } else if(this.trailCheck.isChecked()) {
               this.statusReporter.addMessage(Tags.INCOMPATIBLE_FORMAT.format(new String[]{Tags.LIMIT_PRICE.text(), Tags.TRAILING.text()}));
               if(cache != null) {
                  this.statusReporter.removeMessage(Tags.INCOMPATIBLE_FORMAT.format(new String[]{Tags.LIMIT_PRICE.text(),
                        Tags.TRAILING.text()}));
               }
            } else {
               this.statusReporter.removeMessage(Tags.INCOMPATIBLE_FORMAT.format(new String[]{Tags.LIMIT_PRICE.text(), Tags.TRAILING.text()}));
            }
         } else {
            this.statusReporter.removeMessage(Tags.INCOMPATIBLE_FORMAT.format(new String[]{Tags.LIMIT_PRICE.text(), Tags.TRAILING.text()}));
         }
      } else {
         this.statusReporter.removeMessage(Tags.INCOMPATIBLE_FORMAT.format(new String[]{Tags.LIMIT_PRICE.text(), Tags.TRAILING.text()}));
      }

      algoDone: {
         if(cache == null) {
            // Trailing combined with an algo from algoListener posts the algo-strategy conflict.
            // Every other combination falls through to the removal at 503.
            if(this.trailCheck.isChecked()) {
               if(cache == null) {
                  if(this.algoListener.hasAlgo()) {
                     this.statusReporter.addMessage(Tags.INCOMPATIBLE_FORMAT.format(new String[]{Tags.ALGO.text() + " "
                           + Tags.STRATEGY.text(), Tags.TRAILING.text()}));
                     if(cache == null) {
                        break algoDone;
                     }
                  }
               }
            }
         }

         this.statusReporter.removeMessage(Tags.INCOMPATIBLE_FORMAT.format(new String[]{Tags.ALGO.text() + " " + Tags.STRATEGY.text(),
               Tags.TRAILING.text()}));
      }

      if(cache == null) {
         // Warns when a duration is typed but no GTD TIF is chosen. Example: TIF "DAY" with
         // duration "5" posts the warning; choosing GTD, or clearing the field, withdraws it.
         if(!this.isGtdSelected()) {
            if(cache != null) {
               this.statusReporter.removeMessage(Tags.GTD_DURATION_WARNING.text());
            } else if(StringUtils.isNotEmpty(this.durationField.getText())) {
               this.statusReporter.addMessage(Tags.GTD_DURATION_WARNING.text());
               if(cache != null) {
                  this.statusReporter.removeMessage(Tags.GTD_DURATION_WARNING.text());
               }
            } else {
               this.statusReporter.removeMessage(Tags.GTD_DURATION_WARNING.text());
            }
         } else {
            this.statusReporter.removeMessage(Tags.GTD_DURATION_WARNING.text());
         }
      } else {
         this.statusReporter.removeMessage(Tags.GTD_DURATION_WARNING.text());
      }

      // Per-leg warnings: each visible leg asks TifRules for a warning, posts it when non-empty,
      // and withdraws the previous one if it was non-empty and differs.
      boolean visible = this.secondTifComboBox.isVisible();
      TifComboBox thirdCombo;
      thirdChosen: {
         secondDone: {
            if(cache == null) {
               if(visible) {
                  String code = this.secondTifComboBox.selectedCode();
                  int legType = StringUtils.isNotEmpty(code) ? 1 : 0;
                  if(cache == null) {
                     // The leg marker passed to TifRules is '1' for the second leg when a code is
                     // selected and '0' when none is.
                     legType = legType != 0 ? '1' : '0';
                  }

                  String previous = this.secondTifMessage;
                  // The new message replaces the stored one before comparing, so the next call can
                  // withdraw it if it changes.
                  String message = this.secondTifMessage = TifRules.warningFor(this.orderDefault.columnFilter(), (char)legType, contract,
                        FieldFormatter.toTimeInForceCode(code));
                  visible = StringUtils.isNotEmpty(message);
                  if(cache == null) {
                     if(visible) {
                        this.statusReporter.addMessage(message);
                     }

                     visible = StringUtils.isNotEmpty(previous);
                  }

                  if(cache != null) {
                     break secondDone;
                  }

                  if(visible) {
                     // A message identical to the previous one is not withdrawn, because it was
                     // just posted again.
                     visible = StringUtils.equals(previous, message);
                     if(cache != null) {
                        break secondDone;
                     }

                     if(!visible) {
                        this.statusReporter.removeMessage(previous);
                     }
                  }
               }

               thirdCombo = this.thirdTifComboBox;
               if(cache != null) {
                  break thirdChosen;
               }

               visible = thirdCombo.isVisible();
            }
         }

         // With the third combo hidden, there is no third-leg warning to compute.
         if(!visible) {
            return;
         }

         thirdCombo = this.thirdTifComboBox;
      }

      String code = thirdCombo.selectedCode();
      int legType = StringUtils.isNotEmpty(code) ? 1 : 0;
      if(cache == null) {
         // The third leg uses '2' when a code is selected, and '0' otherwise.
         legType = legType != 0 ? '2' : '0';
      }

      String previous = this.thirdTifMessage;
      String message = this.thirdTifMessage = TifRules.warningFor(this.orderDefault.columnFilter(), (char)legType, contract,
            FieldFormatter.toTimeInForceCode(code));
      boolean notEmpty = StringUtils.isNotEmpty(message);
      if(cache == null) {
         if(notEmpty) {
            this.statusReporter.addMessage(message);
         }

         notEmpty = StringUtils.isNotEmpty(previous);
      }

      if(cache == null) {
         if(!notEmpty) {
            return;
         }

         notEmpty = StringUtils.equals(previous, message);
      }

      if(!notEmpty) {
         this.statusReporter.removeMessage(previous);
      }
   }

   /**
    * Returns true if the visible single combo shows GTD, or if the visible third combo shows GTD.
    * Example: non-extended with "GTC" gives false, because the third combo is hidden; extended
    * with third "GTD" gives true.
    */
   private boolean isGtdSelected() {
      StringUtils[] cache = OrderRule.getCache();
      boolean visible = this.tifComboBox.isVisible();
      if(cache == null) {
         if(visible) {
            visible = StringUtils.equals(selectedTif(this.tifComboBox), "GTD");
            if(cache != null) {
               return visible;
            }

            if(visible) {
               return true;
            }
         }

         visible = this.thirdTifComboBox.isVisible();
      }

      if(cache == null) {
         if(!visible) {
            return false;
         }

         visible = StringUtils.equals(selectedTif(this.thirdTifComboBox), "GTD");
      }

      if(cache != null) {
         return visible;
      } else if(!visible) {
         return false;
      } else {
         visible = true;
         return visible;
      }
   }

   /**
    * Returns true only when the second combo is visible and shows GTD.
    */
   private boolean isSecondGtdSelected() {
      StringUtils[] cache = OrderRule.getCache();
      boolean visible = this.secondTifComboBox.isVisible();
      if(cache == null) {
         if(!visible) {
            return false;
         }

         visible = StringUtils.equals(selectedTif(this.secondTifComboBox), "GTD");
      }

      if(cache != null) {
         return visible;
      } else if(visible) {
         return true;
      } else {
         visible = false;
         return visible;
      }
   }

   /**
    * Returns the empty string when nothing is selected. Otherwise it converts the display text to
    * a code and then to the name form stored in OrderDefault, so the result can be compared with
    * orderDefault.tif() and its siblings.
    */
   private static String selectedTif(TifComboBox comboBox) {
      StringUtils[] cache = OrderRule.getCache();
      Object selectedItem = comboBox.getSelectedItem();
      if(cache == null) {
         if(selectedItem == null) {
            return StringUtils.EMPTY;
         }

         selectedItem = comboBox.getSelectedItem();
      }

      return FieldFormatter.codeToName(FieldFormatter.fromDisplayName(selectedItem.toString()));
   }

   /**
    * The end-time fields are editable only under a GTD choice for their leg, matching saveOrder,
    * which validates them only in that case.
    */
   private void updateTimeFields() {
      this.endTimeField.setEnabled(this.isGtdSelected());
      this.secondEndTimeField.setEnabled(this.isSecondGtdSelected());
   }

   /**
    * Rebuilds the layout, then copies the default into every control that the new visibility
    * allows.
    */
   public void loadOrder(OrderDefault orderDefault) {
      StringUtils[] cache = OrderRule.getCache();
      // Must run first, because the combo visibility it sets decides which TIF combos are filled
      // and selected below.
      this.buildLayout(orderDefault);
      boolean visible = this.tifComboBox.isVisible();
      if(cache == null) {
         if(visible) {
            // The combo is filled before selecting, so the stored TIF's display name can match an
            // item.
            this.context().tifLoader().fillTifs(this.tifComboBox);
            this.tifComboBox.setSelectedItem(FieldFormatter.toDisplayName(orderDefault.tif()));
         }

         visible = this.mainTifComboBox.isVisible();
      }

      if(cache == null) {
         if(visible) {
            this.context().tifLoader().fillMainTifs(this.mainTifComboBox, orderDefault);
            // An empty main TIF leaves whatever selection the loader chose. The second and third
            // TIFs follow the same rule.
            visible = StringUtils.isNotEmpty(orderDefault.mainTif());
            if(cache == null) {
               if(visible) {
                  this.mainTifComboBox.setSelectedItem(FieldFormatter.toDisplayName(orderDefault.mainTif()));
               }

               visible = this.secondTifComboBox.isVisible();
            }
         } else {
            visible = this.secondTifComboBox.isVisible();
         }
      }

      if(cache == null) {
         if(visible) {
            this.context().tifLoader().fillSecondTifs(this.secondTifComboBox, orderDefault);
            visible = StringUtils.isNotEmpty(orderDefault.secondTif());
            if(cache == null) {
               if(visible) {
                  this.secondTifComboBox.setSelectedItem(FieldFormatter.toDisplayName(orderDefault.secondTif()));
               }

               visible = this.thirdTifComboBox.isVisible();
            }
         } else {
            visible = this.thirdTifComboBox.isVisible();
         }
      }

      if(cache == null) {
         if(visible) {
            this.context().tifLoader().fillThirdTifs(this.thirdTifComboBox, orderDefault);
            visible = StringUtils.isNotEmpty(FieldFormatter.toDisplayName(orderDefault.thirdTif()));
            if(cache == null) {
               if(visible) {
                  this.thirdTifComboBox.setSelectedItem(FieldFormatter.toDisplayName(orderDefault.thirdTif()));
               }

               visible = this.durationField.isVisible();
            }
         } else {
            visible = this.durationField.isVisible();
         }
      }

      if(cache == null) {
         if(visible) {
            visible = this.durationUnitComboBox.isVisible();
            if(cache == null) {
               if(visible) {
                  // The unit is derived from the stored unit code and base-unit duration, and the
                  // field gets the count in that unit, so the entry round-trips with saveOrder's
                  // toBaseUnits.
                  TimeUnit unit = DurationUnit.INSTANCE.unitFor(orderDefault.attributes().durationUnitCode(),
                        orderDefault.attributes().duration());
                  int count = DurationUnit.INSTANCE.toUnitCount(orderDefault.attributes().duration(), unit);
                  this.durationField.setValue(count);
                  this.durationUnitComboBox.setSelectedItem(unit);
               }

               this.startTimeField.setText(orderDefault.startTime());
               this.endTimeField.setText(orderDefault.endTime());
               // The second range fields are filled only when the range is not hidden, which
               // mirrors buildLayout and saveOrder.
               visible = this.context().orderTypeRules().isSecondTimeRangeHidden();
            }
         } else {
            this.startTimeField.setText(orderDefault.startTime());
            this.endTimeField.setText(orderDefault.endTime());
            visible = this.context().orderTypeRules().isSecondTimeRangeHidden();
         }
      }

      if(cache == null) {
         if(!visible) {
            this.secondStartTimeField.setText(orderDefault.secondStartTime());
            this.secondEndTimeField.setText(orderDefault.secondEndTime());
         }

         // Runs after the TIF selections so the end-time fields' enabled state matches the loaded
         // TIFs.
         this.updateTimeFields();
         // A JCheckBox fires its item listeners when setSelected changes the state, which runs
         // updateStatus. The setters and orderDefault must therefore already be in place.
         this.outsideRthCheckBox.setSelected(orderDefault.attributes().outsideRth());
         visible = this.allowPreOpenCheckBox.isVisible();
      }

      ignoreAuctionDone: {
         AttribCheckBox checkBox;
         if(cache == null) {
            if(visible) {
               this.allowPreOpenCheckBox.setSelected(orderDefault.attributes().allowPreOpen());
            }

            checkBox = this.ignoreOpeningAuctionCheckBox;
            if(cache != null) {
               checkBox.setSelected(orderDefault.attributes().ignoreOpeningAuction());
               break ignoreAuctionDone;
            }

            visible = checkBox.isVisible();
         }

         if(visible) {
            checkBox = this.ignoreOpeningAuctionCheckBox;
            checkBox.setSelected(orderDefault.attributes().ignoreOpeningAuction());
         }
      }

      String algoName = orderDefault.algo().name();
      // A null algo name clears the listener's algo. Otherwise the name serves as both arguments
      // of the AlgoConfig.
      this.algoListener.setAlgo(algoName != null ? new AlgoConfig(algoName, algoName) : null);
      this.extraOptionSelector.setChecked(orderDefault.attributes().extraOption());
   }

   /**
    * Writes the controls back into the default in a fixed order: TIFs, duration, time ranges, then
    * check boxes. It returns true on completion. If a check throws ValidationException, the
    * setters that ran before it have already changed orderDefault.
    */
   public boolean saveOrder(OrderDefault orderDefault) throws ValidationException {
      StringUtils[] cache = OrderRule.getCache();
      boolean visible;
      tifChecked: {
         tifSaved: {
            // The single TIF is stored only when its combo is visible and the selection is
            // non-empty. An empty selection keeps the old value.
            visible = this.tifComboBox.isVisible();
            if(cache != null) {
               break tifChecked;
            }

            if(!visible) {
               break tifSaved;
            }

            String tif = selectedTif(this.tifComboBox);
            visible = StringUtils.isNotEmpty(tif);
            if(cache != null) {
               break tifChecked;
            }

            if(!visible) {
               break tifSaved;
            }

            orderDefault.setTif(tif);
         }

         visible = this.mainTifComboBox.isVisible();
      }

      mainChecked: {
         mainSaved: {
            if(cache != null) {
               break mainChecked;
            }

            if(!visible) {
               break mainSaved;
            }

            String tif = selectedTif(this.mainTifComboBox);
            String value;
            valueChosen: {
               notPlaceholder: {
                  value = tif;
                  if(cache != null) {
                     break valueChosen;
                  }

                  // When selectedTif returns the "???" string itself (compared with !=, i.e. by
                  // identity), main TIF is cleared to empty. Otherwise a non-empty selection is
                  // stored and an empty one leaves the old value. The second and third legs repeat
                  // this rule.
                  if(value != "???") {
                     break notPlaceholder;
                  }

                  orderDefault.setMainTif(StringUtils.EMPTY);
                  if(cache != null) {
                     break notPlaceholder;
                  }

                  break mainSaved;
               }

               value = tif;
            }

            visible = StringUtils.isNotEmpty(value);
            if(cache != null) {
               break mainChecked;
            }

            if(!visible) {
               break mainSaved;
            }

            orderDefault.setMainTif(tif);
         }

         visible = this.secondTifComboBox.isVisible();
      }

      secondChecked: {
         secondSaved: {
            if(cache != null) {
               break secondChecked;
            }

            if(!visible) {
               break secondSaved;
            }

            String tif = selectedTif(this.secondTifComboBox);
            String value;
            valueChosen: {
               notPlaceholder: {
                  value = tif;
                  if(cache != null) {
                     break valueChosen;
                  }

                  if(value != "???") {
                     break notPlaceholder;
                  }

                  orderDefault.setSecondTif(StringUtils.EMPTY);
                  if(cache != null) {
                     break notPlaceholder;
                  }

                  break secondSaved;
               }

               value = tif;
            }

            visible = StringUtils.isNotEmpty(value);
            if(cache != null) {
               break secondChecked;
            }

            if(!visible) {
               break secondSaved;
            }

            orderDefault.setSecondTif(tif);
         }

         visible = this.thirdTifComboBox.isVisible();
      }

      JTextField field;
      fieldChosen: {
         durationChecked: {
            thirdSaved: {
               if(cache != null) {
                  break durationChecked;
               }

               if(!visible) {
                  break thirdSaved;
               }

               String tif = selectedTif(this.thirdTifComboBox);
               String value;
               valueChosen: {
                  notPlaceholder: {
                     value = tif;
                     if(cache != null) {
                        break valueChosen;
                     }

                     if(value != "???") {
                        break notPlaceholder;
                     }

                     orderDefault.setThirdTif(StringUtils.EMPTY);
                     if(cache != null) {
                        break notPlaceholder;
                     }

                     break thirdSaved;
                  }

                  value = tif;
               }

               visible = StringUtils.isNotEmpty(value);
               if(cache != null) {
                  break durationChecked;
               }

               if(!visible) {
                  break thirdSaved;
               }

               orderDefault.setThirdTif(tif);
            }

            field = this.durationField;
            if(cache != null) {
               break fieldChosen;
            }

            visible = field.isVisible();
         }

         OrderConfigPanel panel;
         panelChosen: {
            durationSaved: {
               if(!visible) {
                  break durationSaved;
               }

               panel = this;
               if(cache != null) {
                  break panelChosen;
               }

               if(!panel.durationUnitComboBox.isVisible()) {
                  break durationSaved;
               }

               // Duration is saved only when both the field and its unit combo are visible.
               int duration = this.durationField.getValue();
               unitCleared: {
                  durationCleared: {
                     if(cache != null) {
                        break unitCleared;
                     }

                     // An invalid duration removes both the Duration and the DurationUnit
                     // attributes, so no stale unit survives without its value.
                     if(!StringUtils.isValid(duration)) {
                        break durationCleared;
                     }

                     TimeUnit unit = (TimeUnit)this.durationUnitComboBox.getSelectedItem();
                     int baseUnits = DurationConverter.DEFAULT.calculator().toBaseUnits(duration, unit);
                     // Verification uses orderDefault.tif() as already updated above. If it
                     // throws, the duration attributes keep their old values, because the setters
                     // run after it.
                     Duration.verify(new DurationValue(unit, duration, DurationConverter.DEFAULT),
                           FieldFormatter.toTimeInForce(orderDefault.tif()), this);
                     orderDefault.attributes().setDuration(baseUnits);
                     orderDefault.attributes().setDurationUnit(unit);
                     if(cache == null) {
                        break durationSaved;
                     }
                  }

                  orderDefault.attributes().remove(Duration.INSTANCE);
               }

               orderDefault.attributes().remove(DurationUnit.INSTANCE);
            }

            panel = this;
         }

         field = panel.startTimeField;
      }

      // The start time is validated and stored on every save.
      String startTime = field.getText().trim();
      endTimeSaved: {
         OrderDefault target;
         String value;
         endTimeChosen: {
            endTimeCleared: {
               PresetsDateTimeHelper.validateTime(startTime, Language.get("Invalid_Start_Time"), this.startTimeField);
               target = orderDefault;
               value = startTime;
               if(cache != null) {
                  break endTimeChosen;
               }

               target.setStartTime(value);
               // The end time is validated and stored only under GTD. Any other TIF stores an
               // empty end time.
               if(!this.isGtdSelected()) {
                  break endTimeCleared;
               }

               String endTime = this.endTimeField.getText().trim();
               PresetsDateTimeHelper.validateTime(endTime, Language.get("Invalid_End_Time3"), this.endTimeField);
               orderDefault.setEndTime(endTime);
               if(cache == null) {
                  break endTimeSaved;
               }
            }

            target = orderDefault;
            value = StringUtils.EMPTY;
         }

         target.setEndTime(value);
      }

      boolean flag;
      secondRangeDone: {
         secondRangeSaved: {
            // The second range is skipped entirely when orderTypeRules hides it. Otherwise it
            // mirrors the main range, with isSecondGtdSelected as the gate.
            flag = this.context().orderTypeRules().isSecondTimeRangeHidden();
            if(cache != null) {
               break secondRangeDone;
            }

            if(flag) {
               break secondRangeSaved;
            }

            String secondStartTime = this.secondStartTimeField.getText().trim();
            OrderDefault target;
            String value;
            secondEndChosen: {
               secondEndCleared: {
                  PresetsDateTimeHelper.validateTime(secondStartTime, Language.get("Invalid_Start_Time"), this.secondStartTimeField);
                  target = orderDefault;
                  value = secondStartTime;
                  if(cache != null) {
                     break secondEndChosen;
                  }

                  target.setSecondStartTime(value);
                  if(!this.isSecondGtdSelected()) {
                     break secondEndCleared;
                  }

                  String secondEndTime = this.secondEndTimeField.getText().trim();
                  PresetsDateTimeHelper.validateTime(secondEndTime, Language.get("Invalid_End_Time3"), this.secondEndTimeField);
                  orderDefault.setSecondEndTime(secondEndTime);
                  if(cache == null) {
                     break secondRangeSaved;
                  }
               }

               target = orderDefault;
               value = StringUtils.EMPTY;
            }

            target.setSecondEndTime(value);
         }

         // Outside-RTH is written regardless of the box's visibility, while allow-pre-open and
         // ignore-opening-auction are written only when visible.
         orderDefault.attributes().setOutsideRth(this.outsideRthCheckBox.isSelected());
         flag = this.allowPreOpenCheckBox.isVisible();
      }

      allowPreOpenDone: {
         allowPreOpenSaved: {
            if(cache != null) {
               break allowPreOpenDone;
            }

            if(!flag) {
               break allowPreOpenSaved;
            }

            orderDefault.attributes().setAllowPreOpen(this.allowPreOpenCheckBox.isSelected());
         }

         flag = this.ignoreOpeningAuctionCheckBox.isVisible();
      }

      ignoreAuctionDone: {
         ignoreAuctionSaved: {
            if(cache != null) {
               break ignoreAuctionDone;
            }

            if(!flag) {
               break ignoreAuctionSaved;
            }

            orderDefault.attributes().setIgnoreOpeningAuction(this.ignoreOpeningAuctionCheckBox.isSelected());
         }

         // Selecting ignore-opening-auction also turns on its visibility flag in the default, so
         // the option stays shown the next time this default is laid out.
         flag = this.ignoreOpeningAuctionCheckBox.isSelected();
      }

      ignoreAuctionShown: {
         if(cache != null) {
            return flag;
         }

         if(!flag) {
            break ignoreAuctionShown;
         }

         orderDefault.visibility().ignoreOpeningAuction().show();
      }

      orderDefault.attributes().setExtraOption(this.extraOptionSelector.isChecked());
      flag = true;
      return flag;
   }

   /**
    * Converts the typed duration to base units. A ValidationException yields Integer.MAX_VALUE, so
    * an unreadable entry fails the equality test in accepts unless the stored duration is exactly
    * that value.
    */
   private int durationInBaseUnits() {
      int baseUnits;
      try {
         int duration = this.durationField.getValue();
         TimeUnit unit = (TimeUnit)this.durationUnitComboBox.getSelectedItem();
         baseUnits = DurationConverter.DEFAULT.calculator().toBaseUnits(duration, unit);
      } catch (ValidationException e) {
         baseUnits = Integer.MAX_VALUE;
      }

      return baseUnits;
   }

   /**
    * Returns false immediately when the single TIF combo is hidden. Each later TIF stage depends
    * on the one before: after a match, the next combo must be visible or the method returns false;
    * after a mismatch, the next TIF is compared anyway, even against a hidden combo.
    */
   @Override
   public boolean accepts(OrderDefault orderDefault) {
      StringUtils[] cache = OrderRule.getCache();
      boolean visible = this.tifComboBox.isVisible();
      if(cache == null) {
         if(!visible) {
            visible = false;
            return visible;
         }

         visible = StringUtils.equals(orderDefault.tif(), selectedTif(this.tifComboBox));
      }

      if(cache == null) {
         if(visible) {
            visible = this.mainTifComboBox.isVisible();
            if(cache == null) {
               if(!visible) {
                  visible = false;
                  return visible;
               }

               visible = StringUtils.equals(orderDefault.mainTif(), selectedTif(this.mainTifComboBox));
            }
         } else {
            visible = StringUtils.equals(orderDefault.mainTif(), selectedTif(this.mainTifComboBox));
         }
      }

      if(cache == null) {
         if(visible) {
            visible = this.secondTifComboBox.isVisible();
            if(cache == null) {
               if(!visible) {
                  visible = false;
                  return visible;
               }

               visible = StringUtils.equals(orderDefault.secondTif(), selectedTif(this.secondTifComboBox));
            }
         } else {
            visible = StringUtils.equals(orderDefault.secondTif(), selectedTif(this.secondTifComboBox));
         }
      }

      if(cache == null) {
         if(visible) {
            visible = this.thirdTifComboBox.isVisible();
            if(cache == null) {
               if(!visible) {
                  visible = false;
                  return visible;
               }

               visible = StringUtils.equals(orderDefault.thirdTif(), selectedTif(this.thirdTifComboBox));
            }
         } else {
            visible = StringUtils.equals(orderDefault.thirdTif(), selectedTif(this.thirdTifComboBox));
         }
      }

      // After a third-TIF match, duration, the time fields, the RTH boxes and the extra option are
      // compared in turn. A full match returns false, and any difference falls through to true.
      if(cache == null) {
         if(visible) {
            visible = StringUtils.objectsEqual((Object)Integer.valueOf(orderDefault.attributes().duration()),
                  (Object)Integer.valueOf(this.durationInBaseUnits()));
            if(cache != null) {
               return visible;
            }

            if(visible) {
               visible = StringUtils.equals(orderDefault.startTime(), this.startTimeField.getText().trim());
               if(cache != null) {
                  return visible;
               }

               if(visible) {
                  visible = StringUtils.equals(orderDefault.endTime(), this.endTimeField.getText().trim());
                  if(cache != null) {
                     return visible;
                  }

                  if(visible) {
                     visible = StringUtils.equals(orderDefault.secondStartTime(), this.secondStartTimeField.getText().trim());
                     if(cache != null) {
                        return visible;
                     }

                     if(visible) {
                        visible = StringUtils.equals(orderDefault.secondEndTime(), this.secondEndTimeField.getText().trim());
                        if(cache != null) {
                           return visible;
                        }

                        if(visible) {
                           visible = orderDefault.attributes().outsideRth();
                           if(cache != null) {
                              return visible;
                           }

                           if(visible == this.outsideRthCheckBox.isSelected()) {
                              visible = orderDefault.attributes().ignoreOpeningAuction();
                              if(cache != null) {
                                 return visible;
                              }

                              if(visible == this.ignoreOpeningAuctionCheckBox.isSelected()) {
                                 visible = orderDefault.attributes().allowPreOpen();
                                 if(cache != null) {
                                    return visible;
                                 }

                                 if(visible == this.allowPreOpenCheckBox.isSelected()) {
                                    visible = orderDefault.attributes().extraOption();
                                    if(cache != null) {
                                       return visible;
                                    }

                                    if(visible == this.extraOptionSelector.isChecked()) {
                                       visible = false;
                                       return visible;
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }

         // Reached when any compared value differs from what the panel holds.
         visible = true;
      }

      return visible;
   }

   /**
    * Selecting ignore-opening-auction clears outside-RTH, which fires that box's listener as well.
    * updateStatus therefore runs once from the nested event and once here.
    */
   private void onIgnoreOpeningAuctionChanged(ItemEvent event) {
      StringUtils[] cache = OrderRule.getCache();
      if(cache == null) {
         if(this.ignoreOpeningAuctionCheckBox.isSelected()) {
            this.outsideRthCheckBox.setSelected(false);
         }
      }

      this.updateStatus();
   }

   /**
    * Selecting allow-pre-open clears outside-RTH with the same nested refresh.
    */
   private void onAllowPreOpenChanged(ItemEvent event) {
      StringUtils[] cache = OrderRule.getCache();
      if(cache == null) {
         if(this.allowPreOpenCheckBox.isSelected()) {
            this.outsideRthCheckBox.setSelected(false);
         }
      }

      this.updateStatus();
   }

   /**
    * Selecting outside-RTH clears both the pre-open box and the opening-auction box, which also
    * fire their own listeners before this refresh.
    */
   private void onOutsideRthChanged(ItemEvent event) {
      StringUtils[] cache = OrderRule.getCache();
      if(cache == null) {
         if(this.outsideRthCheckBox.isSelected()) {
            this.allowPreOpenCheckBox.setSelected(false);
            this.ignoreOpeningAuctionCheckBox.setSelected(false);
         }
      }

      this.updateStatus();
   }

   /**
    * Static package entry points let code outside this class run the private status and time-field
    * updates for a given panel.
    */
   static void refreshStatus(OrderConfigPanel panel) {
      panel.updateStatus();
   }

   static void refreshTimeFields(OrderConfigPanel panel) {
      panel.updateTimeFields();
   }
}
