/*
 * Holds the order rules as static singletons created at class initialization and hands them out
 * through lazily built collections. allAttributeList wraps each entry of Attributes.ALL and four
 * scale attributes in AttributeOrder, appends 75 rules, locks the list and caches it;
 * groupAttributeList does the same for the 14 group rules. attributeSetC, D and E each build a
 * HashSet on first call and return that same set afterwards, and every member of those sets is
 * also in allAttributeList. The isInSet methods test column filters, not rules, and the advanced
 * flag is read from ClientContext on each call.
 */
package feature.configure.order;

import norrivio.Attributes;
import norrivio.attribs.orderdef.ScalePriceIncrementDefault;
import norrivio.attribs.orderdef.ScalePriceIncrementUnit;
import norrivio.attribs.orderdef.ScaleProfitOffsetDefault;
import norrivio.attribs.orderdef.ScaleProfitOffsetUnit;

import java.util.HashSet;
import java.util.Set;

import jclient.ClientContext;

import jfix.ColumnFilter;

import trader.common.tag.Tags;

//===========================================================================================================================
//class OrderAttributeSets

/**
 * This class provides static access to the lists and sets of rules making up the default attributes
 * for the order.
 */

public final class OrderAttributeSets
{
   /**
    * Null until the matching list method first runs; afterwards each holds the locked list
    * returned to every caller.
    */
   private static ProtectedItemList allAttributes;
   private static ProtectedItemList groupAttributes;

   /**
    * Filled on the first call of attributeSetD, attributeSetE and attributeSetC respectively, and
    * never rebuilt.
    */
   private static Set<OrderRule> setD;
   private static Set<OrderRule> setE;
   private static Set<OrderRule> setC;

   /**
    * Each rule is constructed once here, so every list and set that names a rule holds this same
    * instance. Every private rule in this class ends up in allAttributeList or in
    * groupAttributeList.
    */
   private static OrderRule booleanOrder = new BooleanOrder(Tags.BOOLEAN_ORDER);
   private static OrderRule toggleOrder = new ToggleOrder(Tags.TOGGLE_ORDER);
   private static OrderRule settingField = new SettingField(Tags.SETTING_FIELD);
   private static OrderRule qualifierRule = new QualifierRule(Tags.QUALIFIER_RULE);
   private static OrderRule gatedRule = new GatedRule(Tags.GATED_RULE);
   private static OrderRule strategyAttribHandler = new StrategyAttribHandler(Tags.STRATEGY_ATTRIB);
   private static OrderRule attachedFlagAttribute = new AttachedFlagAttribute(Tags.ATTACHED_FLAG);
   private static OrderRule booleanFlagSetting = new BooleanFlagSetting(Tags.BOOLEAN_FLAG);
   private static OrderRule sharedFlagSetting = new SharedFlagSetting(Tags.SHARED_FLAG);
   private static OrderRule countOrder = new CountOrder(Tags.COUNT_ORDER);
   private static OrderRule indexOrder = new IndexOrder(Tags.INDEX_ORDER);
   private static OrderRule limitOrder = new LimitOrder(Tags.LIMIT_ORDER);
   private static OrderRule handleOrder = new HandleOrder(Tags.HANDLE_ORDER);
   private static OrderRule levelOrder = new LevelOrder(Tags.LEVEL_ORDER);
   private static OrderRule flagOrder = new FlagOrder(Tags.FLAG_ORDER);
   private static OrderRule algoOrder = new AlgoOrder(Tags.ALGO_ORDER);
   private static OrderRule objectOrder = new ObjectOrder(Tags.OBJECT_ORDER);
   private static OrderRule listOrder = new ListOrder(Tags.LIST_ORDER);
   private static OrderRule maskOrder = new MaskOrder(Tags.MASK_ORDER);
   private static OrderRule priorityOrder = new PriorityOrder(Tags.PRIORITY_ORDER);
   private static OrderRule modeOrder = new ModeOrder(Tags.MODE_ORDER);
   private static OrderRule ratioOrder = new RatioOrder(Tags.RATIO_ORDER);
   private static OrderRule spanOrder = new SpanOrder(Tags.SPAN_ORDER);
   private static OrderRule offsetOrder = new OffsetOrder(Tags.OFFSET_ORDER);
   private static OrderRule windowOrder = new WindowOrder(Tags.WINDOW_ORDER);

