/*
 * Wraps one order and controls how its attributes are read, converted, validated and written back,
 * and decides which attributes count as active or editable. Most getters pass straight through to
 * the order. updateAttribute is the main write path: it loads the current value and returns early
 * when nothing changed; otherwise it runs the static attribute listeners, stores the value,
 * refreshes the other attributes, may hold a working order, recalculates and fires a change event.
 * A duplicate of the order, made at construction, is used for applicability tests and is disposed
 * in detachListener. isLoaded stays false until attachListener has run.
 */
package feature.details.common;

import feature.algotrader.TimeUnit;
import feature.algotrader.AlgoTradeHelper;
import feature.clearing.ClearingEvent;
import feature.clearing.ClearingAccounts;
import feature.xmlalgo.XmlAlgoSupport;
import feature.xmlalgo.plugin.AttributeHolder;

import jalrotor.def.AccountSpec;

import norrivio.Attribute;
import norrivio.Attributes;
import norrivio.BooleanAttribute;
import norrivio.MultiValueAttribute;
import norrivio.ToggleAttribute;
import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeMap;
import norrivio.algo.AlgoExchange;
import norrivio.algo.AlgoExchanges;
import norrivio.algo.AttributeEvaluator;
import norrivio.algo.Context2;
import norrivio.algo.NodeTree;
import norrivio.attribs.AddLiquidity;
import norrivio.attribs.FixedAttribute;
import norrivio.attribs.hedging.HedgingType;
import norrivio.attribs.holder.AttributeValues;
import norrivio.attribs.holder.BooleanHolder;
import norrivio.attribs.holder.LimitPriceHolder;
import norrivio.attribs.scale.ExistingPosition;
import norrivio.attribs.scale.FilledInitialComponentSize;
import norrivio.attribs.scale.ScaleProfitOffset;
import norrivio.attribs.scale.ScaleSubsequentComponentSize;
import norrivio.attribs.volatility.RefFuturesConid;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Observer;
import java.util.Set;
import java.util.function.BiConsumer;

import jclient.ShortSaleSlot;
import jclient.Contract2;
import jclient.OrderChangeListener;
import jclient.ClientContext;
import jclient.Order;
import jclient.EventSource;

import jalrorio.order.ComboOrder;
import jalrorio.order.ComboStatus;

import jfix.FixOrderState;
import jfix.FixOrderInfo;

import syvivio.OrderType;
import syvivio.PropertySet;

import talnozo.MarketRules;

import belvalio.OrderDefault;

import jutils.StringUtils;

import optionmodel.order.EquityOptionModelCache;
import optionmodel.order.ModelCallback;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ValidationException;
import trader.common.tag.Tags;
import trader.order.proc.CloningType;
import trader.order.proc.OrderProcessor;

import twslaunch.jutils.SLogging;

public class OrderAttributeManager {
    private static final Logger logger = LogManager.getLogger(OrderAttributeManager.class);

    /**
     * One model callback shared by every manager; initializeAlgo registers it with the option
     * model for hedged orders.
     */
    private static final ModelCallback defaultAlgo = new DestinationTreeModel();
    /**
     * Attribute classes that always count as required while a non-new order is being updated.
     * Matching uses the exact runtime class, so subclasses of these types do not match.
     */
    private static final Set<Class<?>> scaleAttributeTypes = new HashSet<>();
    static {
        scaleAttributeTypes.add(ExistingPosition.class);
        scaleAttributeTypes.add(FilledInitialComponentSize.class);
        scaleAttributeTypes.add(ScaleProfitOffset.class);
        scaleAttributeTypes.add(ScaleSubsequentComponentSize.class);
        scaleAttributeTypes.add(RefFuturesConid.class);
        scaleAttributeTypes.add(AddLiquidity.class);
    }


    /**
     * Callbacks run on each real value change in updateAttribute, before the value is stored.
     * Because this is a HashSet, the order in which the two entries run is not defined.
     */
    private static final Set<BiConsumer<Order, Attribute<?>>> attributeListeners = new HashSet<>();
    static {
        attributeListeners.add(OrderAttributeManager::applyLimitPrice);
        attributeListeners.add(OrderAttributeManager::routeAlgoAttribute);
    }

