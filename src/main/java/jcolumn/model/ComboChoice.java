package jcolumn.model;

import java.util.ArrayList;
import java.util.List;

import feature.market.LabeledValue;

import jclient.Contract2;

import jcolumn.wand.WandSource;

import jutils.StringUtils;

import talnozo.MarketRules;

/**
 * An entry of an editor's hot list: the text put into the field when it is chosen, the label the
 * list shows, an optional tag (bid, ask, spread ...) and the data it was made from. Entries that
 * track a price take a new value whenever that price moves.
 */
public class ComboChoice {

    private String value;
    private final String label;
    private final boolean fixed;
    private final boolean priceAlias;
    private final Object data;
    private boolean priceTracking;
    private String tag;

    public ComboChoice(String value) {
        this(value, null, false, false, null, false);
    }

    /**
     * @param value the text put into the field
     * @param label the text the list shows, the value when null
     * @param fixed whether the entry stays when the hot list is rebuilt
     * @param priceAlias whether the label names a price (like "Bid") the user may type
     * @param data what the entry was made from
     * @param priceTracking whether the value follows the live price
     */
    public ComboChoice(String value, String label, boolean fixed, boolean priceAlias, Object data,
            boolean priceTracking) {
        this.value = value;
        this.label = label;
        this.fixed = fixed;
        this.priceAlias = priceAlias;
        this.data = data;
        this.priceTracking = priceTracking;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return value;
    }

    public String label() {
        return label != null ? label : value;
    }

    public String getLabel() {
        return label();
    }

    public String getDisplayText() {
        return label();
    }

