/*
 * Drives the hot list of a size combo. It steps the current quantity through size lists from an
 * ISizeDisplay provider, resolves typed text into a quantity and rebuilds the combo list, and
 * builds the choice list for a chosen item. For size-bounded sessions whose contract lacks bounded
 * sizes, the constructor marks the provider limited and derives an upper bound that stepping and
 * lookups clamp to. The combo is held weakly and checked before each use. The current quantity is
 * advanced only after the combo accepts an update.
 */
package jcolumn.wand;

import feature.market.ISizeDisplay;
import feature.market.LabeledValue;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jclient.Order;

import jcolumn.QuantityColumn;
import jcolumn.model.HotListCollector;
import jcolumn.model.HotListValue;
import jcolumn.model.ComboChoice;

import talnozo.Fraction;

import veldaren.JTSCombo;

import jutils.JtsDecimal;
import jutils.StringUtils;
import jutils.Quantity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Provides the items of a size wand.
 * The provider allows users traverse the wand items list
 * and resolve textual value upon combo list.
 */
public class QuantityWand implements WandSource {
    private static final Logger logger = LogManager.getLogger(QuantityWand.class);
    
    private final WeakReference<JTSCombo<ComboChoice>> comboRef;
    private final ISizeDisplay provider;
    private final Order session;
    
    private Quantity current;
    /**
     * Starting quantity kept unchanged; resolveValue adds its remainder modulo the contract
     * divider to sizes typed outside the range.
     */
    private final Quantity original;
    
    /**
     * Stays at Integer.MAX_VALUE unless the constructor limits the provider.
     */
    private int bound = Integer.MAX_VALUE;
    /**
     * Static, so it is shared by all instances; any constructor call with checks enabled replaces
     * it with a new four-slot array.
     */
    private static StringUtils[] buffer = null;

    @Override
    public Order getSession() {
        return this.session;
    }
    
    //Ctor
    public QuantityWand(Quantity currentValue, JTSCombo<ComboChoice> c, ISizeDisplay provider, Order session) {
        this.current = currentValue;
        this.original = this.current;
        this.comboRef = new WeakReference<>(c);
        this.provider = provider;
        this.session = session;
        // Example: a current size of 250 gives 250 % 100 + 100 = 150, and 1000 gives 100. The
        // provider itself is switched to limited, so the change is seen by anything else sharing
        // it.
        if (this.session.isSizeBounded() && !this.session.getContract().hasBoundedSize()) {
            this.provider.setLimited(true);
            this.bound = this.current.intValue() % 100 + 100;
        }
        if (StringUtils.isCheckEnabled())   {
            buffer = new StringUtils[4];
        }
    }
    
    //query
    @Override
    public List<? extends Object> findListFor(ComboChoice Choice) {
        Quantity quantity = this.current;
        ComboChoice textValue = Choice;
        ISizeDisplay localProvider = provider;
        // When the choice's number is above the bound, or the current size exceeds it, both the
        // base size and the text looked up are replaced by the bound. Example: with bound 150 and
        // choice 300, the lookup uses 150 and "150".
        if (localProvider.isLimited()) {
            if (StringUtils.isDefined(this.bound)) {
                // clamp to the bound when the choice lies above it or the current size exceeds it
                if (Choice.getNumber() > this.bound || quantity.exceeds(this.bound)) {
                    quantity = Quantity.fromLong(this.bound);
                    textValue = new ComboChoice(String.valueOf(this.bound));
                }
            }
        }
        final List<LabeledValue<Quantity>> guideList = localProvider.getSizes(session.getDetails(), session.getRules(), quantity);
        List<?> result = null;
        int matchingIndex = ComboChoice.indexOf(guideList, textValue);
        if (matchingIndex != -1) {
            // The matched quantity is rounded to the session size increment before its choices are
            // built.
            result = QuantityColumn.getChoices(session, provider, guideList.get(matchingIndex).getValue().roundTo(session.getSizeIncrement()));
        }
        if (buffer != null) {
            StringUtils.setState(StringUtils.getState());
        }
        return result;
    }

    //command
    /**
     * Traverses by positive or negative steps.
     *
     * @return
     *     true - rebuild of the wand panel is executed
     *     false - rebuild of the wand panel is not executed since list is exhausted
     */
    @Override
    public boolean moveHotList(int offset) {
        final HotListValue.InsertMode mode = offset > 0 ? HotListValue.InsertMode.BOTTOM : HotListValue.InsertMode.TOP;
        boolean success = false;
        for (int k = 0; k < Math.abs(offset); k++) {
            Quantity localValue = this.current;
            ISizeDisplay localProvider = provider;
            // Only the list's base is capped at the bound; the next/previous search still starts
            // from current.
            if (localProvider.isLimited() && StringUtils.isDefined(this.bound)) {
                if (localValue.exceeds(this.bound)) {
                    localValue = Quantity.fromLong(this.bound);
                }
            }
           final List<LabeledValue<Quantity>> guideList = localProvider.getSizes(session.getDetails(), session.getRules(), localValue);
           final JTSCombo<ComboChoice> localCombo = comboRef.get();
           Quantity next = mode == HotListValue.InsertMode.BOTTOM
                   ? LabeledValue.findNextLimited(guideList, current, provider.isLimited(), getStep())
                   : LabeledValue.findPreviousLimited(guideList, current, provider.isLimited(), getStep());
           
           //start over from the end of the list
           if (next == null && this.current.isUnset()) {
               Quantity last = guideList.get(guideList.size() - 1).getValue();
               next = mode == HotListValue.InsertMode.BOTTOM
                       ? LabeledValue.findNextLimited(guideList, last, provider.isLimited(), getStep())
                       : LabeledValue.findPreviousLimited(guideList, last, provider.isLimited(), getStep());
           }
           // Stepping stops when the combo is gone or no neighbour exists; success reports whether
           // any step happened.
           if (localCombo == null
              || next == null) {
              break;
           }
           
           boolean updated = localCombo.updateHotList(this, mode);
           if (!updated) {
              break;
           }
           
           if (logger.isTraceEnabled())  {
              logger.trace("QuantityWandValuesProvider.moveRange(): currentSize={}, nextSize={}, offset={}", current, next, offset);
           }
           // Advanced only after the combo accepted the update.
           this.current = next;
           success = true;
        }
        return success;
     }  
    
