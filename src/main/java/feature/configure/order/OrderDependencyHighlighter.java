/*
 * Finds preset order fields whose price type falls outside the values a rule accepts, and paints
 * the Swing components for those fields with a highlight colour. The static rules table maps tag
 * ids to a label and the accepted values, and isAllowed checks a value against it.
 * collectDependencies gathers (tag id, dependency type) pairs from the order units and from the
 * attached offset and stop units, and describeDependencies turns such pairs into an HTML bullet
 * list or a comma-separated line. Instance state is the set of highlighted component records plus
 * the listeners attached to price type combo boxes: track adds to both and highlights, release
 * removes from both and restores the normal background, and clearHighlights releases everything.
 * PriceTypeActionListener calls back into applyMark and release as the selection in a tracked
 * combo box changes.
 */
package feature.configure.order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.UIManager;

import feature.configure.order.PresetFieldDependencyManager$DEPENDENCY_TYPE;

import jclient.ClientContext;
import jclient.PriceType;

import pelbetec.AutoStop;
import pelbetec.order.PriceTypeComboBox;
import pelbetec.order.ValueVariants;

import syvivio.OrderAttribute;

import belvalio.OrderDefault;
import belvalio.PriceTypeQuantityUnit;

import jutils.IntPair;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils;

public class OrderDependencyHighlighter {
    /**
     * Components currently painted with the highlight colour, each wrapped in a ComponentRecord.
     * Membership is tested through matches, which compares the wrapped component, so track adds at
     * most one record per component.
     */
    private Set<ComponentRecord> boundComponents=new HashSet<>();

    // combo box -> the selection listener attached to it while it is tracked
    private final Map<JComponent, PriceTypeActionListener> priceTypeListeners=new HashMap<>();

    // tag id -> label and the values that need no highlighting
    private static final HashMap<Integer, NamedValues> rules = new HashMap();

    static {
        // Each label comes from formatRange with a section tag and a field tag. For example,
        // Tags.ORDER and Tags.LIMIT_PRICE give their two display names joined by " - ". Both order
        // limit entries share OrderEntryPanel.getLimitVariants().
        rules.put(4058, new NamedValues(formatRange(Tags.ORDER, Tags.LIMIT_PRICE ), OrderEntryPanel.getLimitVariants()));
        rules.put(4062, new NamedValues(formatRange(Tags.ORDER, Tags.LIMIT_OFFSET ), OrderEntryPanel.getLimitVariants()));
        rules.put(4059, new NamedValues(formatRange(Tags.ORDER,Tags.STOP_PRICE), PriceType.STOP_VARIANTS));
        rules.put(4060, new NamedValues(formatRange(Tags.ORDER,Tags.STOP_LIMIT_PRICE), PriceType.STOPLIMIT_VARIANTS));
        rules.put(4049, new NamedValues(formatRange(Tags.ORDER,Tags.AUX_PRICE), ValueVariants.DEFAULT));
        rules.put(4061, new NamedValues(formatRange(Tags.ORDER,Tags.TRIGGER_PRICE), ValueVariants.DEFAULT));
        rules.put(4063, new NamedValues(formatRange(Tags.ORDER,Tags.TRAILING_AMOUNT), ValueVariants.DEFAULT));
        rules.put(4064, new NamedValues(formatRange(Tags.ORDER,Tags.TRAILING_PERCENT), ValueVariants.DEFAULT));
        rules.put(4065, new NamedValues(formatRange(Tags.ORDER,Tags.ADJUSTED_STOP_LIMIT_PRICE), PriceType.ADJUSTABLE_STPLMT_VARIANTS));
        rules.put(4077, new NamedValues(formatRange(Tags.PROFIT_TAKER,Tags.LIMIT_PRICE), PriceType.ATTACHED_ORDER_GENERAL_VARIANTS));
        rules.put(4078, new NamedValues(formatRange(Tags.STOP_LOSS,Tags.STOP_PRICE), PriceType.ATTACHED_ORDER_GENERAL_VARIANTS));
        rules.put(4079, new NamedValues(formatRange(Tags.STOP_LOSS,Tags.STOP_LIMIT_PRICE), PriceType.ATTACHED_STOP_STOPLIMIT_VARIANTS));
        // The stop-loss trailing and adjusted entries pass ValueVariants.DEFAULT through adjust
        // with true and false, whereas the order-level trailing entries use DEFAULT as it is.
        rules.put(4081, new NamedValues(formatRange(Tags.STOP_LOSS,Tags.TRAILING_AMOUNT), ValueVariants.adjust(ValueVariants.DEFAULT, true, false)));
        rules.put(4082, new NamedValues(formatRange(Tags.STOP_LOSS,Tags.TRAILING_PERCENT), ValueVariants.adjust(ValueVariants.DEFAULT, true, false)));
        rules.put(4080, new NamedValues(formatRange(Tags.STOP_LOSS,Tags.ADJUSTED_STOP_LIMIT_PRICE), ValueVariants.adjust(ValueVariants.DEFAULT, true, false)));
    }