    private final Order order;
    /**
     * Copy of the order that keeps the original id. testOnDuplicate checks applicability against
     * it, and detachListener disposes it.
     */
    private final Order duplicateOrder;
    /**
     * Holds the resolved copies added through addAttribute; the holder key, text and side are
     * derived from the order together with this collection.
     */
    private final Attributes attributes = new Attributes();
    private final EventSource observable = new EventSource();
    private final OrderChangeListener orderListener = new ContractGroup(this);
    /**
     * True only while updateAttribute is firing the order's change event; read from outside
     * through isUpdating.
     */
    private boolean updating;
    private final AccountChangeListener shortSaleHelper = new AccountChangeListener();
    /**
     * Null until attachListener runs and again after detachListener, so isLoaded reports false in
     * both states.
     */
    private DefinitionSource algoStatus;

    /**
     * The order itself fills this role and the algoStore role below; both are set in the
     * constructor.
     */
    private final Context2 algoRegistry;
    private final NodeTree<AlgoAttribute> algoStore;

    private AttributeEvaluator<AlgoAttribute> algoCache;

    public FixOrderInfo getFixInfo() {
        return order.getFixInfo();
    }

    public ClearingEvent getClearingInfo() {
        return order.getClearingInfo();
    }

    public String getClearingAccount() {
        // The account name is resolved from the order and its combination's account code, so the
        // combination must not be null here.
        return ClearingAccounts.resolveAccountName(this.order, this.order.getCombination().getAccountCode());
    }

    public MarketRules getPriceRules() {
        return order.getPriceRules();
    }

    public MarketRules getContractRules() {
        return order.getContractRules();
    }

    public MarketRules getMarketRules() {
        return order.getMarketRules();
    }

    public PropertySet getOrderProperties() {
        return order.getProperties();
    }

    public long getSequence() {
        return order.getSequence();
    }

    public boolean isQueued() {
        return order.isQueued();
    }

    public boolean isTransmitted() {
        return order.isTransmitted();
    }

    public OrderDefault getOrderDefaults() {
        return order.getOrderDefaults();
    }

    public OrderType getHolderKey() {
        // Unlike getSideCode and similar getters, these three combine the order with this
        // manager's own attribute collection rather than reading the order alone.
        return AttributeValues.getOrderType(order, attributes);
    }

    public String getHolderString() {
        return AttributeValues.getText(order, attributes);
    }

    public char getHolderSide() {
        return AttributeValues.getSide(order, attributes);
    }

    public ShortSaleSlot getShortSaleSlot() {
        return order.getShortSaleSlot();
    }

    public AccountSpec getAccount() {
        return order.getAccountSpec();
    }

    public char getSideCode() {
        return order.getSideCode();
    }

    public char getTifCode() {
        return order.getTifCode();
    }

    public int getPriority() {
        return order.getPriority();
    }

    public TimeUnit getDurationUnit() {
        return order.getAttributes().getDurationUnit();
    }

    public int getDuration() {
        return order.getAttributes().getDuration();
    }

    public TimeUnit getIntervalUnit() {
        return order.getAttributes().getIntervalUnit();
    }

    public int getInterval() {
        return order.getAttributes().getInterval();
    }

    public void updateOrderPrice() {
        // Repricing happens only when the order is auto-priced and the option model cache covers
        // it; otherwise the stored price is left unchanged.
        if (order.getModelSettings().isAutoPriced() && EquityOptionModelCache.isModeled(order)) {
            double price = this.getClientContext().getOptionModel().calculatePrice(
                    order,
                    order.getModelSettings(),
                    order.getReferencePrice()
            );
            order.getAttributes().setPrice(price);
        }
    }

    public void applyProcessor(OrderProcessor processor) {
        processor.process(getClientContext().getProcessingContext(), order);
    }

    public void clearSlot() {
        shortSaleHelper.clear(order);
    }

    public boolean checkSlot(secondaryOfferingsKey slotData) {
        return shortSaleHelper.check(order, slotData);
    }

    public Order getOrder() {
        return order;
    }

    public boolean isLive() {
        return order.isLive();
    }

    public boolean isClearingReady() {
        return ClearingAccounts.hasSingleAccountOption(order);
    }

    public boolean isActive() {
        return order.isActive();
    }

    public void setStateKey(OrderType key) {
        order.setOrderType(key);
    }

    public FixOrderState getOrderState() {
        return order.getState();
    }

