/*
 * Edits an OrderDefault in a Swing form. setOrder rebuilds the rows from the default's visibility
 * settings, counting them in rowCount, and then loads the default's values into the fields.
 * collectOrder writes the fields back and calls markChanged on each visibility entry whose value
 * changed. Numeric rule ids tie the controls together: getComponentById maps each id to a control,
 * onOrderTypeChanged asks the OrderPresetDependencies listener whether each id is enabled, and
 * applyDependency highlights the control for an id. Most methods branch on whether
 * JournalPanelListener.flags() is null and take a shorter path when it is not.
 */
package feature.configure.order;

import norrivio.Attributes;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Document;

import jclient.PriceType;
import jclient.ClientContext;

import advisor.FAController;

import jfix.ColumnFilter;

import belvalio.OdPrimaryOrder;
import belvalio.OdVisibility;
import belvalio.OrderDefault;
import belvalio.PriceTypeQuantityUnit;

import veldaren.DoubleTextField;
import veldaren.IconLabel;
import veldaren.IntegerTextField;
import veldaren.TypedComboBox;

import jutils.StringUtils;
import jutils.IntPair;

import syvivio.OrderType;

import feature.configure.order.algo.SleeveAlgoPanel;
import feature.integratedticket.orderentry.OeApp;
import feature.messages.Messages;
import feature.selector.SelectorCategory;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.ValidationException;
import trader.common.tag.Tags;
import trader.common.tag.Tag;
import trader.common.tag.TagLabel;
import trader.configuration.gui.StatusReporter;
import trader.order.Unit;
import trader.order.entry.FormGridBuilder;

/**
 * The controls are built once as fields and reused on every layout rebuild. Values set on them and
 * listeners added to them therefore carry over from one setOrder call to the next.
 */
public class OrderEntryPanel extends JPanel implements OrderCheck, Refreshable, ComponentLookup, holdingsExpiriesKey, RuleContext {

   /**
    * Shown only when the default has a visible primary option. With flags null, setOrder forces it
    * selected when the default has no primary option, so collectOrder then stores primary as true.
    */
   private final JCheckBox primaryCheck = Tags.PRIMARY_ORDER.createCheckBox();
   /**
    * Placed beside the order type only for the bundle filter. collectOrder stores its state into
    * Messages.SETTINGS under the same condition that shows it.
    */
   private final JCheckBox secondaryCheck = Tags.SECONDARY_OPTION.createCheckBox();

   /**
    * selectOrderType replaces this list on every setOrder. addListeners attaches a
    * ResetActionListener to it, and refreshView reads its selection to enable the price groups.
    */
   private final TypedComboBox orderTypeBox = new OeApp();
   private final TypedComboBox secondaryTypeBox = new OeApp(OrderType.SECONDARY_VALUES.toArray());

   /**
    * The first constructor argument of each price group is its rule id. The same number is passed
    * to listener.updateRuleState in onOrderTypeChanged and returned by getComponentById, so
    * changing an id means changing all three places.
    */
   private final PriceTypeFieldGroup limitPriceBox = new PriceTypeFieldGroup(4058, Tags.LIMIT_PRICE, getLimitVariants(), this);
   private final PriceTypeFieldGroup stopPriceBox = new PriceTypeFieldGroup(4049, Tags.STOP_PRICE, pelbetec.order.PriceUnitSupport.OFFSET_VARIANTS, this);
   private final PriceTypeFieldGroup stopTriggerBox = new PriceTypeFieldGroup(4059, Tags.STOP_TRIGGER, PriceType.STOP_VARIANTS, this);
   private final PriceTypeFieldGroup stopLimitBox = new PriceTypeFieldGroup(4060, Tags.STOP_LIMIT, PriceType.STOPLIMIT_VARIANTS, this);
   private final PriceTypeFieldGroup stopLimitTriggerBox = new PriceTypeFieldGroup(4061, Tags.STOP_LIMIT_TRIGGER, pelbetec.order.PriceUnitSupport.OFFSET_VARIANTS, this);
   private final PriceTypeFieldGroup trailBox = new PriceTypeFieldGroup(4062, Tags.TRAIL, getLimitVariants(), this);

   /**
    * Built through createField(false). That call only turns off negative input when the field's
    * document is a NumericDocument; the field stays editable. Its rule id is 4021.
    */
   private final DoubleTextField displayField = createField(false);
   /**
    * Holds the order quantity, which is read together with unitBox. applyPriceLimit may overwrite
    * it with 1.0.
    */
   private final DoubleTextField lotField = createTextField();
   private final DoubleTextField minQuantityField = createTextField();
   private final DoubleTextField maxQuantityField = createTextField();
   private final DoubleTextField sizeField = createTextField();

   /**
    * Starts at Unit.ANY. setOrder sets it from the default's quantity and, when flags is null,
    * falls back to SHARES if that unit is null.
    */
   private final pelbetec.order.UnitComboBox unitBox = new pelbetec.order.UnitComboBox(Unit.ANY);

   private final TagLabel infoLabel = new TagLabel(Tags.PRIMARY_INFO);
   /**
    * Sits next to unitBox in the lot size row. refreshView makes it visible only when the
    * cash-unit warning applies.
    */
   private final IconLabel statusIcon = IconLabel.createWithIcon(Tags.CASH_WARNING.text(), Icons.WARNING);
   private final IconLabel extraLabel = IconLabel.create(Tags.SECONDARY_LABEL.text());

   private final TypedComboBox timeInForceBox = new TypedComboBox(OrderType.CLOSE_VALUES.toArray());
   private final TypedComboBox exerciseBox = new TypedComboBox(OrderType.CLOSE_VALUES.toArray());
   /**
    * Looked up once, at construction. When it is null, refreshView does nothing at all, including
    * the price group enabling and the quantity check.
    */
   private final StatusReporter dialogHandler = getAppContext().configuration().window().statusReporter();

   /**
    * Added to the layout when isPriceRelevant holds, or, with non-null flags, when useFacePanel is
    * set. setOrder loads it only when isPriceRelevant holds and the default has algo settings.
    */
   private final SleeveAlgoPanel algoPanel = new SleeveAlgoPanel();
   /**
    * Answers whether each rule id is enabled. It is assigned after addListeners has already run in
    * the constructor.
    */
   private final OrderPresetDependencies listener;
   /**
    * setOrder resets it to false. refreshView shows the cash warning only while it is true.
    */
   private boolean updating;
   /**
    * Reset to zero at each rebuild and increased for each visible row or section added. rank
    * returns it.
    */
   private int rowCount;