    /**
     * For display names A and B the result is "A - B".
     */
    private static String formatRange(Tag startTag,Tag endTag ){
        return startTag.getDisplayName()+ " - " +endTag.getDisplayName();
    }

    /**
     * Gives the ClientContext singleton. collectDependencies reads its settings to learn whether
     * preset checking is switched off for the whole client.
     */
    protected static final ClientContext getContext(){
        return ClientContext.getInstance();
    }

    /**
     * A tag id with no rule places no limit, so any value passes, for example with tag id 1.
     * Otherwise the rule's containsValue decides: for tag 4059 the value is checked against
     * PriceType.STOP_VARIANTS.
     */
    public static boolean isAllowed(int tagId, Object tagValue) {
        NamedValues values= rules.get(tagId);
        if(values==null){
            return true;
        }
        return values.containsValue(tagValue);
    }


    /**
     * Returns an empty mutable set when preset checking is disabled either in client settings or
     * in the preset's own settings. Otherwise order units that fail isAllowed are added with their
     * rule type, but only when that type equals dependencyType. Attached offset and stop units
     * that fail isAllowed are added as NEW regardless of dependencyType.
     */
    public static Set<IntPair<Integer,PresetFieldDependencyManager$DEPENDENCY_TYPE>> collectDependencies(OrderDefault uiData, PresetFieldDependencyManager$DEPENDENCY_TYPE dependencyType) {
        Set<IntPair<Integer,PresetFieldDependencyManager$DEPENDENCY_TYPE>> dependencies = new HashSet<>();

        if(getContext().getSettings().isPresetCheckDisabled() || !uiData.getPresetSettings().isPresetCheckEnabled()){
            return dependencies;
        }

        // The context must exist before filtering, because both matchesDependency and
        // toDependencyEntry look up rule types in it.
        OrderPresetDependencies presetDependencies= createContext(uiData);

        // The raw Set cast is needed because toDependencyEntry returns a raw IntPair, so the
        // collected set is not typed like the result.
        dependencies.addAll((Set) uiData.getOrderSettings().getUnits()
                .stream()
                .filter(u-> matchesDependency(presetDependencies, dependencyType, u))
                .map(u-> toDependencyEntry(presetDependencies, u))
                .collect(Collectors.toSet()));


        // Both filters keep only non-null units whose price type isAllowed rejects;
        // isValidUnitCheck and isValidUnit apply the same test.
        Set<PriceTypeQuantityUnit> openUnits= uiData.getAttachedSettings().getOffsetUnits().stream()
                .filter(OrderDependencyHighlighter::isValidUnitCheck)
                .collect(Collectors.toSet());
        Set<PriceTypeQuantityUnit> closeUnits= uiData.getAttachedSettings().getStopUnits().stream()
                .filter(OrderDependencyHighlighter::isValidUnit)
                .collect(Collectors.toSet());

        // Offset units are reported as NEW unless the attached offset text equals "-1". In that
        // case nothing is reported, and each unit's fields are copied into the context under the
        // unit's own tag id.
        if(!CollectionUtils.areEqual("-1",uiData.getAttachedSettings().getOffsetText())){
            openUnits.forEach(u-> addFirstDependency(dependencies, u));
        } else {
            for(PriceTypeQuantityUnit ptqu: openUnits){
                presetDependencies.copyUnitFields(ptqu, ptqu.getTagId());
            }
        }

        // Stop units follow the same split, keyed on the auto stop setting: any value other than
        // AutoStop.NONE reports them as NEW, while NONE copies their fields into the context
        // instead.
        if(!CollectionUtils.areEqual(AutoStop.NONE, uiData.getAttachedSettings().getAutoStop())){
            closeUnits.forEach(u-> addStopDependency(dependencies, u));
        } else {
            for(PriceTypeQuantityUnit ptqu: closeUnits){
                presetDependencies.copyUnitFields(ptqu, ptqu.getTagId());
            }
        }


        return dependencies;
    }

    /**
     * True for a non-null unit whose price type is rejected by isAllowed, meaning the unit is one
     * to report. A unit whose tag id has no rule is therefore never kept.
     */
    private static boolean isValidUnit(PriceTypeQuantityUnit priceTypeQuantityUnit) {
        return priceTypeQuantityUnit!=null && !isAllowed(priceTypeQuantityUnit.getTagId(), priceTypeQuantityUnit.getPriceType());
    }

    /**
     * Same test as isValidUnit, applied to the offset units.
     */
    private static boolean isValidUnitCheck(PriceTypeQuantityUnit priceTypeQuantityUnit) {
        return priceTypeQuantityUnit!=null && !isAllowed(priceTypeQuantityUnit.getTagId(), priceTypeQuantityUnit.getPriceType());
    }