    public ComboOrder getCombination() {
        return order.getCombination();
    }

    public Contract2 getOrderData() {
        return order.getContract();
    }

    public boolean isComboReady() {
        Order order = this.order;
        // Returns false when there is no order and when no combo status exists yet; only a
        // present, complete status gives true.
        return order != null &&
                (
                        order.getComboStatus() == null
                                ? false
                                : order.getComboStatus().isComplete()
                );
    }

    public void setHeld(boolean held) {
        order.setHeld(held);
    }

    public PropertySet lookupProperty(String paramKey) {
        return getClientContext().getPropertyProviders().getDefault().lookup(order, paramKey);
    }

    public boolean isSupported(SummaryEntry contract2) {
        // Only an order that is an AttributeHolder, asked about a SeriesEntry, can return true;
        // every other combination returns false.
        if (order instanceof AttributeHolder) {
            if (contract2 instanceof SeriesEntry) {
                return ((AttributeHolder) order).supports(((SeriesEntry) contract2).getKey());
            }
        }
        return false;
    }

    private ClientContext getClientContext() {
        return ClientContext.getInstance();
    }

    public void refreshOrder() {
        order.refresh();
    }

    public OrderAttributeManager(Order order) {
        this.order = order;
        // The duplicate keeps the same id, so applicability checks behave as if made on this order
        // without touching its state.
        this.duplicateOrder = new Order(this.order, CloningType.DUPLICATE_KEEP_ID);
        algoRegistry = order;
        algoStore = order;

        algoCache = new AttributeEvaluator<>(algoStore, algoRegistry);
        // A conid of -1 means no contract is set yet, so algo setup is skipped, including the
        // hedging registration and the definition request.
        if (order.getContract().getConid() != -1) {
            initializeAlgo();
        }
    }

    public void attachListener() {
        order.addListener(orderListener);
        algoStatus = new DefinitionSource(order);
    }

    private void initializeAlgo() {
        // Hedged orders are registered with the option model before the ALGO check, so this
        // happens even for orders that are not algo orders.
        if (HedgingType.isHedged(order)) {
            ClientContext cc = getClientContext();
            cc.getOptionModel().register(order, defaultAlgo);
        }

        if (!order.getProperties().contains("ALGO")) {
            return;
        }

        // request the algo definition only when it has not been loaded yet
        if (this.order.getAlgoExchanges(this.order.getAlgoName()) != null) {
            return;
        }

        // The definition loads asynchronously; the callback receives this manager so it can react
        // once the definition arrives.
        order.requestAlgoDefinition(order.getAlgoName(), new AlgoDefinitionCallback(this));
    }

    public boolean isSameOrder(Order order2) {
        return this.order == order2;
    }

    public void detachListener() {
        // Clearing algoStatus first makes isLoaded report false from this point on.
        algoStatus = null;
        order.removeListener(orderListener);

        if (duplicateOrder != null) {
            this.duplicateOrder.dispose();
        }
    }

    /** Loads the attribute from the order, as applyAttribute. */
    public void a(Attribute<?> attribute) {
        applyAttribute(attribute);
    }

    /** Stores the algo attribute into the order, as updateAttribute. */
    public void b(AlgoAttribute attribute) {
        updateAttribute(attribute);
    }

    public void applyAttribute(Attribute<?> attribute) {
        AttributeHelper.forAttribute(attribute).load(attribute, order);
    }