   /**
    * The public rules are the only ones callers outside this class can reach by name; the private
    * ones are reachable only through the lists and sets.
    */
   public static final OrderRule nonAlgoOrder =
      new NonAlgoOrder(Tags.NON_ALGO_ORDER);

   public static final OrderRule algoFlagSetting = new AlgoFlagSetting(Tags.ALGO_FLAG);
   public static final OrderRule nonAlgoSetting = new NonAlgoSetting(Tags.NON_ALGO_SETTING);

   private static OrderRule sizeSetting = new SizeSetting(Tags.SIZE_SETTING);
   private static OrderRule sharesQuantityRule = new SharesQuantityRule(Tags.SHARES_QUANTITY);
   private static OrderRule orderCountRule = new OrderCountRule(Tags.ORDER_COUNT);
   private static OrderRule asValueRule = new AsValueRule(Tags.AS_VALUE);
   private static final OrderRule yValueRule = new YValueRule(Tags.Y_VALUE);
   private static final OrderRule zValueRule = new ZValueRule(Tags.Z_VALUE);
   private static OrderRule aValueRule = new AValueRule(Tags.A_VALUE);
   private static OrderRule pValueRule = new PValueRule(Tags.P_VALUE);

   public static final OrderRule trailingAmountRule = new TrailingAmountRule(Tags.TRAILING_AMOUNT);

   /** Whether an order default's type takes a percent size. */
   static final OrderRuleSwitches.Capability PERCENT = new OrderRuleSwitches.Capability("PERCENT");

   /** Whether an order default's type takes algo settings. */
   static final OrderRuleSwitches.Capability ALGO_SETTINGS_CHECK = new OrderRuleSwitches.Capability("ALGO");

   private static OrderRule relativeOffsetRule = new RelativeOffsetRule(Tags.RELATIVE_OFFSET);
   private static OrderRule orderTypeRule = new OrderTypeRule(Tags.ORDER_TYPE);
   private static OrderRule cValueRule = new CValueRule(Tags.C_VALUE);

   public static final OrderRule optionAccountRule =
      new OptionAccountRule(Tags.OPTION_ACCOUNT);

   private static OrderRule enteredTifRule = new EnteredTifRule(Tags.ENTERED_TIF);
   private static OrderRule heldTifRule = new HeldTifRule(Tags.HELD_TIF);
   private static OrderRule filledTifRule = new FilledTifRule(Tags.FILLED_TIF);
   private static OrderRule groupTifRule = new GroupTifRule(Tags.GROUP_TIF);
   private static OrderRule goodAfterTimeRule = new GoodAfterTimeRule(Tags.GOOD_AFTER_TIME);
   private static OrderRule expireDateRule = new ExpireDateRule(Tags.EXPIRE_DATE);
   private static OrderRule goodAfterTimeValueRule = new GoodAfterTimeValueRule(Tags.GOOD_AFTER_TIME_VALUE);
   private static OrderRule expireDateTimeRule = new ExpireDateTimeRule(Tags.EXPIRE_DATE_TIME);

   private static OrderRule accountSetting = new AccountSetting(Tags.ACCOUNT);
   private static OrderRule clearingAttribSetting = new ClearingAttribSetting(Tags.CLEARING_ATTRIB);
   private static OrderRule sizeRule = new SizeRule(Tags.SIZE);
   private static OrderRule sizeDoubleRule = new SizeDoubleRule(Tags.SIZE_DOUBLE);
   private static OrderRule sizeScaleRule = new SizeScaleRule(Tags.SIZE_SCALE);
   public static final OrderRule pegMidRule = new PegMidRule(Tags.PEG_MID);

   public static final OrderRule ocaAttribHandler = new OcaAttribHandler(Tags.OCA);
   private static OrderRule sizeAttribHandler = new SizeAttribHandler(Tags.SIZE_ATTRIB);
   private static OrderRule quantityAttribHandler = new QuantityAttribHandler(Tags.QUANTITY);
   private static OrderRule attachedOrderHandler = new AttachedOrderHandler(Tags.ATTACHED_ORDER);
   private static OrderRule bracketAttribHandler = new BracketAttribHandler(Tags.BRACKET);