    public String tag() {
        return tag;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isFixed() {
        return fixed;
    }

    public boolean isPriceAlias() {
        return priceAlias;
    }

    public Object getData() {
        return data;
    }

    public boolean isPriceTracking() {
        return priceTracking;
    }

    public void setPriceTracking(boolean priceTracking) {
        this.priceTracking = priceTracking;
    }

    /** The value as a number, Double.MAX_VALUE when it is none. */
    public double getNumber() {
        if (data instanceof Number && !priceTracking) {
            return ((Number) data).doubleValue();
        }
        return parse(value, false);
    }

    @Override
    public String toString() {
        return getDisplayText();
    }

    /**
     * The number in the text, Double.MAX_VALUE when there is none. Strict parsing accepts only a
     * plain number; otherwise grouping commas and a trailing percent sign are allowed.
     */
    public static double parse(String text, boolean strict) {
        if (text == null) {
            return Double.MAX_VALUE;
        }
        if (!strict) {
            return StringUtils.parseDouble(text);
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    /** The number an item of a hot or guide list stands for. */
    private static double numberOf(Object item) {
        if (item instanceof ComboChoice) {
            return ((ComboChoice) item).getNumber();
        }
        if (item instanceof LabeledValue) {
            return numberOf(((LabeledValue<?>) item).getValue());
        }
        return StringUtils.parseDouble(item);
    }

    /**
     * Index of the first item with the choice's number, or with its text when the choice holds no
     * number; -1 when there is none.
     */
    public static int indexOf(List<?> list, ComboChoice choice) {
        if (list == null || choice == null) {
            return -1;
        }
        double number = choice.getNumber();
        boolean numeric = StringUtils.isValid(number);
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            if (numeric ? StringUtils.isEqual(number, numberOf(item), MarketRules.SIZE_TOLERANCE)
                    : StringUtils.isEqual(choice.getValue(), item instanceof ComboChoice ? ((ComboChoice) item).getValue() : String.valueOf(item))) {
                return i;
            }
        }
        return -1;
    }

    /** The entry a new hot list starts selected on: the first one, null for an empty list. */
    public static ComboChoice of(List<ComboChoice> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** Makes a hot list entry of a choice of any kind, with numbers formatted by the rules. */
    private static ComboChoice toChoice(Object item, MarketRules rules, boolean tracking) {
        if (item instanceof ComboChoice) {
            return (ComboChoice) item;
        }
        if (item instanceof LabeledValue) {
            LabeledValue<?> lv = (LabeledValue<?>) item;
            Object v = lv.getValue();
            String text = v instanceof Number && rules != null ? rules.format(((Number) v).doubleValue()) : String.valueOf(v);
            return new ComboChoice(text, lv.getLabel(), false, false, v, tracking);
        }
        if (item instanceof Number) {
            double d = ((Number) item).doubleValue();
            return new ComboChoice(rules != null ? rules.format(d) : String.valueOf(item), null, false, false, item, tracking);
        }
        return new ComboChoice(String.valueOf(item), null, false, false, item, tracking);
    }

    /**
     * Combines a hot list with further choices into a new list. Choices already in the list (by
     * number or text) are not repeated; with replace they take the place of the equal entry
     * instead. With top the new choices come first. Choices made from numbers follow the live
     * price when priceTracking is set, there is a contract to price and no snapshot price is forced.
     * A selected value that is in neither list is added last.
     */
    public static List<ComboChoice> merge(List<ComboChoice> hotList, List<?> choices, Object selected,
            MarketRules rules, Contract2 contract, boolean top, boolean replace, boolean priceTracking,
            boolean forceSnapshot) {
        boolean tracking = priceTracking && contract != null && !forceSnapshot;
        List<ComboChoice> result = new ArrayList<>();
        if (hotList != null) {
            result.addAll(hotList);
        }
        List<ComboChoice> added = new ArrayList<>();
        if (choices != null) {
            for (Object item : choices) {
                if (item == null) {
                    continue;
                }
                ComboChoice choice = toChoice(item, rules, tracking);
                int index = indexOf(result, choice);
                if (index < 0) {
                    if (indexOf(added, choice) < 0) {
                        added.add(choice);
                    }
                } else if (replace && !result.get(index).isFixed()) {
                    result.set(index, choice);
                }
            }
        }
        if (top) {
            result.addAll(0, added);
        } else {
            result.addAll(added);
        }
        if (selected != null) {
            ComboChoice choice = toChoice(selected, rules, false);
            if (indexOf(result, choice) < 0) {
                result.add(choice);
            }
        }
        return result;
    }

    public static List<ComboChoice> prepareHotList(List<ComboChoice> hotList, List<?> choices, Object selected,
            MarketRules rules, Contract2 contract, boolean forceSnapshot) {
        return merge(hotList, choices, selected, rules, contract, false, false, false, forceSnapshot);
    }

    public static List<ComboChoice> prepareHotListWithPriceUpdate(List<ComboChoice> hotList, List<?> choices,
            Object selected, MarketRules rules, Contract2 contract, boolean top, boolean replace,
            boolean priceTracking, boolean forceSnapshot) {
        return merge(hotList, choices, selected, rules, contract, top, replace, priceTracking, forceSnapshot);
    }

    public static List<ComboChoice> prepareHotListWithTopPosition(List<ComboChoice> hotList, List<?> choices,
            Object selected, MarketRules rules, Contract2 contract, boolean top, boolean forceSnapshot) {
        return merge(hotList, choices, selected, rules, contract, top, false, false, forceSnapshot);
    }

    /**
     * Extends the hot list at one end with the items the wand source lists around the entry at
     * that end. Returns whether anything was added.
     */
    @SuppressWarnings("unchecked")
    public static <V> boolean insertIntoHotList(List<V> hotList, WandSource source,
            HotListValue.InsertMode mode) {
        if (hotList == null || source == null || hotList.isEmpty()) {
            return false;
        }
        boolean atTop = mode == HotListValue.InsertMode.TOP;
        Object edge = hotList.get(atTop ? 0 : hotList.size() - 1);
        if (!(edge instanceof ComboChoice)) {
            return false;
        }
        List<?> around = source.findListFor((ComboChoice) edge);
        if (around == null) {
            return false;
        }
        List<V> added = new ArrayList<>();
        for (Object item : around) {
            if (item == null) {
                continue;
            }
            ComboChoice choice = toChoice(item, null, false);
            if (indexOf(hotList, choice) < 0 && indexOf(added, choice) < 0) {
                added.add((V) choice);
            }
        }
        if (added.isEmpty()) {
            return false;
        }
        if (atTop) {
            hotList.addAll(0, added);
        } else {
            hotList.addAll(added);
        }
        return true;
    }
}