    /**
     * Records the unit's tag id with type NEW.
     */
    private static void addFirstDependency(Set<IntPair<Integer,PresetFieldDependencyManager$DEPENDENCY_TYPE>> dependencies, PriceTypeQuantityUnit unit) {
        dependencies.add(new IntPair(unit.getTagId(), PresetFieldDependencyManager$DEPENDENCY_TYPE.NEW));
    }

    /**
     * Produces the same NEW pair as addFirstDependency, for stop units.
     */
    private static void addStopDependency(Set<IntPair<Integer,PresetFieldDependencyManager$DEPENDENCY_TYPE>> dependencies, PriceTypeQuantityUnit unit) {
        dependencies.add(new IntPair(unit.getTagId(), PresetFieldDependencyManager$DEPENDENCY_TYPE.NEW));
    }

    /**
     * Builds the rule context from the preset in this order: first the primary attribute, then all
     * four attributes together with the normalized raw order value, then conditions, auto stop and
     * secondary registration. Every step except registerAutoStop is keyed off the primary
     * attribute.
     */
    private static OrderPresetDependencies createContext(OrderDefault uiData) {
        OrderPresetDependencies presetDependencies = new OrderPresetDependencies();
        presetDependencies.registerPrimary(uiData.getPrimaryAttribute());
        presetDependencies.registerAll(new OrderAttribute[]{uiData.getPrimaryAttribute(), uiData.getOrderSettings().getAttribute(), uiData.getSecondaryAttribute(), uiData.getTertiaryAttribute()}, StringUtils.normalize(uiData.getOrderSettings().getRawValue()));
        presetDependencies.registerConditions(uiData.getPrimaryAttribute());
        presetDependencies.registerAutoStop(uiData.getAttachedSettings().getAutoStop());
        presetDependencies.registerSecondary(uiData.getPrimaryAttribute());
        return presetDependencies;
    }

    /**
     * Keeps a unit only if it is non-null, isAllowed rejects its price type, and the context
     * assigns its tag id exactly the requested dependency type. The type is compared by identity,
     * as suits enum constants.
     */
    private static boolean matchesDependency(OrderPresetDependencies presetDependencies, PresetFieldDependencyManager$DEPENDENCY_TYPE dependencyType, PriceTypeQuantityUnit u) {
        return u != null
                && !isAllowed(u.getTagId(), u.getPriceType())
                && presetDependencies.findRuleType(u.getTagId()) == dependencyType;
    }

    /**
     * Pairs the unit's tag id with the rule type looked up again in the context.
     */
    private static IntPair toDependencyEntry(OrderPresetDependencies presetDependencies, PriceTypeQuantityUnit u) {
        return new IntPair<>(u.getTagId(), presetDependencies.findRuleType(u.getTagId()));
    }

    /**
     * Null is ignored. A price type combo box gets one PriceTypeActionListener, stored in
     * priceTypeListeners before being attached so that release can find and detach it. Repeated
     * calls add neither a second listener nor a second record, but the highlight colour is applied
     * again on every call.
     */
    public void track(JComponent component) {
        if(component==null){
            return;
        }
        if(component instanceof PriceTypeComboBox && !priceTypeListeners.containsKey(component)){
            PriceTypeComboBox priceTypeSelector= (PriceTypeComboBox)component;
            PriceTypeActionListener listener= new PriceTypeActionListener(this, priceTypeSelector, component);
            priceTypeListeners.put(component, listener);
            priceTypeSelector.addActionListener(listener);
        }
        if(boundComponents.stream().noneMatch(x-> matches(component, x))){
            boundComponents.add(new ComponentRecord(this, component));
        }
        markComponent(component);
    }

    /**
     * Returns the rule's label. When OrderRule.getCache() returns null and the tag id has no rule,
     * it falls back to the id in brackets; for example, tag 7 gives "ID[7]".
     */
    public static String getLabel(int tagId) {
        StringUtils[] numArray = OrderRule.getCache();
        NamedValues namedValues = rules.get(tagId);
        if (numArray == null) {
            if (namedValues == null) {
                return "ID[" + tagId + "]";
            }
        }
        return namedValues.getName();
    }

    /**
     * Copies the set into a list. When OrderRule.getCache() returns null, the list is sorted by
     * tag id with DependencyComparator and, outside compact mode, rendered by buildLines as one
     * bullet line per dependency.
     */
    public static String describeDependencies(Set<IntPair<Integer, PresetFieldDependencyManager$DEPENDENCY_TYPE>> set) {
        StringUtils[] numArray = OrderRule.getCache();
        List arrayList = null;
        if (set != null) {
            List arrayList2 = new ArrayList(set);
            arrayList = arrayList2;
            if (numArray == null) {
                arrayList2.sort(new DependencyComparator());
                // In compact mode the sorted list goes to joinLabels instead, giving a single
                // comma-joined line.
                if (!CollectionUtils.isCompactMode()) {
                    return buildLines(arrayList);
                }
                arrayList = arrayList2;
            }
        }
        return joinLabels(arrayList);
    }