   public static final OrderRule exchangeAttribHandler = new ExchangeAttribHandler(Tags.EXCHANGE);
   public static final OrderRule algoAttribHandler = new AlgoAttribHandler(Tags.ALGO);
   private static OrderRule algoSettingHandler = new AlgoSettingHandler(Tags.ALGO_SETTING);
   private static OrderRule notesAttribHandler = new NotesAttribHandler(Tags.NOTES);
   public static final OrderRule displaySizeRule = new DisplaySizeRule(Tags.DISPLAY_SIZE);
   public static final OrderRule flagAttribute = new FlagAttribute(Tags.FLAG);

   /**
    * These six rules all carry Tags.GROUP_ATTRIBUTE, so the tag alone does not tell them apart;
    * they appear only in groupAttributeList, not in allAttributeList.
    */
   private static OrderRule orderTypeAttribute = new OrderTypeAttribute(Tags.GROUP_ATTRIBUTE);
   private static OrderRule limitPriceAttribute = new LimitPriceAttribute(Tags.GROUP_ATTRIBUTE);
   private static OrderRule relativeOffsetAttribute = new RelativeOffsetAttribute(Tags.GROUP_ATTRIBUTE);
   private static OrderRule scaleSizeAttribute = new ScaleSizeAttribute(Tags.GROUP_ATTRIBUTE);
   private static OrderRule scaleSubsequentComponentSizeSetting =
      new ScaleSubsequentComponentSizeSetting(Tags.GROUP_ATTRIBUTE);
   private static OrderRule scaleIncrementSetting = new ScaleIncrementSetting(Tags.GROUP_ATTRIBUTE);

   /**
    * Likewise these eight share Tags.GROUP_SETTING and are reached only through
    * groupAttributeList.
    */
   private static OrderRule orderTypeSetting = new OrderTypeSetting(Tags.GROUP_SETTING);
   private static OrderRule stopPriceSetting = new StopPriceSetting(Tags.GROUP_SETTING);
   private static OrderRule limitPriceSetting = new LimitPriceSetting(Tags.GROUP_SETTING);
   private static OrderRule trailingAmountSetting = new TrailingAmountSetting(Tags.GROUP_SETTING);
   private static OrderRule adjustedTriggerPriceSetting =
      new AdjustedTriggerPriceSetting(Tags.GROUP_SETTING);
   private static OrderRule adjustedStopPriceSetting =
      new AdjustedStopPriceSetting(Tags.GROUP_SETTING);
   private static OrderRule adjustedStopLimitPriceSetting =
      new AdjustedStopLimitPriceSetting(Tags.GROUP_SETTING);
   private static OrderRule adjustedTrailingAmountSetting =
      new AdjustedTrailingAmountSetting(Tags.GROUP_SETTING);

   private static OrderRule pairedValueSetting = new PairedValueSetting(Tags.PAIRED_VALUE);
   private static OrderRule orderTypeReferenceSetting =
      new OrderTypeReferenceSetting(Tags.ORDER_TYPE_REFERENCE);
   private static OrderRule relativeOffsetSetting = new RelativeOffsetSetting(Tags.RELATIVE_OFFSET_SETTING);
   private static OrderRule relativeOffsetSecondarySetting =
      new RelativeOffsetSecondarySetting(Tags.RELATIVE_OFFSET_SECONDARY);
   private static OrderRule relativeOffsetTertiarySetting =
      new RelativeOffsetTertiarySetting(Tags.RELATIVE_OFFSET_TERTIARY);
   private static OrderRule orderTypeSecondarySetting =
      new OrderTypeSecondarySetting(Tags.ORDER_TYPE_SECONDARY);
   private static OrderRule relativeOffsetQuaternarySetting =
      new RelativeOffsetQuaternarySetting(Tags.RELATIVE_OFFSET_QUATERNARY);
   private static OrderRule orderTypeTertiarySetting =
      new OrderTypeTertiarySetting(Tags.ORDER_TYPE_TERTIARY);
   private static OrderRule relativeOffsetCopier =
      new RelativeOffsetCopier(Tags.RELATIVE_OFFSET_COPIER);