   /**
    * Used for the min and max size when the filter does not use face values. setOrder configures
    * their documents from the filter before it sets their values.
    */
   private final MkSizeCheckField minSizeField = new MkSizeCheckField(5);
   private final MkSizeCheckField maxSizeField = new MkSizeCheckField(5);
   private final DoubleTextField lowerPriceField = createTextField();
   private final DoubleTextField upperPriceField = createTextField();
   /**
    * Usable only while upperPriceField holds a valid number. Both updateExtraCheck and
    * onOrderTypeChanged check that value before enabling it.
    */
   private final JCheckBox extraCheck = Tags.EXTRA_OPTION.createCheckBox();
   /**
    * buildFacePanel empties and refills it on every rebuild. rebuildLayout then adds it only when
    * all the face conditions hold.
    */
   private final JPanel faceValuePanel = new JPanel();
   /**
    * Shown instead of the min and max size fields when the filter uses face values. The accessor
    * is given this panel.
    */
   private final FaceValueField faceValueFrom = new FaceValueField(Tags.FACE_FROM, Tags.FACE_FROM_HINT, new FaceValueAccessor(this));
   private final FaceValueField faceValueTo = new FaceValueField(Tags.FACE_TO, Tags.FACE_TO_HINT, new SecondaryFaceValueAccessor(this));
   private final TypedComboBox secondTypeBox = new OeApp();
   private final PriceTypeFieldGroup dayBox = new PriceTypeFieldGroup(4063, Tags.DAY, pelbetec.order.PriceUnitSupport.OFFSET_VARIANTS, this);
   private final PriceTypeFieldGroup gtdBox = new PriceTypeFieldGroup(4064, Tags.GTD, pelbetec.order.PriceUnitSupport.OFFSET_VARIANTS, this);
   private final PriceTypeFieldGroup closeBox = new PriceTypeFieldGroup(4065, Tags.AT_CLOSE, PriceType.ADJUSTABLE_STPLMT_VARIANTS, this);
   private final DoubleTextField bidAdjustField = createTextField();
   /**
    * Kept as a field so that buildExtraPanel can clear and refill it and rebuildLayout can toggle
    * its visibility. Its rows use six cells.
    */
   private final FormGridBuilder extraPanel = new FormGridBuilder(6);

   TypedComboBox getOrderTypeBox() { return orderTypeBox; }

   TypedComboBox getSecondaryTypeBox() { return secondaryTypeBox; }

   boolean isExtraChecked() { return extraCheck.isSelected(); }

   @Override
   public int rank() { return rowCount; }

   @Override
   public Tag getPanelTag() { return Tags.ORDER_SECTION; }

   @Override
   public boolean isUpdating() { return updating; }

   private static ClientContext getAppContext() { return ClientContext.instance(); }

   private static FAController getFaController() { return getAppContext().faController(); }

   public static PriceType[] getLimitVariants() { return PriceType.LIMIT_VARIANTS_WITH_NOT_SPECIFIED; }

   /**
    * Lays the rows out from top to bottom. addListeners runs before listener is assigned, so any
    * event fired in between sees a null listener; onOrderTypeChanged checks for that case.
    */
   public OrderEntryPanel(OrderPresetDependencies listener) {
      super();
      this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
      addListeners();
      this.listener = listener;
   }

   /**
    * Decides whether the secondary order type row is shown and read. Outside advanced mode the
    * answer is always false. In advanced mode with non-null flags, the answer is whether the
    * filter is supported. Otherwise a supported filter gives false, then the EXTENDED permission
    * gives true, and last a non-null default with extended fields gives true. Example: advanced
    * mode, flags null, an unsupported filter, no permission and extended fields present gives
    * true.
    */
   static boolean shouldShowExtras(OrderDefault od) {
      StringUtils[] flags = JournalPanelListener.flags();
      if (getAppContext().settings().isAdvancedMode()) {
         if (flags != null) {
            return OrderRuleSwitches.isSupported(od.filter());
         }
         if (od != null && OrderRuleSwitches.isSupported(od.filter())) {
            return false;
         }
         if (getAppContext().permissions().has(SelectorCategory.EXTENDED)) {
            return true;
         }
         return od != null && od.hasExtendedFields();
      }
      return false;
   }

   /**
    * Rebuilds the panel from scratch. Every child is removed and rowCount restarts at zero, then
    * the sections are appended in a fixed order: top, order, spacer, face values, second order,
    * secondary fields, algo panel.
    */
   private void rebuildLayout(OrderDefault od, boolean useFacePanel) {
      StringUtils[] flags = JournalPanelListener.flags();
      removeAll();
      rowCount = 0;
      JPanel topPanel = buildTopPanel(od);
      if (flags == null) {
         if (topPanel != null) {
            add(topPanel);
         }
         add(buildOrderPanel(od));
         add(new JLabel(" "));
      }
      // Runs on both paths because it refills faceValuePanel. Its row count decides whether the
      // face section is added, yet that section adds only one to rowCount however many rows it
      // holds.
      int facePanelRows = buildFacePanel(od);
      // With non-null flags, only the algo panel may follow, and only when useFacePanel is set;
      // the remaining sections are skipped.
      if (flags != null) {
         if (useFacePanel) {
            add(algoPanel);
            rowCount++;
         }
         return;
      }
      // The face section needs all of these: useFacePanel, the SCALE secondary, the SCALE category
      // or extended fields, a primary option or size section, and at least one visible row.
      if (useFacePanel && JournalPanelListener.isSecondaryNeeded(od, "SCALE")
            && (getAppContext().isEnabled(SelectorCategory.SCALE) || od.hasExtendedFields())
            && (od.hasPrimaryOption() || od.primaryOrder().showsSizeSection())
            && facePanelRows > 0) {
         rowCount++;
         add(faceValuePanel);
      }
      // buildExtraPanel always runs here, even when the section then stays off, so the extra
      // panel's contents and listener match the current default.
      int extraPanelRows = buildExtraPanel(od);
      // The second order section needs the category or extended fields, the ADJUST secondary, a
      // present adjust value and at least one row. Once added, its visibility follows the
      // default's extra settings.
      if ((getAppContext().isEnabled(SelectorCategory.SECOND_ORDER) || od.hasExtendedFields())
            && JournalPanelListener.isSecondaryNeeded(od, "ADJUST")
            && StringUtils.isPresent(od.adjustValue())
            && extraPanelRows > 0) {
         rowCount++;
         add(extraPanel);
         extraPanel.setVisible(od.extraSettings().isShown());
      }
      // Rows in the secondary panel are added to rowCount inside buildSecondaryPanel.
      if (od.hasSecondaryFields()) {
         add(buildSecondaryPanel(od));
      }
      if (isPriceRelevant(od)) {
         add(algoPanel);
         rowCount++;
      }
   }