    /**
     * Call sequence on a real change: compare, notify listeners, store, apply, refresh others,
     * recheck for non-new orders, recalculate, then fire. If the value equals what the order
     * already holds, none of the later steps run, including the change event.
     */
    public void updateAttribute(Attribute<?> attribute) {
        AttributeHelper attributeHelper = AttributeHelper.forAttribute(attribute);

        // The resolved attribute is loaded from the order, so the value captured here is the
        // order's current value and can be compared with the value being set.
        Attribute<?> appliedAttribute = AttributeHelper.resolve(attribute);
        attributeHelper.load(appliedAttribute, order);
        Object value = attributeHelper.getValue(appliedAttribute);

        if (StringUtils.equal(attributeHelper.getValue(attribute), value)) {
            return;
        }

        // Listeners see the new attribute value before it is stored in the order. For example, a
        // LimitPriceHolder change sets the order's limit price at this point.
        attributeListeners.forEach(consumer -> notifyListeners(attribute, consumer));
        attributeHelper.store(attribute, order);

        attribute.applyChange(order, order.getAttributes());

        // Iterates over a snapshot, so refresh calls that change the order's attribute collection
        // do not disturb the loop. Only attributes of the same class as the changed one are
        // skipped.
        for (Attribute<?> t: new ArrayList<>(order.getAttributes().values())) {
            if (t.getClass() != attribute.getClass()){
                t.refresh(order, order.getAttributes());
            }
        }

        // For orders past NEW, the value is read back after all the refreshes. If it no longer
        // equals the pre-change value, the order is put on hold.
        if (order.getState() != FixOrderState.NEW) {
            attributeHelper.load(appliedAttribute, order);

            if (!StringUtils.equal(attributeHelper.getValue(appliedAttribute), value)) {
                order.setHeld(true);
            }
        }

        order.recalculate();

        updating = true;

        // The finally block resets the flag even if a change handler throws, so isUpdating cannot
        // stay true.
        try {
            order.fireChanged();
        }
        finally {
            updating = false;
        }
    }

    public <T> void addAttribute(Attribute<T> attribute) {
        // The collection stores the resolved attribute with the given attribute's value copied in,
        // not the instance that was passed.
        final Attribute<T> appliedAttribute = AttributeHelper.resolve(attribute);
        appliedAttribute.copyFrom(attribute);
        attributes.add(appliedAttribute);
    }

    public <T> T[] getValues(MultiValueAttribute<T> attribute) {
        return attribute.getValues(order, order.getAttributes(), getOrderProperties());
    }

    public void updateFromString(Attribute<?> attribute, String value) throws ValidationException {
        // Algo attributes are converted to their value class before being set; other attributes
        // parse the text against the order's market rules.
        if (attribute instanceof AlgoAttribute) {
            AttributeHelper attributeHelper = AttributeHelper.forAttribute(attribute);

            attributeHelper.setValue(attribute, convertAlgoValue((AlgoAttribute) attribute, value));
        }
        else {
            attribute.parse(value, order.getMarketRules(), order);
        }
    }

    public void setAttributeFromString(Attribute<?> attribute, final String value) throws ValidationException {
        if (attribute instanceof AlgoAttribute) {
            AlgoAttribute algoAttribute = (AlgoAttribute) attribute;
            StringBuffer errors = new StringBuffer();
            Object backup = algoAttribute.getRawValue();

            AttributeHelper attributeHelper = AttributeHelper.forAttribute(attribute);
            attributeHelper.setValue(attribute, convertAlgoValue(algoAttribute,
                    value));

            algoAttribute.validate(errors);

            // the raw value is only changed for the validation
            algoAttribute.setRawValue(backup);

            if (errors.length() > 0) {
                throw new ValidationException(errors.toString());
            }

            // After a successful update, a warning is logged if the order reports a different
            // attribute instance for the same tag. The value is still set on the given instance.
            Attribute<?> appliedAttribute = order.findAttribute(attribute);

            if (appliedAttribute != null && appliedAttribute != attribute) {
                logger.warn("Error:", new SLogging.Warning("Attribute tag is shared please use"
                        + " the desired attribute directly to set it's value "
                        + appliedAttribute ));
            }

            return;
        }

        // Non-algo attributes are set using the order type derived from the order and this
        // manager's attributes.
        attribute.setFromString(value, order, getHolderKey());
    }

    public String getAttributeText(Attribute<?> attribute) {
        String text = attribute.getText(order.getMarketRules(), order);
        // A null text is returned as an empty string so callers can display it directly.
        return text != null ? text : "";
    }

    public String getAttributeDisplay(Attribute<?> attribute) {
        String text = attribute.getDisplayText(order.getMarketRules(), order);
        return text != null ? text : "";
    }

    public void setAttributeValue(Attribute<?> attribute, Object value) {
        if (attribute instanceof AlgoAttribute) {
            try {
                final AlgoAttribute algoAttribute = (AlgoAttribute) attribute;
                final AttributeHelper attributeHelper = AttributeHelper.forAttribute(attribute);
                attributeHelper.setValue(attribute, convertAlgoValue(algoAttribute, value));
            }
            catch (ValidationException e) {
                logger.info("Exception occurred", e);
            }
        }
        else {
            AttributeHelper.forAttribute(attribute).setValue(attribute, value);
        }
    }