    private double getStep() {
        double orderSize = session.getDetails().getDefaults().getSize().toDouble(0);
        // Example: a default order size of 10 gives a step of 1, and 0.5 gives 0.05.
        return orderSize > 1 ? 1 : orderSize / 10;
       }
    
    //command
    /**
     * Attempts to resolve textual {@code enterValue} upon the list; when the size changes the hot list is rebuilt,
     * otherwise the entered item is selected.
     * @param enterValue
     */
    @Override
    public boolean applyText(String enterValue) {
        boolean success = false;
        JTSCombo<ComboChoice> c = comboRef.get();
        ComboChoice enterItem = new ComboChoice(enterValue);
        if (c != null) {
            Quantity quantity = this.resolveValue(c.hotList(), enterItem);
            // A size inside the displayed range resolves to current, so only an out-of-range size
            // rebuilds the list; otherwise the entered item is selected and false is returned.
            if (!this.current.equals(quantity)) {
                List<ComboChoice> list = this.buildList();
                c.setHotList(ComboChoice.merge(list, this.provider.getSizes(this.session.getDetails(), this.session.getRules(), quantity), null,
                        this.session.getRules(), this.session.getContract(), false, true, false, c.forceSnapshotPriceForVDR()), list.stream()
                        .filter(x -> QuantityWand.matchesValue(enterItem, x)).findFirst().orElse(enterItem));
                this.current = quantity;
                success = true;
                return success;
            }
            c.setSelectedValue(enterItem);
        }
        return success;
    }

    /**
     * A value inside the listed range keeps the current size; a value outside it is combined with
     * the part of the original size below the contract divider.
     * @param list snapshot displayed list
     * @param value user-defined value from combobox
     * @return the resolved size
     */
    private Quantity resolveValue(List<ComboChoice> list, ComboChoice value) {
        Quantity localValue = Quantity.fromDouble(value.getNumber(),
                JtsDecimal.Precision.QUANTITY);
        Quantity result = this.current;
        if (StringUtils.isValidValue(localValue)) {
            // The lot size is used when it is set, otherwise the rules' size divider.
            final int contractDivider = this.session.getContract().getSizeRules().getLotSize().isSet()
                    ? this.session.getContract().getSizeRules().getLotSize().intValue()
                    : this.session.getRules().getSizeDivider();
            ComboChoice lowerBoundQuantity = list.get(0);
            ComboChoice upperBoundQuantity = list.get(list.size() - 1);
            // Reads the first and last items, so the list must be non-empty. Example: a divider of
            // 100 has three digits, so the typed value is divided with 10^2 = 100; an original
            // size of 250 then adds 250 % 100 = 50.
            if (localValue.isLessThan(lowerBoundQuantity.getNumber()) || localValue.isGreaterThan(upperBoundQuantity.getNumber())) {
                double divideResult = Fraction.divide(localValue.doubleValue(),
                        (long) Math.pow(10, String.valueOf(contractDivider).length() - 1), 1, false);
                // add the part of the original size below the divider
                result = Quantity.fromDouble(divideResult + original.doubleValue() % contractDivider, JtsDecimal.Precision.QUANTITY);
                // An empty result falls back to one divider's worth of size.
                if (StringUtils.isEmpty(result)) {
                    result = Quantity.fromLong(contractDivider);
                }
            }
        }
        return result;
    }

    /**
     * Build the current snapshot list
     * @return
     */
    private List<ComboChoice> buildList() {
        final JTSCombo<ComboChoice> c = comboRef.get();
        List<ComboChoice> list = new ArrayList<>();
        if (c != null) {
            // Collects the items currently in the combo's hot list for this session; an empty list
            // is returned when the combo is gone.
            HotListCollector.collect(list, c, this.session);
        }
        return list;
    }

    private static boolean matchesValue(ComboChoice value1, ComboChoice value2) {
        return StringUtils.isEqual(value2.getNumber(), value1.getNumber());
    }

    public static void setBuffer(StringUtils[] buffer) {
        QuantityWand.buffer = buffer;
    }

    public static StringUtils[] getBuffer() {
        return buffer;
    }

}