   /**
    * With non-null flags, only the sleeve algo counts. Otherwise a sleeve algo or strategy is
    * needed, and the FA controller must have allocation enabled.
    */
   private boolean isPriceRelevant(OrderDefault od) {
      StringUtils[] flags = JournalPanelListener.flags();
      if (flags != null) {
         return od.usesSleeveAlgo();
      }
      return (od.usesSleeveAlgo() || od.usesSleeveStrategy()) && getFaController().isAllocationEnabled();
   }

   /**
    * Keeps extraCheck tied to upperPriceField. With flags null, the box is enabled only for a
    * valid upper price and is cleared when that price is invalid, so a stale selection is not
    * saved. With non-null flags, the selection itself follows validity.
    */
   private void updateExtraCheck() {
      boolean isValid = StringUtils.isValid(upperPriceField.getDouble());
      StringUtils[] flags = JournalPanelListener.flags();
      if (flags != null) {
         extraCheck.setSelected(isValid);
         return;
      }
      extraCheck.setEnabled(isValid);
      if (!isValid) {
         extraCheck.setSelected(false);
      }
   }

   /**
    * Attached once per instance. Layout rebuilds keep these same components, so these listeners
    * are not added again.
    */
   private void addListeners() {
      upperPriceField.getDocument().addDocumentListener(new TextChangeListener(this));
      orderTypeBox.addActionListener(new ResetActionListener(this));
      unitBox.addActionListener(new RefreshActionListener2(this));
      timeInForceBox.addActionListener(new ClearActionListener(this));
      exerciseBox.addActionListener(new SyncActionListener(this));
   }

   /**
    * Enables the close size field (4019) and the close max quantity field (4018) from the
    * listener's rule answers.
    */
   private void onCloseCurrencyOrderTypeChanged() {
      sizeField.setEnabled(listener.isRuleEnabledWithFlag(4019, true));
      maxQuantityField.setEnabled(listener.isRuleEnabledWithFlag(4018, true));
   }

   /**
    * Applies the listener's per-id rule answers to every control, using the same ids as
    * getComponentById. extraPanel and secondTypeBox share id 4056, and extraCheck also needs a
    * valid upper price. refreshView runs last on both paths; when dialogHandler is non-null, it
    * calls setFieldsEnabled again on the price groups using the order type alone.
    */
   private void onOrderTypeChanged() {
      StringUtils[] flags = JournalPanelListener.flags();
      if (flags == null) {
         // Covers the window in the constructor before listener is assigned.
         if (listener == null) {
            return;
         }
         limitPriceBox.setFieldsEnabled(listener.updateRuleState(4058, limitPriceBox));
         stopPriceBox.setFieldsEnabled(listener.updateRuleState(4049, stopPriceBox));
         stopTriggerBox.setFieldsEnabled(listener.updateRuleState(4059, stopTriggerBox));
         stopLimitBox.setFieldsEnabled(listener.updateRuleState(4060, stopLimitBox));
         stopLimitTriggerBox.setFieldsEnabled(listener.updateRuleState(4061, stopLimitTriggerBox));
         trailBox.setFieldsEnabled(listener.updateRuleState(4062, trailBox));
         lotField.setEnabled(listener.isRuleEnabledWithFlag(4016, true));
         unitBox.setEnabled(listener.isRuleEnabledWithFlag(4039, true));
         minQuantityField.setEnabled(listener.isRuleEnabledWithFlag(4108, true));
         extraPanel.setEnabled(listener.isRuleEnabledWithFlag(4056, true));
         secondTypeBox.setEnabled(listener.isRuleEnabledWithFlag(4056, true));
         dayBox.setFieldsEnabled(listener.updateRuleState(4063, dayBox));
         gtdBox.setFieldsEnabled(listener.updateRuleState(4064, gtdBox));
         closeBox.setFieldsEnabled(listener.updateRuleState(4065, closeBox));
         bidAdjustField.setEnabled(listener.isRuleEnabledWithFlag(4057, true));
         minSizeField.setEnabled(listener.isRuleEnabledWithFlag(4051, true));
         maxSizeField.setEnabled(listener.isRuleEnabledWithFlag(4052, true));
         lowerPriceField.setEnabled(listener.isRuleEnabledWithFlag(4053, true));
         upperPriceField.setEnabled(listener.isRuleEnabledWithFlag(4054, true));
         extraCheck.setEnabled(listener.isRuleEnabledWithFlag(4055, true) && StringUtils.isValid(upperPriceField.getDouble()));
         displayField.setEnabled(listener.isRuleEnabledWithFlag(4021, true));
      }
      refreshView();
   }