    public final static Object getAttributeValue(Attribute<?> attribute) {
        return AttributeHelper.forAttribute(attribute).getValue(attribute);
    }

    public final static Class<?> getAttributeType(Attribute<?> attribute) {
        return AttributeHelper.forAttribute(attribute).getValueType(attribute);
    }


    public Object fetchAttributeValue(Attribute<?> attribute) {
        // Loads a resolved copy from the order and returns its value, so the result reflects the
        // order and not the state of the passed attribute.
        Attribute<?> applied = AttributeHelper.resolve(attribute);
        applyAttribute(applied);
        return getAttributeValue(applied);
    }

    public AlgoAttributeMap getAlgoAttributeMap() {
        return order.getAlgoAttributeMap();
    }

    public boolean hasAlgoAttributes() {
    	// A new order has no attribute map of its own yet, so the answer comes from the algo
    	// definition's destination attributes. Any other order uses its attribute map, and a
    	// missing map gives false.
    	if (order.getState() == FixOrderState.NEW) {
    		AlgoExchanges exchange = order.getAlgoExchanges(order.getAlgoName());
    		return ((exchange != null) && exchange.hasDestinationAttributes());

    	}

    	AlgoAttributeMap map = order.getAlgoAttributeMap();
        return ((map != null) && map.hasAttributes());
    }

    public AlgoExchanges getAlgoExchanges() {
        return order.getAlgoExchanges(order.getAlgoName());
    }

    public Context2 getAlgoRegistry() {
        return algoRegistry;
    }

    public AttributeEvaluator<AlgoAttribute> getAlgoCache() {
        return algoCache;
    }

    /**
     * Trace: an invisible attribute is never active. Without a pending update, it must be a
     * default attribute that also applies to the duplicate order. With a pending update on a NEW
     * order, it must apply to the order. With a pending update on a non-new order, an applicable
     * attribute must also be required; otherwise it must be a default attribute that applies to
     * the duplicate.
     */
    public <T> boolean isAttributeActive(Attribute<T> attribute) {
    	boolean isActive = attribute.isVisible();

    	if (isActive) {
			if (isPendingUpdate()) {
				if (getOrderState() == FixOrderState.NEW) {
					isActive = shouldApply(attribute);
				}
				else {
					isActive = shouldApply(attribute);

					if (isActive) {
						isActive = isRequiredAttribute(attribute);
					}
					else {
						isActive = isDefaultAttribute(attribute);

						if (isActive) {
							isActive = testOnDuplicate(attribute);
						}
					}
				}
			}
    		else {
    			isActive = isDefaultAttribute(attribute);

    			if (isActive) {
    				isActive = testOnDuplicate(attribute);
    			}
    		}
		}

    	return isActive;
    }