    /**
     * Builds an HTML fragment with one line per labelled dependency, each indented by three
     * non-breaking spaces, led by a bullet and ended with <br>. A null label adds nothing. For
     * tags 4058 and 4059 the result holds two such lines in list order.
     */
    private static String buildLines(List<IntPair<Integer, PresetFieldDependencyManager$DEPENDENCY_TYPE>> dependencies) {
        StringUtils[] numArray = OrderRule.getCache();
        StringBuilder stringBuilder = new StringBuilder();
        for (IntPair pair : dependencies) {
            String label = getLabel(((Integer) pair.getFirst()).intValue());
            String str = label;
            if (numArray != null) {
                return str;
            }
            if (str != null) {
                stringBuilder.append("&nbsp;&nbsp;&nbsp;&bull; " + label + "<br>");
            }
            if (numArray != null) {
                break;
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Joins the non-null labels with ", " and then cuts off the trailing separator. For labels A
     * and B the builder holds "A, B, " and the result is "A, B". An empty list gives the empty
     * string.
     */
    public static String joinLabels(List<IntPair<Integer, PresetFieldDependencyManager$DEPENDENCY_TYPE>> dependencies) {
        StringUtils[] numArray = OrderRule.getCache();
        StringBuilder stringBuilder = new StringBuilder();
        for (IntPair pair : dependencies) {
            String label = getLabel(((Integer) pair.getFirst()).intValue());
            if (numArray == null) {
                if (label == null) {
                    continue;
                }
                stringBuilder.append(label + ", ");
            }
            if (numArray != null) {
                return label;
            }
            if (numArray != null) {
                break;
            }
        }
        StringBuilder builder = stringBuilder;
        if (numArray == null) {
            if (builder.length() > 0) {
                // Drops the two characters of the separator appended after the last label.
                return stringBuilder.substring(0, stringBuilder.length() - 2);
            }
        }
        return builder.toString();
    }


    /**
     * Iterates over a copy because release removes records from boundComponents through
     * restoreBackground. The final clear drops any record that release did not remove.
     */
    public void clearHighlights(){
        for(ComponentRecord component: new HashSet<>(boundComponents)){
            release(component.getComponent());
        }
        boundComponents.clear();
    }

    /**
     * Null is ignored. A listener found in priceTypeListeners is removed from the map and detached
     * from the component; since only track adds entries there, the component is then a
     * PriceTypeComboBox. A component with no record keeps its current background.
     */
    public void release(JComponent component) {
        if(component==null){
            return;
        }

        PriceTypeActionListener listener= priceTypeListeners.remove(component);
        if(listener!=null){
            ((PriceTypeComboBox)component).removeActionListener(listener);
        }

        // The record is removed inside restoreBackground only after findAny has finished the
        // stream, so the set is not altered while it is being traversed.
        boundComponents.stream()
                .filter(x-> matches(component, x))
                .findAny().ifPresent(x-> restoreBackground(component, x));
    }

    /** Tracks a price type selector that is a component; other selectors are ignored. */
    public void track(pelbetec.order.PriceTypeSelector selector) {
        if (selector instanceof JComponent) {
            track((JComponent) selector);
        }
    }

    /** Releases a price type selector that is a component. */
    public void release(pelbetec.order.PriceTypeSelector selector) {
        if (selector instanceof JComponent) {
            release((JComponent) selector);
        }
    }

    /**
     * Restores the look-and-feel "TextField.background" colour as the unhighlighted look, then
     * forgets the record.
     */
    private void restoreBackground(JComponent component, ComponentRecord x) {
        component.setBackground(UIManager.getColor("TextField.background"));
        boundComponents.remove(x);
    }

    /**
     * Shared test used by track and release to find the record that wraps a given component.
     */
    private static boolean matches(JComponent component, ComponentRecord x) {
        return CollectionUtils.areEqual(x.getComponent(), component);
    }

    /**
     * Only changes the colour and does not touch boundComponents, so applyMark can repaint a
     * component without recording it again.
     */
    private void markComponent(JComponent component) {
        component.setBackground(ComponentUtils.HIGHLIGHT_COLOR);
    }

    /**
     * Package-level entry point that lets PriceTypeActionListener reapply the highlight through
     * the private markComponent.
     */
    static void applyMark(OrderDependencyHighlighter orderDependencyHighlighter, JComponent component) {
           orderDependencyHighlighter.markComponent(component);
    }
}