   //----------------------------------------------------
   public static ProtectedItemList allAttributeList()
   {
      // The null check is what makes the list a one-time build; later calls skip straight to the
      // cached value.
      if (allAttributes == null) {
         ProtectedItemList r = new ProtectedItemList();
         // AttributeOrder wrappers come first, one per Attributes.ALL entry in array order, then
         // the four scale price increment and profit offset entries. With 10 entries in
         // Attributes.ALL, the finished list holds 10 + 4 + 75 = 89 items.
         for (int i=0; i<Attributes.ALL.length; i++) {
            r.add(new AttributeOrder(Attributes.ALL[i]));
         }

         r.add(new AttributeOrder(ScalePriceIncrementDefault.INSTANCE));
         r.add(new AttributeOrder(ScalePriceIncrementUnit.INSTANCE));
         r.add(new AttributeOrder(ScaleProfitOffsetDefault.INSTANCE));
         r.add(new AttributeOrder(ScaleProfitOffsetUnit.INSTANCE));

         // The 75 rule singletons follow in this fixed order; a rule field declared above is
         // reachable through this list only once it is added here.
         r.add(booleanOrder);
         r.add(toggleOrder);
         r.add(attachedFlagAttribute);
         r.add(booleanFlagSetting);
         r.add(sharedFlagSetting);
         r.add(settingField);
         r.add(gatedRule);
         r.add(qualifierRule);
         r.add(strategyAttribHandler);
         r.add(objectOrder);
         r.add(listOrder);
         r.add(maskOrder);
         r.add(priorityOrder);
         r.add(modeOrder);
         r.add(ratioOrder);
         r.add(nonAlgoOrder);
         r.add(algoFlagSetting);
         r.add(spanOrder);
         r.add(offsetOrder);
         r.add(windowOrder);
         r.add(handleOrder);
         r.add(levelOrder);
         r.add(flagOrder);
         r.add(nonAlgoSetting);
         r.add(sizeSetting);
         r.add(sharesQuantityRule);
         r.add(orderCountRule);
         r.add(pValueRule);
         r.add(trailingAmountRule);
         r.add(relativeOffsetRule);
         r.add(orderTypeRule);
         r.add(cValueRule);
         r.add(optionAccountRule);
         r.add(enteredTifRule);
         r.add(heldTifRule);
         r.add(filledTifRule);
         r.add(groupTifRule);
         r.add(goodAfterTimeRule);
         r.add(expireDateRule);
         r.add(goodAfterTimeValueRule);
         r.add(expireDateTimeRule);
         r.add(accountSetting);
         r.add(clearingAttribSetting);
         r.add(limitOrder);
         r.add(countOrder);
         r.add(indexOrder);
         r.add(sizeRule);
         r.add(sizeDoubleRule);
         r.add(sizeScaleRule);
         r.add(ocaAttribHandler);
         r.add(pegMidRule);
         r.add(sizeAttribHandler);
         r.add(quantityAttribHandler);
         r.add(attachedOrderHandler);
         r.add(bracketAttribHandler);
         r.add(exchangeAttribHandler);
         r.add(algoAttribHandler);
         r.add(algoSettingHandler);
         r.add(notesAttribHandler);
         r.add(displaySizeRule);
         r.add(flagAttribute);
         r.add(pairedValueSetting);
         r.add(asValueRule);
         r.add(yValueRule);
         r.add(zValueRule);
         r.add(aValueRule);
         r.add(orderTypeReferenceSetting);
         r.add(relativeOffsetSetting);
         r.add(relativeOffsetTertiarySetting);
         r.add(relativeOffsetSecondarySetting);
         r.add(orderTypeSecondarySetting);
         r.add(relativeOffsetQuaternarySetting);
         r.add(orderTypeTertiarySetting);
         r.add(relativeOffsetCopier);
         r.add(algoOrder);

         // Locked before it is stored in the field, so no caller ever receives the list in its
         // unlocked state.
         r.lock();
         allAttributes = r;
      }

      return allAttributes;
   }