   /**
    * With flags null, returns null only when the default has a primary option that is hidden.
    * Without a primary option, the info label is shown and the panel is still returned. A visible
    * primary option adds the check box and one row.
    */
   private JPanel buildTopPanel(OrderDefault od) {
      StringUtils[] flags = JournalPanelListener.flags();
      JPanel topPanel = new JPanel();
      topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.PAGE_AXIS));
      boolean hasPrimaryCheck = true;
      if (flags != null) {
         hasPrimaryCheck = od.hasPrimaryOption();
         topPanel.add(infoLabel);
      } else if (!od.hasPrimaryOption()) {
         topPanel.add(infoLabel);
      } else if (od.visibility().primary().isVisible()) {
         rowCount++;
         topPanel.add(primaryCheck);
      } else {
         hasPrimaryCheck = false;
      }
      topPanel.add(Box.createVerticalStrut(5));
      JPanel panel = ComponentUtils.createBoxPanel(BoxLayout.LINE_AXIS);
      panel.add(topPanel);
      panel.add(Box.createHorizontalGlue());
      primaryCheck.setBorder(OrderDefaultsPanel3.emptyBorder);
      if (flags != null) {
         return this;
      }
      infoLabel.setBorder(OrderDefaultsPanel3.emptyBorder);
      return hasPrimaryCheck ? panel : null;
   }

   /**
    * Builds the six-column order grid and adds one to rowCount for each visible row. Rows after
    * the order type also depend on secondary needs checked by name: STPLMT, REL, LIT or MIT, DIS
    * and MIDPX.
    */
   private JPanel buildOrderPanel(OrderDefault od) {
      StringUtils[] flags = JournalPanelListener.flags();
      FormGridBuilder panel = new FormGridBuilder(6);
      OdVisibility odv = od.visibility();
      boolean show = odv.orderType().isVisible();
      if (flags == null) {
         if (show) {
            rowCount++;
            // The bundle filter builds the order type row by hand so the secondary check box and
            // label can sit in the third cell. They are added only when the settings message is
            // enabled and its override state is zero.
            if (od.filter() != ColumnFilter.BUNDLE) {
               addFieldRow(panel, Tags.ORDER_TYPE, orderTypeBox, Tags.ORDER_SECTION);
            } else {
               JPanel check = ComponentUtils.createBoxPanel(BoxLayout.LINE_AXIS);
               if (!Messages.SETTINGS.isDisabled() && Messages.SETTINGS.overrideState() == 0) {
                  check.add(secondaryCheck);
                  check.add(ComponentUtils.createSpacer());
                  check.add(extraLabel);
               }
               Tag typeLabel = Tags.ORDER_TYPE;
               panel.addCells(typeLabel, orderTypeBox, check, new JPanel(), new JPanel(), new JPanel());
               typeLabel.register(orderTypeBox, Tags.ORDER_SECTION.key());
            }
         }
         if (shouldShowExtras(od) && odv.secondaryType().isVisible()) {
            rowCount++;
            addFieldRow(panel, Tags.SECONDARY_TYPE, secondaryTypeBox, Tags.ORDER_SECTION);
         }
         if (odv.limitPrice().isVisible()) {
            rowCount++;
            limitPriceBox.addToLayout(panel, Tags.ORDER_SECTION);
         }
         if (odv.stopTrigger().isVisible()) {
            rowCount++;
            stopTriggerBox.addToLayout(panel, Tags.ORDER_SECTION);
         }
         if (JournalPanelListener.isSecondaryNeeded(od, "STPLMT") && odv.stopLimit().isVisible()) {
            rowCount++;
            stopLimitBox.addToLayout(panel, Tags.ORDER_SECTION);
         }
         if (odv.displaySize().isVisible()) {
            rowCount++;
            addFieldRow(panel, Tags.DISPLAY_SIZE, displayField, Tags.ORDER_SECTION);
         }
         if (JournalPanelListener.isSecondaryNeeded(od, "REL") && odv.stopLimitTrigger().isVisible()) {
            rowCount++;
            stopLimitTriggerBox.addToLayout(panel, Tags.ORDER_SECTION);
         }
         // The lot row puts unitBox and the cash warning icon in one flow cell.
         // PriceUnitSupport.bind then binds unitBox to lotField.
         if (OrderRuleSwitches.LOT_SIZE_RULE.applies(od) && odv.lotSize().isVisible()) {
            rowCount++;
            Tag lotLabel = Tags.LOT_SIZE;
            JPanel flashPanel = new JPanel(new veldaren.GapFlowLayout(10));
            flashPanel.add(unitBox);
            flashPanel.add(statusIcon);
            panel.addCells(lotLabel, lotField, flashPanel, new JPanel(), new JPanel(), new JPanel());
            lotLabel.register(lotField, Tags.ORDER_SECTION.key());
            pelbetec.order.PriceUnitSupport.bind(unitBox, lotField);
         }
         if (JournalPanelListener.isSecondaryNeeded(od, "LIT", "MIT") && odv.trail().isVisible()) {
            rowCount++;
            trailBox.addToLayout(panel, Tags.ORDER_SECTION);
         }
         if (JournalPanelListener.isSecondaryNeeded(od, "DIS") && odv.minQuantity().isVisible()) {
            rowCount++;
            Tag minQtyLabel = Tags.MIN_QUANTITY;
            panel.addCells(minQtyLabel, minQuantityField, new JPanel(), new JPanel(), new JPanel(), new JPanel());
            minQtyLabel.register(minQuantityField, Tags.ORDER_SECTION.key());
         }
         // With flags null, the stop price row appears only when mid price is enabled and MIDPX is
         // needed, and then it follows the stop price visibility.
         if (!getAppContext().settings().isMidPriceEnabled()) {
            return panel;
         }
         if (!JournalPanelListener.isSecondaryNeeded(od, "MIDPX")) {
            return panel;
         }
         show = odv.stopPrice().isVisible();
      }
      // With non-null flags, the order type visibility alone decides this row. The unit is set to
      // ticks before the group is laid out.
      if (show) {
         rowCount++;
         stopPriceBox.getUnitSelector().select(Unit.TICKS);
         stopPriceBox.addToLayout(panel, Tags.ORDER_SECTION);
      }
      return panel;
   }

   /**
    * Builds the close section, each row adding to rowCount. With non-null flags, only the close
    * size row may appear, and it follows the close time-in-force visibility.
    */
   private JPanel buildSecondaryPanel(OrderDefault od) {
      StringUtils[] flags = JournalPanelListener.flags();
      FormGridBuilder panel = new FormGridBuilder(6);
      OdVisibility odv = od.visibility();
      boolean show = odv.closeTimeInForce().isVisible();
      if (flags == null) {
         if (show) {
            rowCount++;
            addFieldRow(panel, Tags.CLOSE_TIME_IN_FORCE, timeInForceBox, Tags.ORDER_SECTION);
         }
         if (odv.closeMaxQuantity().isVisible()) {
            rowCount++;
            addFieldRow(panel, Tags.CLOSE_MAX_QUANTITY, maxQuantityField, Tags.ORDER_SECTION);
         }
         if (odv.closeExercise().isVisible()) {
            rowCount++;
            addFieldRow(panel, Tags.CLOSE_EXERCISE, exerciseBox, Tags.ORDER_SECTION);
         }
         show = odv.closeSize().isVisible();
      }
      if (show) {
         rowCount++;
         addFieldRow(panel, Tags.CLOSE_SIZE, sizeField, Tags.ORDER_SECTION);
      }
      return panel;
   }

   /**
    * Refills faceValuePanel and returns its row count. Face value filters show the from/to pair
    * and other filters show the min and max size rows; lower and upper price follow their own
    * visibility. Example: a face value filter with lower price visible, upper price hidden and the
    * extra option visible returns 2 + 1 + 1 = 4.
    */
   private int buildFacePanel(OrderDefault od) {
      int rows = 0;
      faceValuePanel.removeAll();
      faceValuePanel.setLayout(new BoxLayout(faceValuePanel, BoxLayout.PAGE_AXIS));
      faceValuePanel.setBorder(new veldaren.plaf.TitledSectionBorder(Tags.SIZE_SECTION.text(), veldaren.plaf.SectionStyle.DEFAULT));
      StringUtils[] flags = JournalPanelListener.flags();
      OdVisibility visibility = od.visibility();
      FormGridBuilder face = new FormGridBuilder();
      // layoutAxis starts as 1 (BoxLayout.Y_AXIS) for face value filters and 0 (X_AXIS) otherwise.
      // The flags-null path resets it to LINE_AXIS, so the filter chooses the axis of the extra
      // row only when flags is non-null.
      int layoutAxis = od.filter().usesFaceValue() ? 1 : 0;
      if (flags == null) {
         if (layoutAxis != 0) {
            rows++;
            face.addPair(faceValueFrom.fieldLabel(), faceValueFrom.fieldComponent());
            rows++;
            face.addPair(faceValueTo.fieldLabel(), faceValueTo.fieldComponent());
         } else {
            if (visibility.minSize().isVisible()) {
               rows++;
               addRow(face, Tags.MIN_SIZE, minSizeField, Tags.ORDER_SECTION);
            }
            if (visibility.maxSize().isVisible()) {
               rows++;
               addRow(face, Tags.MAX_SIZE, maxSizeField, Tags.ORDER_SECTION);
            }
         }
         if (visibility.lowerPrice().isVisible()) {
            rows++;
            addRow(face, Tags.LOWER_PRICE, lowerPriceField, Tags.ORDER_SECTION);
         }
         if (visibility.upperPrice().isVisible()) {
            rows++;
            addRow(face, Tags.UPPER_PRICE, upperPriceField, Tags.ORDER_SECTION);
         }
         layoutAxis = BoxLayout.LINE_AXIS;
      }
      JPanel extraRemainder = ComponentUtils.createBoxPanel(layoutAxis);
      extraRemainder.add(extraCheck);
      extraRemainder.add(Box.createHorizontalGlue());
      extraCheck.setBorder(OrderDefaultsPanel3.emptyBorder);
      faceValuePanel.add(face);
      boolean show = visibility.extraOption().isVisible();
      // With non-null flags, the count is 1 or 0 from the extra option visibility alone, and the
      // extra row is not added.
      if (flags != null) {
         return show ? 1 : 0;
      }
      if (show) {
         rows++;
         faceValuePanel.add(extraRemainder);
      }
      return rows;
   }

   /**
    * Adds a two-cell row and registers the field with its label under the hint's key.
    */
   static void addRow(FormGridBuilder container, Tag label, Component field, Tag hint) {
      container.addRow(label, field);
      label.register(field, hint.key());
   }

   /**
    * Refills extraPanel and returns its row count. With non-null flags, it only reports whether
    * the second order type is visible and leaves the panel empty apart from its border.
    */
   private int buildExtraPanel(OrderDefault od) {
      StringUtils[] flags = JournalPanelListener.flags();
      int rows = 0;
      extraPanel.removeAll();
      extraPanel.setBorder(new veldaren.plaf.TitledSectionBorder(Tags.SECOND_ORDER_SECTION.text(), veldaren.plaf.SectionStyle.DEFAULT));
      OdVisibility visibility = od.visibility();
      boolean show = visibility.secondOrderType().isVisible();
      if (flags != null) {
         return show ? 1 : 0;
      }
      if (show) {
         rows++;
         addFieldRow(extraPanel, Tags.SECOND_ORDER_TYPE, secondTypeBox, Tags.ORDER_SECTION);
         // secondTypeBox persists across rebuilds, so earlier ReloadActionListener instances are
         // removed first. Without this, each setOrder would stack another listener on the box.
         for (ActionListener existing : secondTypeBox.getActionListeners()) {
            if (existing instanceof ReloadActionListener) {
               secondTypeBox.removeActionListener(existing);
            }
         }
         secondTypeBox.addActionListener(new ReloadActionListener(this));
      }
      if (visibility.day().isVisible()) {
         rows++;
         dayBox.addToLayout(extraPanel, Tags.ORDER_SECTION);
      }
      if (visibility.gtd().isVisible()) {
         rows++;
         gtdBox.addToLayout(extraPanel, Tags.ORDER_SECTION);
      }
      if (visibility.atClose().isVisible()) {
         rows++;
         closeBox.addToLayout(extraPanel, Tags.ORDER_SECTION);
      }
      if (visibility.bidAdjust().isVisible()) {
         rows++;
         addFieldRow(extraPanel, Tags.BID_ADJUST, bidAdjustField, Tags.ORDER_SECTION);
      }
      return rows;
   }

   /**
    * Adds the label, the field and five empty cells through addWideCells, then registers the field
    * under the hint's key.
    */
   static void addCompactRow(FormGridBuilder container, Tag label, JComponent field, Tag hint) {
      container.addWideCells(label, field, new JPanel(), new JPanel(), new JPanel(), new JPanel(), new JPanel()); label.register(field, hint.key());
   }

   /**
    * Pads the row to six cells with four empty panels so it lines up with a six-column
    * FormGridBuilder, then registers the field under the hint's key.
    */
   static void addFieldRow(FormGridBuilder container, Tag label, JComponent field, Tag hint) {
      container.addCells(label, field, new JPanel(), new JPanel(), new JPanel(), new JPanel()); label.register(field, hint.key());
   }

   /**
    * Loads a default into the form. The layout is rebuilt first so that values go into the
    * components actually shown. The order type list is refilled before od.orderType() is selected.
    * The enabling steps run last because they read the loaded values, such as the upper price that
    * gates extraCheck.
    */
   public void setOrder(OrderDefault od, boolean useFacePanel, boolean isNewOrder) {
      rebuildLayout(od, useFacePanel);
      StringUtils[] flags = JournalPanelListener.flags();
      updating = false;
      OdPrimaryOrder order = od.primaryOrder();
      primaryCheck.setSelected(order.isPrimary());
      selectOrderType(od);
      orderTypeBox.setSelectedItem(od.orderType());
      if (flags == null) {
         if (shouldShowExtras(od)) {
            secondaryTypeBox.setSelectedItem(od.secondaryOrderType());
         }
         limitPriceBox.setState(order.limitPrice());
         stopPriceBox.setState(order.stopPrice());
         stopTriggerBox.setState(order.stopTrigger());
         stopLimitBox.setState(order.stopLimit());
         displayField.setDouble(od.displaySize());
         stopLimitTriggerBox.setState(order.stopLimitTrigger());
      }
      trader.order.QuantitySpec quantity = od.quantity();
      Unit unit = quantity.unit();
      if (flags == null) {
         // A null unit becomes SHARES only when flags is null.
         unit = unit != null ? quantity.unit() : Unit.SHARES;
      }
      unitBox.setUnit(unit);
      trader.order.QuantityDisplay.show(unit, lotField, quantity.amount());
      trailBox.setState(order.trail());
      minQuantityField.setDouble(od.attributes().minQuantity());
      if (flags == null) {
         // Face value filters load the from/to fields. Other filters configure the size fields'
         // documents from the filter before setting their values.
         if (od.filter().usesFaceValue()) {
            faceValueFrom.applyDataToView(od);
            faceValueTo.applyDataToView(od);
         } else {
            minSizeField.updateDocument(od.filter());
            maxSizeField.updateDocument(od.filter());
            minSizeField.setValue(order.minSize());
            maxSizeField.setValue(order.maxSize());
         }
      } else {
         maxSizeField.setValue(order.maxSize());
      }
      lowerPriceField.setDouble(order.lowerPrice());
      upperPriceField.setDouble(order.upperPrice());
      extraCheck.setSelected(order.extraOption());
      // The list is reset before selecting, so the saved type is chosen from a fresh SECOND_VALUES
      // list.
      secondTypeBox.setItems(OrderType.SECOND_VALUES);
      secondTypeBox.setSelectedItem(order.secondOrderType());
      dayBox.setState(order.day());
      gtdBox.setState(order.gtd());
      closeBox.setState(order.atClose());
      if (flags == null) {
         bidAdjustField.setDouble(order.bidAdjust());
         if (!od.hasPrimaryOption()) {
            primaryCheck.setSelected(true);
         }
      }
      // With flags null, the check box shows the inverse of the message's disabled state; with
      // non-null flags, it shows the disabled state itself.
      boolean secondarySelected = Messages.SETTINGS.isDisabled();
      if (flags == null) {
         secondarySelected = !secondarySelected;
      }
      secondaryCheck.setSelected(secondarySelected);
      timeInForceBox.setSelectedItem(od.closeTimeInForce());
      maxQuantityField.setDouble(od.closeMaxQuantity());
      exerciseBox.setSelectedItem(od.closeExercise());
      sizeField.setDouble(od.closeSize());
      updateExtraCheck();
      onOrderTypeChanged();
      // Algo settings are loaded only when the panel is relevant and the default carries them.
      if (isPriceRelevant(od) && od.algoSettings() != null) {
         algoPanel.populateFromOrder(od);
      }
   }

   private void selectOrderType(OrderDefault od) {
      orderTypeBox.setItems(getAppContext().settings().orderTypesFor(od.filter().toString()));
   }

   /**
    * Copies the form into od. For each value it compares before and after the write and calls
    * markChanged on the matching visibility entry when the value differs.
    */
   public void collectOrder(OrderDefault od) throws ValidationException {
      StringUtils[] flags = JournalPanelListener.flags();
      OdPrimaryOrder primaryOrder = od.primaryOrder();
      primaryOrder.setPrimary(primaryCheck.isSelected());
      OrderType selectedType = (OrderType) orderTypeBox.getSelectedItem();
      OrderType baseType;
      if (flags != null) {
         baseType = selectedType;
      } else {
         // A null selection stores OrderType.NONE and no OCO flag. Otherwise the base type is
         // stored, and the OCO flag is taken from the selected type.
         baseType = (selectedType != null) ? selectedType.baseType() : OrderType.NONE;
      }
      od.setOrderType(baseType);
      Attributes attributes = od.attributes();
      boolean isOco;
      if (flags != null) {
         isOco = selectedType.isOco();
      } else {
         isOco = selectedType != null && selectedType.isOco();
      }
      attributes.setOco(isOco);
      if (flags == null) {
         if (shouldShowExtras(od)) {
            OrderType secondaryType = (OrderType) secondaryTypeBox.getSelectedItem();
            if (secondaryType != null) {
               od.setSecondaryOrderType(secondaryType);
            }
         }
         primaryOrder.setLimitPrice(limitPriceBox.getState());
      }
      OdVisibility visibility = od.visibility();
      PriceTypeQuantityUnit oldStopPrice = primaryOrder.stopPrice();
      primaryOrder.setStopPrice(stopPriceBox.getState());
      boolean unchanged = oldStopPrice.equals(primaryOrder.stopPrice());
      if (flags == null) {
         // The stop price is marked changed either when it differs or whenever mid price is
         // enabled.
         if (!unchanged || getAppContext().settings().isMidPriceEnabled()) {
            visibility.stopPrice().markChanged();
         }
         PriceTypeQuantityUnit oldStopTrigger = primaryOrder.stopTrigger();
         primaryOrder.setStopTrigger(stopTriggerBox.getState());
         if (!oldStopTrigger.equals(primaryOrder.stopTrigger())) {
            visibility.stopTrigger().markChanged();
         }
         PriceTypeQuantityUnit oldStopLimit = primaryOrder.stopLimit();
         primaryOrder.setStopLimit(stopLimitBox.getState());
         unchanged = oldStopLimit.equals(primaryOrder.stopLimit());
      }
      if (!unchanged) {
         visibility.stopLimit().markChanged();
      }

      double oldDisplay = od.displaySize();
      od.setDisplaySize(displayField.getDouble());
      double newDisplay = od.displaySize();
      if (flags != null) {
         if (oldDisplay == newDisplay) {
            visibility.stopLimitTrigger().markChanged();
         }
      } else {
         if (oldDisplay != newDisplay) {
            visibility.displaySize().markChanged();
         }
         PriceTypeQuantityUnit oldStopLimitTrigger = primaryOrder.stopLimitTrigger();
         primaryOrder.setStopLimitTrigger(stopLimitTriggerBox.getState());
         if (!oldStopLimitTrigger.equals(primaryOrder.stopLimitTrigger())) {
            visibility.stopLimitTrigger().markChanged();
         }
      }
      // Validates the lot quantity against the unit's size rules. On failure, lotField is reset to
      // 1.0, and the exception leaves collectOrder before the quantity and the later fields are
      // written, so od is left partly updated.
      applyPriceLimit();

      trader.order.QuantitySpec oldQuantity = od.quantity();
      // The quantity pairs lotField with the selected unit. It is stored and compared only when
      // flags is null.
      trader.order.QuantitySpec newQuantity = new trader.order.QuantitySpec(lotField.getDouble(), unitBox.getUnit());
      if (flags == null) {
         od.setQuantity(newQuantity);
         if (!oldQuantity.equals(newQuantity)) {
            visibility.lotSize().markChanged();
         }
      }
      double oldMinQuantity = od.attributes().minQuantity();
      double newMinQuantity = minQuantityField.getDouble();
      od.attributes().setMinQuantity(newMinQuantity);
      // scrapeFaceValue picks the size source. With flags null, face value filters read the
      // from/to fields and other filters read the min and max size fields. With non-null flags,
      // the from/to fields are read when the minimum quantity changed, and the size fields are
      // always read.
      boolean scrapeFaceValue;
      if (flags != null) {
         scrapeFaceValue = oldMinQuantity != newMinQuantity;
      } else {
         if (oldMinQuantity != newMinQuantity) {
            visibility.minQuantity().markChanged();
         }
         PriceTypeQuantityUnit oldTrail = primaryOrder.trail();
         primaryOrder.setTrail(trailBox.getState());
         if (!oldTrail.equals(primaryOrder.trail())) {
            visibility.trail().markChanged();
         }
         scrapeFaceValue = od.filter().usesFaceValue();
      }
      if (scrapeFaceValue) {
         faceValueFrom.scrapeDataFromView(od);
         faceValueTo.scrapeDataFromView(od);
      }
      if (!scrapeFaceValue || flags != null) {
         primaryOrder.setMinSize(minSizeField.getSuperValueOrNull());
         primaryOrder.setMaxSize(maxSizeField.getSuperValueOrNull());
      }
      primaryOrder.setLowerPrice(lowerPriceField.getDouble());
      primaryOrder.setUpperPrice(upperPriceField.getDouble());
      primaryOrder.setExtraOption(extraCheck.isSelected());
      // With flags null, any size bound, any price bound or the extra option marks the minSize
      // entry, which stands for the whole size section. With non-null flags, only a valid min size
      // does.
      boolean sizeLimitsSet;
      if (flags != null) {
         sizeLimitsSet = StringUtils.isValid(primaryOrder.minSize());
      } else {
         sizeLimitsSet = StringUtils.isValid(primaryOrder.minSize())
               || StringUtils.isValid(primaryOrder.maxSize())
               || StringUtils.isSet(primaryOrder.lowerPrice())
               || StringUtils.isSet(primaryOrder.upperPrice())
               || primaryOrder.extraOption();
      }
      if (sizeLimitsSet) {
         visibility.minSize().markChanged();
      }

      // The second order type comes from secondTypeBox through getTimeInForce. With flags null,
      // any value other than NONE marks its entry.
      OrderType tif = getTimeInForce();
      primaryOrder.setSecondOrderType(tif);
      boolean isNone = tif.equals(OrderType.NONE);
      if (flags == null) {
         if (!isNone) {
            visibility.secondOrderType().markChanged();
         }
         PriceTypeQuantityUnit oldDay = primaryOrder.day();
         primaryOrder.setDay(dayBox.getState());
         if (!oldDay.equals(primaryOrder.day())) {
            visibility.day().markChanged();
         }
         PriceTypeQuantityUnit oldGtd = primaryOrder.gtd();
         primaryOrder.setGtd(gtdBox.getState());
         if (!oldGtd.equals(primaryOrder.gtd())) {
            visibility.gtd().markChanged();
         }
         PriceTypeQuantityUnit oldAtClose = primaryOrder.atClose();
         primaryOrder.setAtClose(closeBox.getState());
         if (!oldAtClose.equals(primaryOrder.atClose())) {
            visibility.atClose().markChanged();
         }
         double oldBidAdjust = primaryOrder.bidAdjust();
         primaryOrder.setBidAdjust(bidAdjustField.getDouble());
         if (oldBidAdjust != primaryOrder.bidAdjust()) {
            visibility.bidAdjust().markChanged();
         }
         // Saved under the same condition that showed the check box in buildOrderPanel. A selected
         // box leaves the message enabled.
         if (!Messages.SETTINGS.isDisabled() && Messages.SETTINGS.overrideState() == 0) {
            Messages.SETTINGS.setDisabled(!secondaryCheck.isSelected());
         }
         od.setCloseTimeInForce((OrderType) timeInForceBox.getSelectedItem());
         od.setCloseMaxQuantity(maxQuantityField.getDouble());
         od.setCloseExercise((OrderType) exerciseBox.getSelectedItem());
         od.setCloseSize(sizeField.getDouble());
         if (isPriceRelevant(od)) {
            algoPanel.saveToOrder(od);
         }
      }
      if (!StringUtils.isReady()) {
         JournalPanelListener.setFlags(new StringUtils[1]);
      }
   }

   @Override
   public boolean accepts(OrderDefault od) {
      // Returns false for every default.
      return false;
   }

   @Override
   public Tag getSection() { return getPanelTag(); }

   /** Warnings are shown only while the panel is on screen. */
   @Override
   public boolean isWarningEnabled() { return isShowing(); }

   @Override
   public void refresh() { refreshView(); }

   /**
    * Looks up controls by the same ids as getComponentById and returns null for unknown ids.
    */
   @Override
   public Object controlFor(int id) { return getComponentById(id); }

   public OrderType getPrimaryOrderType() { return getOrderType(); }

   /** The type chosen for the secondary order. */
   public OrderType getSecondaryOrderType() { return secondTypeBox.getSelectedType(); }

   /** The face value "from" field. */
   static FaceValueField getFaceFieldA(OrderEntryPanel panel) {
      return panel.faceValueFrom;
   }

   /** The face value "to" field. */
   static FaceValueField getFaceFieldB(OrderEntryPanel panel) {
      return panel.faceValueTo;
   }

   /** A stored face value as the fields take it; Double.MAX_VALUE for a value not set. */
   static double getPriceAt(OrderEntryPanel panel, Integer value) {
      // The comparison with Integer.MAX_VALUE unboxes value, which is why the null test comes
      // first. Example: 250 gives 250.0, while null or Integer.MAX_VALUE gives Double.MAX_VALUE.
      return value == null || value == Integer.MAX_VALUE ? Double.MAX_VALUE : value.doubleValue();
   }

   /**
    * These static bridges give code in this package access to the panel's private handlers.
    */
   static void refreshExtraCheck(OrderEntryPanel panel) {
      panel.updateExtraCheck();
   }

   static void refreshOrderType(OrderEntryPanel panel) {
      panel.onOrderTypeChanged();
   }

   static void refreshCurrency(OrderEntryPanel panel) {
      panel.onCloseCurrencyOrderTypeChanged();
   }

   /**
    * Negative input stays allowed, and the field is five columns wide.
    */
   public static DoubleTextField createTextField() {
      return createField(true);
   }

   /**
    * The flag only controls negative input. false disables negatives when the document is a
    * NumericDocument and leaves the field editable. Every field made here gets five columns.
    */
   private static DoubleTextField createField(boolean editable) {
      DoubleTextField field = new DoubleTextField();
      Document document = field.getDocument();
      if (!editable && document instanceof trader.common.document.NumericDocument) {
         ((trader.common.document.NumericDocument) document).setNegativeAllowed(false);
      }
      return (DoubleTextField) OrderEntryPanel.configureField(field);
   }

   static IntegerTextField createSpinner() {
      return (IntegerTextField) configureField(new IntegerTextField());
   }

   private static JTextField configureField(JTextField field) {
      field.setColumns(5);
      return field;
   }

   public void addOrderTypeListener(ActionListener listener) { orderTypeBox.addActionListener(listener);  }

   public OrderType getOrderType() { return orderTypeBox.getSelectedType(); }

   /**
    * Reads the second order type box, not timeInForceBox. collectOrder stores this value as the
    * second order type.
    */
   public OrderType getTimeInForce() { return (OrderType) secondTypeBox.getSelectedItem(); }

   void addExtraListener(ItemListener listener) {
      this.extraCheck.addItemListener(listener);
   }

   /**
    * Updates the cash-unit warning, enables each price group from the selected order type, then
    * validates the lot quantity. A validation failure is shown as an error instead of being
    * thrown. Nothing runs when dialogHandler is null.
    */
   @Override
   public void refreshView() {
      StringUtils[] flags = JournalPanelListener.flags();
      if (dialogHandler != null) {
         // The same label text is used both to report and to clear, so the two calls refer to the
         // same message.
         String panelLabel = Tags.ORDER_SECTION.text() + ": " + Tags.UNIT_WARNING.format(new String[]{Tags.LOT_SIZE.text()});

         if (flags != null) {
            dialogHandler.clear(panelLabel);
         } else if (updating && unitBox.getSelectedItem() == Unit.CASH && getOrderType().warnsForUnit()) {
            statusIcon.setVisible(true);
            dialogHandler.report(panelLabel);
         } else {
            statusIcon.setVisible(false);
            dialogHandler.clear(panelLabel);
         }

         limitPriceBox.setFieldsEnabled(getOrderType().usesLimitPrice());
         stopPriceBox.setFieldsEnabled(getOrderType().usesStopPrice());
         stopTriggerBox.setFieldsEnabled(getOrderType().usesStopTrigger());
         if (flags == null) {
            // Stop limit is enabled only for STOP_LIMIT and TRAIL_STOP_LIMIT. It is left untouched
            // when flags is non-null.
            stopLimitBox.setFieldsEnabled(getOrderType() == OrderType.STOP_LIMIT || getOrderType() == OrderType.TRAIL_STOP_LIMIT);
         }
         stopLimitTriggerBox.setFieldsEnabled(OrderType.usesStopLimitTrigger(getOrderType()));
         trailBox.setFieldsEnabled(getOrderType().usesTrail());
         dayBox.setFieldsEnabled(getOrderType().usesDay());
         gtdBox.setFieldsEnabled(getOrderType().usesGtd());
         closeBox.setFieldsEnabled(getOrderType().usesAtClose());

         try {
            applyPriceLimit();
         } catch (ValidationException e) {
            StringUtils.showError(this, e.detail());
         }
      }
   }

   /**
    * With non-null flags, an unset quantity becomes 1.0 and nothing is validated. With flags null,
    * an unset quantity is left as it is. A set quantity is checked against the unit's size rules;
    * if that check throws, the finally block puts 1.0 in lotField before the exception leaves.
    */
   private void applyPriceLimit() throws ValidationException {
      StringUtils[] flags = JournalPanelListener.flags();
      boolean valid = false;
      double baseQuantity = lotField.getDouble();
      Unit selectedUnit = unitBox.getUnit();
      if (flags != null) {
         if (!StringUtils.isSet(baseQuantity)) {
            lotField.setDouble(1.0);
         }
         return;
      }
      try {
         if (StringUtils.isSet(baseQuantity)) {
            selectedUnit.validate(String.valueOf(baseQuantity), talnozo.MarketRules.SIZE_RULES, this, null);
         }
         valid = true;
      } finally {
         // an unset or rejected quantity falls back to one unit
         if (!valid) {
            lotField.setDouble(1.0);
         }
      }
   }

   /**
    * Checks the upper price text itself, not its parsed value.
    */
   public boolean hasValidText() { return twslaunch.jutils.CollectionUtils.hasContent(upperPriceField.getText()); }

   /**
    * The right type is read from the exercise box, and the left type from the close time-in-force
    * box.
    */
   public OrderType getRightType() { return this.exerciseBox.getSelectedType(); }

   public OrderType getLeftType() { return this.timeInForceBox.getSelectedType(); }

   /**
    * Maps the Integer.MAX_VALUE marker to Double.MAX_VALUE only when flags is null. Otherwise the
    * int widens unchanged, so 125 gives 125.0.
    */
   private double toPrice(int raw) {
      StringUtils[] flags = JournalPanelListener.flags();
      if (flags == null && raw == Integer.MAX_VALUE) {
         return Double.MAX_VALUE;
      }
      return raw;
   }

   /**
    * With flags null, a missing id does nothing, a plain component is tracked directly, and an
    * OrderComponentPanel has its inner component tracked. With non-null flags, the component is
    * cast to OrderComponentPanel without a check, and both the inner component and the panel
    * itself are tracked.
    */
   @Override
   public void applyDependency(IntPair<Integer, PresetFieldDependencyManager$DEPENDENCY_TYPE> dependency,
                               OrderDependencyHighlighter highlighter) {
      StringUtils[] flags = JournalPanelListener.flags();
      JComponent component = getComponentById(dependency.key().intValue());
      if (flags == null) {
         if (component == null) {
            return;
         }
         if (!(component instanceof OrderComponentPanel)) {
            highlighter.track(component);
            return;
         }
      }
      highlighter.track(((OrderComponentPanel) component).getInnerComponent());
      if (flags == null) {
         return;
      }
      highlighter.track(component);
   }

   /**
    * Mirrors applyDependency with release, so the same components are untracked.
    */
   @Override
   public void removeDependency(IntPair<Integer, PresetFieldDependencyManager$DEPENDENCY_TYPE> dependency,
                                OrderDependencyHighlighter highlighter) {
      JComponent component = getComponentById(dependency.key().intValue());
      StringUtils[] flags = JournalPanelListener.flags();
      if (flags == null) {
         if (component == null) {
            return;
         }
         if (!(component instanceof OrderComponentPanel)) {
            highlighter.release(component);
            return;
         }
      }
      highlighter.release(((OrderComponentPanel) component).getInnerComponent());
      if (flags == null) {
         return;
      }
      highlighter.release(component);
   }

   /**
    * Maps rule ids to controls; price groups answer with their panel. Any other id gives null,
    * which the dependency methods treat as nothing to do when flags is null.
    */
   @Override
   public JComponent getComponentById(int id) {
      switch (id) {
         case 4016: return lotField;
         case 4018: return maxQuantityField;
         case 4019: return sizeField;
         case 4021: return displayField;
         case 4039: return unitBox;
         case 4049: return stopPriceBox.getPanel();
         case 4051: return minSizeField;
         case 4052: return maxSizeField;
         case 4053: return lowerPriceField;
         case 4054: return upperPriceField;
         case 4055: return extraCheck;
         case 4056: return secondTypeBox;
         case 4057: return bidAdjustField;
         case 4058: return limitPriceBox.getPanel();
         case 4059: return stopTriggerBox.getPanel();
         case 4060: return stopLimitBox.getPanel();
         case 4061: return stopLimitTriggerBox.getPanel();
         case 4062: return trailBox.getPanel();
         case 4063: return dayBox.getPanel();
         case 4064: return gtdBox.getPanel();
         case 4065: return closeBox.getPanel();
         case 4108: return minQuantityField;
      }
      return null;
   }

}