    /**
     * An attribute is required if it is a default attribute, has one of the exact scale classes,
     * or is a toggle whose current values include one that is on.
     */
    private <T> boolean isRequiredAttribute(final Attribute<T> attribute) {
        if (isDefaultAttribute(attribute)) {
            return true;
        }

        if (scaleAttributeTypes.contains(attribute.getClass())) {
            return true;
        }

        if (!(attribute instanceof ToggleAttribute)) {
            return false;
        }

        // Check whether any of the actual values is switched on
        return anyValueTrue((ToggleAttribute) attribute);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private boolean anyValueTrue(ToggleAttribute attribute) {
        if (!(attribute instanceof MultiValueAttribute<?>)) {
            return false;
        }

        MultiValueAttribute multi = (MultiValueAttribute) attribute;
        // The resolved attribute serves as a scratch object: each actual value is set on it in
        // turn and its toggle state is read. For values {A, B}, A is tested first, then B, and the
        // first one reporting on returns true.
        MultiValueAttribute possibleValues = (MultiValueAttribute) AttributeHelper.resolve((Attribute) multi);
        Object[] actualValues = multi.getValues(order, order.getAttributes(), getOrderProperties());

        // Both a toggle that is not multi-valued and a null value array count as nothing switched
        // on.
        if (actualValues == null) {
            return false;
        }

        for (int i = 0; i < actualValues.length; i++) {
            possibleValues.setValue(actualValues[i]);
            if (((ToggleAttribute)possibleValues).isOn()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Toggles are default when switched on and fixed attributes are always default. Any other
     * attribute is default as long as it has not been modified.
     */
    public <T> boolean isDefaultAttribute(final Attribute<T> attribute) {
		if (attribute instanceof ToggleAttribute) {
			return isToggledOn((ToggleAttribute) attribute);
		}
		else if (attribute instanceof FixedAttribute) {
			return true;
		}
		else {
			return !attribute.isModified();
		}
    }

    // Boolean attributes are read from their current value, other toggles report their own state
    private boolean isToggledOn(ToggleAttribute toggle) {
        Attribute<?> attribute = (Attribute<?>) toggle;

        if (toggle instanceof BooleanAttribute || toggle instanceof BooleanHolder) {
            Boolean value = (Boolean) AttributeHelper.forAttribute(attribute).getValue(attribute);
            // A null Boolean value counts as off.
            return value != null && value;
        }

        return toggle.isOn();
    }

    /**
     * Whether the attribute is enabled for the order through its group: it is visible and the
     * features its group needs are selected (a null group needs none).
     */
    public boolean isAttributeEnabled(Attribute<?> attribute, FeatureGroup group) {
        return attribute.isVisible() && (group == null || group.matchesSelector());
    }

    public boolean isEnabled(Attribute<?> attribute, AttributeControl control) {
        // Toggles decide their own enabled state and the control is ignored; for other attributes
        // only the control decides.
        if (attribute instanceof ToggleAttribute) {
            return ((ToggleAttribute) attribute).isEnabled();
        }

        return control.isEnabled();
    }

    /**
     * Applicability is checked against the duplicate order but with the live order's attributes
     * and properties.
     */
    private boolean testOnDuplicate(final Attribute<?> attribute) {
        return attribute.isApplicable(duplicateOrder, order.getAttributes(), getOrderProperties());
    }

    public boolean canSetAttribute(final Attribute<?> attribute) {
        // Nothing is settable unless an update is pending. Algo attributes then ask the evaluator;
        // all others ask the attribute itself with the order's context.
        if (isPendingUpdate()) {
            if (attribute instanceof AlgoAttribute) {
                return getAlgoCache().isEditable((AlgoAttribute) attribute);
            }
            else {
                return attribute.isEditable(order, order.getAttributes(), getOrderProperties());
            }
        }
        else {
            return false;
        }
    }

    public boolean isPendingUpdate() {
        return order.isPendingUpdate();
    }

    private boolean shouldApply(Attribute<?> attribute) {
        // The pending-update check is repeated here, so this returns false on its own whenever no
        // update is pending, whatever the caller checked.
        if (!isPendingUpdate()) {
            return false;
        }

        return attribute.isApplicable(order, order.getAttributes(), getOrderProperties());
    }

    public boolean isAllowed() {
        return order.isAllowed();
    }

    public boolean isAllowedFor() {
        return order.isAllowedFor(false);
    }

    public boolean canModify() {
        // New orders can always be modified and non-working orders never can. A working order is
        // blocked only when its attributes are restricted and modification is not explicitly
        // allowed.
        FixOrderState state = order.getState();

        if (state == FixOrderState.NEW) {
            return true;
        }

        if (!state.isWorking()) {
            return false;
        }

        if (order.getAttributes().isRestricted() && !order.isModifyAllowed()) {
            return false;
        }

        return true;
    }

    public boolean isFlagSet() {
        return order.getAttributes().getCondition().isMet();
    }

    public void setPendingFlag(boolean flag) {
        order.setPendingFlag(flag);
    }

    public boolean isCancelled() {
        return order.isCancelled();
    }

	public String getAlgoKey() {
		return order.getAlgoKey();
	}

    private void notifyObservers(final Object info) {
        observable.notifyObservers(info);
    }

    public void addObserver(final Observer observer) {
        observable.addObserver(observer);
    }

    public void removeObserver(final Observer observer) {
        observable.deleteObserver(observer);
    }

    public boolean isLoaded() {
        // Delegates to the definition source created by attachListener; with no source, the answer
        // is false.
        return algoStatus == null ? false : algoStatus.isLoaded();
    }

    private void notifyListeners(final Attribute<?> attribute, final BiConsumer<Order, Attribute<?>> consumer) {
        consumer.accept(order, attribute);
    }

    private static void routeAlgoAttribute(Order order, Attribute<?> attribute) {
        // Only the exact AlgoAttribute class named routeOrderType triggers this; its value text is
        // parsed as an order type and applied to the order.
        if (!attribute.getClass().equals(AlgoAttribute.class)) {
            return;
        }

        if (!"routeOrderType".equals(((AlgoAttribute) attribute).getName())) {
            return;
        }

        String routeTypeValue = ((AlgoAttribute) attribute).getValueText();

        AlgoTradeHelper.applyOrderType(order, OrderType.fromString(routeTypeValue), true);
    }

    private static void applyLimitPrice(Order order, Attribute<?> attribute) {
        // Skipped when the order has no contract or the contract does not take a limit price;
        // otherwise only an exact LimitPriceHolder updates the limit price.
        if (Contract2.isEmpty(order.getContract()) || !order.getContract().supportsLimitPrice()) {
            return;
        }

        if (!attribute.getClass().equals(LimitPriceHolder.class)) {
            return;
        }

        order.getAttributes().setLimitPrice(((LimitPriceHolder) attribute).getValue());
    }

    @SuppressWarnings("unchecked")
    private Object convertAlgoValue(AlgoAttribute algoAttr, Object value) throws ValidationException {
        // Numeric algo values given as strings are parsed to the attribute's value class. Blank
        // text gives null. Only Byte, Short, Integer and Double are parsed, so other Number
        // classes also give null. For example, "12" for an Integer class gives 12, while "1.5"
        // fails to parse and becomes a ValidationException carrying the text.
        if (value instanceof String && Number.class.isAssignableFrom(algoAttr.getValueClass())) {
            String strValue = (String) value;

            Class attrClass = algoAttr.getValueClass();

            Number val = null;

            if (StringUtils.hasText(strValue)) {
                try {
                    if (attrClass == Byte.class) {
                        val = new Byte(strValue);
                    }
                    else if (attrClass == Short.class) {
                        val = new Short(strValue);
                    }
                    else if (attrClass == Integer.class) {
                        val = new Integer(strValue);
                    }
                    else if (attrClass == Double.class) {
                        val = new Double(strValue);
                    }
                }
                catch (Exception e) {
                    throw new ValidationException(Tags.INVALID_NUMBER.format(new String[]{strValue}));
                }
            }

            return val;
        }

        if (algoAttr.getValueClass() == Boolean.class) {
            // The exchange comes from the order's algo attribute map and is used to find the
            // matching gateway in the algo definition.
            String exchange = order.getAlgoAttributeMap() != null ? order.getAlgoAttributeMap().getExchange() : null;

        	AlgoExchanges ae = order.getAlgoExchanges(order.getAlgoName());

            // A missing definition is only logged; conversion goes on with no gateway, so the
            // value is treated as non-mandatory.
            if (ae == null) {
                StringUtils.logError("Algo definition is not ready for:"
                		+ order.getSymbol() + "/" + order.getAlgoName());
            }

        	AlgoExchange gateWay = ae != null && ae.getExchangeMap() != null && exchange != null ? ae.getExchangeMap().get(exchange) : null;

            // a mandatory flag always gets an explicit value, otherwise only true is kept
            if (gateWay != null && gateWay.isMandatory()) {
            	// For example, Boolean.FALSE stays FALSE when the gateway is mandatory, but
            	// becomes null when it is not.
            	value = Boolean.TRUE.equals(value) ? Boolean.TRUE : Boolean.FALSE;
            }
            else if (Boolean.TRUE.equals(value)) {
            	value = Boolean.TRUE;
            }
            else {
            	value = null;
            }
        }

        // Values of any other class are returned unchanged.
        return value;
    }

    public boolean isXmlAlgo() {
        return XmlAlgoSupport.isXmlAlgo(order);
    }

    public boolean isSmartRouted() {
        // Matches any exchange string that contains SMART, not only an exact match.
        return order.getExchange().contains("SMART");
    }

    /**
     * These package-level static accessors let other classes in this package read the updating
     * flag and the order, and raise observer events, without extra public methods.
     */
    static boolean isUpdating(OrderAttributeManager manager) {
        return manager.updating;
    }

    static void notifyObservers(OrderAttributeManager manager, Object info) {
        manager.notifyObservers(info);
    }

    static Order getOrder(OrderAttributeManager manager) {
        return manager.order;
    }
}