   //----------------------------------------------------
   public static ProtectedItemList groupAttributeList()
   {
      // Same pattern for the group rules: six attribute rules followed by eight setting rules, 14
      // in all, then locked and cached.
      if (groupAttributes == null) {
         ProtectedItemList r = new ProtectedItemList();
         r.add(orderTypeAttribute);
         r.add(limitPriceAttribute);
         r.add(relativeOffsetAttribute);
         r.add(scaleSizeAttribute);
         r.add(scaleSubsequentComponentSizeSetting);
         r.add(scaleIncrementSetting);

         r.add(orderTypeSetting);
         r.add(stopPriceSetting);
         r.add(limitPriceSetting);
         r.add(trailingAmountSetting);
         r.add(adjustedTriggerPriceSetting);
         r.add(adjustedStopPriceSetting);
         r.add(adjustedStopLimitPriceSetting);
         r.add(adjustedTrailingAmountSetting);

         r.lock();
         groupAttributes = r;
      }

      return groupAttributes;
   }

   //----------------------------------------------------
   public static Set<OrderRule> attributeSetC()
   {
      // Eighteen rules, each also present in allAttributeList. As a HashSet it keeps no insertion
      // order, and membership is decided by OrderRule's equals and hashCode.
      if (setC == null) {
         Set<OrderRule> a = new HashSet<>();
         a.add(notesAttribHandler);
         a.add(cValueRule);
         a.add(settingField);
         a.add(qualifierRule);
         a.add(booleanFlagSetting);
         a.add(modeOrder);
         a.add(countOrder);
         a.add(listOrder);
         a.add(offsetOrder);
         a.add(levelOrder);
         a.add(gatedRule);
         a.add(strategyAttribHandler);
         a.add(indexOrder);
         a.add(windowOrder);
         a.add(maskOrder);
         a.add(sharedFlagSetting);
         a.add(flagOrder);
         a.add(ratioOrder);
         setC = a;
      }
      return setC;
   }

   //----------------------------------------------------
   public static Set<OrderRule> attributeSetD()
   {
      // Five rules: the attached order handler plus the order type reference and three relative
      // offset settings, each also in allAttributeList.
      if (setD == null) {
         Set<OrderRule> a = new HashSet<>();
         a.add(attachedOrderHandler);
         a.add(orderTypeReferenceSetting);
         a.add(relativeOffsetSecondarySetting);
         a.add(relativeOffsetSetting);
         a.add(relativeOffsetTertiarySetting);
         setD = a;
      }
      return setD;
   }

   //----------------------------------------------------
   public static Set<OrderRule> attributeSetE()
   {
      // A single member, pegMidRule, which is also public and part of allAttributeList.
      if (setE == null) {
         Set<OrderRule> a = new HashSet<>();
         a.add(pegMidRule);
         setE = a;
      }
      return setE;
   }

   //-----------------------------------------------------------------
   public static boolean isInSetA(ColumnFilter t)
   {
      // isInSetA, isInSetB and isInSetC each test one ColumnFilter collection; they have no tie to
      // attributeSetC or the other rule sets despite the shared letters.
      return ColumnFilter.PRIMARY_FILTERS.contains(t);
   }

   /**
    * Returns true if the column is included in the attribute set.
    */
   public static boolean isInSetB(ColumnFilter t)
   {
      return ColumnFilter.SECONDARY_FILTERS.contains(t);
   }

   //-----------------------------------------------------------------
   public static boolean isInSetC(ColumnFilter t)
   {
      return ColumnFilter.TERTIARY_FILTERS.contains(t);
   }

   //-----------------------------------
   private static boolean isAdvanced()
   {
      // Read fresh on each call, so a change to the flag at runtime is seen by the next caller.
      return ClientContext.instance().features().advanced().isEnabled();
   }

   //--------------------------------------
   private OrderAttributeSets() {}

   //--------------------------------------------------------------
   static boolean isAdvancedFlag()
   {
      // Gives classes of this package the private advanced check without widening its own access.
      return isAdvanced();
   }
}
