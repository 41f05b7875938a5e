/*
 * Builds the tree of container elements that lays out an order-entry dialog, picking one of five
 * layouts (old, tabbed, bob, scale, bond desk) from a type string. Callers go through create,
 * which may downgrade a scale request to tabbed, chooses a builder, and wraps that builder's root
 * in an OrderDialogStructure named by the layout constant. Most builders read the same order,
 * IbTypes and ClientContext feature flags, and share helpers that decide whether an element is
 * added and with what DisplayMode. Many elements are static ELEMENT objects, so the display mode
 * set on them while building one layout stays on that shared object until another build sets it
 * again.
 */
package trader.order.entry;

import feature.bonddesk.BondAxesElement;
import feature.bonddesk.BondBlockElement;
import feature.bonddesk.BondIssueElement;
import feature.bonddesk.BondPriceElement;
import feature.selector.FeatureKinds;
import feature.selector.NodeSelector;
import feature.selector.SelectorKind;

import norrivio.attribs.DeltaNeutralOrderType;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import jalrorio.ComboRules;

import fa.allocations.AllocationParams;

import ji18n.Language;

import syvivio.IbTypes;
import syvivio.OrderType;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.algo.AlgoSupport;
import trader.common.composite.ComponentElement;
import trader.common.composite.ComponentElement.DisplayMode;
import trader.common.composite.CompositeStructure;
import trader.common.composite.ContainerElement;
import trader.common.tag.Tags;
import trader.order.OrderKind;
import trader.order.condition.ConditionsElement;
import trader.order.entry.scale.ScaleContainerElement;
import trader.order.entry.scale.ScaleGuard;
import trader.order.entry.scale.ScaleLevelsElement;
import trader.order.entry.scale.ScalePanel;
import trader.order.entry.scale.ScalePriceElement;
import trader.order.entry.scale.ScaleProfitElement;
import trader.order.entry.scale.ScaleRestoreElement;
import trader.order.entry.scale.ScaleSummaryElement;
import trader.order.fa.AdvisorElement;
import trader.order.newfa.ClosingPositionsAllocationPanel;

import twslaunch.jutils.SLogging.Warning;

/**
 * A CompositeStructure whose name is one of the type constants below, telling callers which layout
 * produced the element tree.
 */
public class OrderDialogStructure extends CompositeStructure {

    private final static Logger logger = LogManager.getLogger(OrderDialogStructure.class);

    /**
     * Keys compared against the type passed to create; a type matching none of these still gets
     * the tabbed layout, after an error report.
     */
    public static final String OLD_TYPE = "old";
    public static final String TABBED_TYPE = "tabbed";
    public static final String BOB_TYPE = "bob";
    public static final String SCALE_TYPE = "scale";
    public static final String BOND_DESK_TYPE = "bond_desk";

    /**
     * Fetched on every call rather than cached, so each build reads the current forex, bond and
     * special-ticket flags.
     */
    private static ClientContext getConfig() {
        return ClientContext.getInstance();
    }

    /**
     * Feature switches from this selector decide whether optional tabs such as notes, conditions
     * or adjustments are visible.
     */
    private static NodeSelector getSelector() {
        return getConfig().getSelector();
    }

    /** True when the selector has at least one of the kinds switched on. */
    private static boolean isAnyEnabled(NodeSelector selector, SelectorKind... kinds) {
        // Returns false when no kinds are passed, so addElement called without kinds always yields
        // DO_NOT_SHOW.
        for (SelectorKind kind : kinds) {
            if (selector.isEnabled(kind)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls equals on the constant, so a null type gives false rather than an exception.
     */
    public static final boolean isScale(String type) {return SCALE_TYPE.equals(type);
    }

    protected OrderDialogStructure(String name, ContainerElement root) {
        super(name, root);
    }

    /**
     * Dispatches on type in a fixed order: scale, then old or default-layout panels, then bob,
     * then bond desk, else tabbed. Because the old/default check comes first, a "bob" request
     * still gets the default structure when usesDefaultLayout(algoPanels) is true. A "bob" request
     * with ExchangeOptionsElement disabled falls to the last branch, reports "unrecognized type
     * [bob]" and builds the tabbed layout.
     */
    public static CompositeStructure create(String type, OrderEntry orderEntry, AlgoPanel[] algoPanels) {
        CompositeStructure structure;
        Order order = orderEntry.getOrder();
        boolean isScale= SCALE_TYPE.equals(type);
        if(isScale) {
        	boolean canOpenScale = order.canOpenInScaleTrader(true);
        	// A scale request is downgraded when the order cannot open in ScaleTrader or a desk
        	// route destination is selected; the type variable itself is rewritten to TABBED_TYPE.
        	if(!canOpenScale || orderEntry.isDeskRouteDestSelected()) {
        		logger.warn("SCALE: Not opening ScaleTrader for Scale order: canOpenInScaleTrader={}, isDeskRouteDestSelected={}",
        				canOpenScale, orderEntry.isDeskRouteDestSelected());
        		// The Warning carries the order's text and is logged as the second argument of a
        		// separate warn call.
        		Warning warning=new Warning("SCALE: Shouldn't open in ScaleTrader: "+order);
        		logger.warn("Error",warning);
        		type=TABBED_TYPE;
        	}
        	// Recomputed after the possible downgrade so the next branch builds tabbed instead of
        	// scale.
        	isScale = SCALE_TYPE.equals(type);
        }
        if (isScale) {
        	boolean isForexCurrency=getConfig().isForexEnabled();
        	// Unlike the other layouts, the scale layout's advisor tab does not consider the bond
        	// flag, only forex or special ticket.
        	structure = createScaleStructure(isForexCurrency || getConfig().hasSpecialTicket(),order);
        } else if (OLD_TYPE.equals(type) || AlgoPanelLayouts.usesDefaultLayout(algoPanels)) {
        	boolean type2typeTicket=getConfig().isForexEnabled()||getConfig().hasSpecialTicket()||getConfig().isBondEnabled();
            structure = createDefaultStructure(type2typeTicket,orderEntry,algoPanels);
        } else if (BOB_TYPE.equals(type) && ExchangeOptionsElement.isEnabled()) {
        	boolean type2typeTicket=getConfig().isForexEnabled()||getConfig().hasSpecialTicket()||getConfig().isBondEnabled();
        	structure = createBobStructure(type2typeTicket,order, orderEntry.getIbTypes());
        } else if(BOND_DESK_TYPE.equals(type)){
            structure = createBondDeskStructure();
        }else {
            // The error is reported but building continues, so a null or unknown type still
            // returns a tabbed structure.
            if (!TABBED_TYPE.equals(type)) {
                StringUtils.reportError("unrecognized type [" + type + "]");
            }
        	boolean type2typeTicket=getConfig().isForexEnabled()||getConfig().hasSpecialTicket()||getConfig().isBondEnabled();
            structure = createTabbedStructure(type2typeTicket,orderEntry, algoPanels);
        }
        // Tests the possibly rewritten type, so this line is logged only when the scale layout was
        // actually kept.
        if(SCALE_TYPE.equals(type)) {
        	logger.info("SCALE: OrderDialogStructure created {}",structure==null?"NULL":structure.getName());
        }
        return structure;
    }

    // =============================================================
    // Scale Structure
	private static CompositeStructure createScaleStructure(boolean type2typeTicket,Order order) {
        // This ScaleContainerElement is not the returned root; it is linked to guardContainer both
        // as its owner through createOwned and through setContainer, while guardContainer itself
        // is attached under algoRoot.
        ScaleContainerElement root = new ScaleContainerElement("Scale");
        ContainerElement guardContainer = ContainerElement.createOwned("Scale", Language.translate("Scale"),root);
        root.setContainer(guardContainer);
        guardContainer.add(ContractElement.ELEMENT);
        guardContainer.add(ScalePanel.ELEMENT);
        guardContainer.add(ScaleLevelsElement.ELEMENT);
        guardContainer.add(ScalePriceElement.ELEMENT);
        guardContainer.add(ScaleProfitElement.ELEMENT);
        guardContainer.add(ScaleRestoreElement.ELEMENT);
        guardContainer.add(ScaleSummaryElement.ELEMENT);
        ContainerElement algoRoot = ContainerElement.createRoot(null, "root");
        algoRoot.add(guardContainer);
        
        // TIF sits directly under the root here, outside the scale container.
        algoRoot.add(TifElement.ELEMENT);
        if(type2typeTicket) {
            ContainerElement advisorCont = ContainerElement.createVertical("Advisor",Language.translate("Advisor"));
            advisorCont.add(AdvisorElement.ELEMENT);
            boolean isCloseDisabled=AllocationParams.isCloseDisabled(order);
            // The closing-allocation panel is shown when allocation closing is disabled for the
            // order even if CLOSE_ALLOCATION is switched off.
            advisorCont.addVisible(ClosingPositionsAllocationPanel.CLOSING_ELEMENT, isCloseDisabled || getSelector().isEnabled(FeatureKinds.CLOSE_ALLOCATION));
            algoRoot.add(advisorCont);
        }
        algoRoot.add(MiscElement.create());
        // conditions only for orders with algo data and no scale limit set
        if (hasAlgoData(order) && order.getDetails().getScaleLimit() == Double.MAX_VALUE) {
            if (!order.isAlgo()) {
            	algoRoot.add(ConditionsElement.ELEMENT);
            } else if(order.getKind()!=OrderKind.EXCLUDED) {
            	algoRoot.add(ConditionsElement.ELEMENT);
            }
        }
        
        return new OrderDialogStructure(SCALE_TYPE, algoRoot);
    }

    // =============================================================
    // default structure
    private static CompositeStructure createDefaultStructure(boolean type2typeTicket,OrderEntry orderEntry, AlgoPanel[] algoPanels) {
    	// The else branch reads algoPanels[0] directly, so it relies on needsStandardLayout being
    	// true whenever the array is empty.
    	if (AlgoPanelLayouts.needsStandardLayout(algoPanels)) {
            return createOldStructure(type2typeTicket,orderEntry,algoPanels);
        } else {
            return fromPanel(algoPanels[0]);
        }
    }

    // =============================================================
    // old structure

    private static OrderDialogStructure createOldStructure(boolean type2typeTicket,OrderEntry orderEntry, AlgoPanel[] algoPanels) {
        // A selected desk route destination suppresses expiration, order rules, notes,
        // adjustments, conditions, exchange options, the scale tab, the optional tab and the algo
        // panels below.
        Order order = orderEntry.getOrder();
        IbTypes ibTypes = orderEntry.getIbTypes();
        boolean isDeskRouteDest = orderEntry.isDeskRouteDestSelected();
        ContainerElement leftGroup = ContainerElement.createVertical(null, "left");
        leftGroup.add(ContractElement.ELEMENT);
        leftGroup.add(ActionElement.ELEMENT);
        leftGroup.add(PriceElement.ELEMENT);
        if (order.getAttributes().isNonDefault()) {
            // Attributes appear only when the order has non-default attributes, and even then are
            // visible only if the ATTRIBUTES feature is on.
            leftGroup.addVisible(AttributesElement.ELEMENT, getSelector().isEnabled(FeatureKinds.ATTRIBUTES));
        }

        ContainerElement rigthGroup = ContainerElement.createVertical(null, "right");
        rigthGroup.add(TifElement.ELEMENT);
        
        if (ComboRules.allowsExpiration(order)) {
        	if(!isDeskRouteDest) {
        		rigthGroup.add(ExpirationElement.ELEMENT);
        	}
        }
        if(!isDeskRouteDest) {
        	// Order rules need both conditions: the order is flagged and ORDER_RULES is on,
        	// whereas notes below need only one of theirs.
        	rigthGroup.addVisible(OrderRuleElement.ELEMENT, isFlagged(order) && getSelector().isEnabled(FeatureKinds.ORDER_RULES));
        }
        rigthGroup.add(MiscElement.create());
        if(!isDeskRouteDest) {
        	// Notes become visible as soon as the order already has note text, regardless of the
        	// NOTES switch.
        	rigthGroup.addVisible(NotesElement.ELEMENT, StringUtils.hasText(order.getDetails().getNotes()) || getSelector().isEnabled(FeatureKinds.NOTES));
        }
        ContainerElement basicGroup = ContainerElement.createHorizontal(null, Language.translate("Basic"));
        basicGroup.add(leftGroup);
        basicGroup.add(rigthGroup);
        ContainerElement mainCont = basicGroup;
        // With an account, the two-column group is nested under a vertical container that puts
        // AccountElement above it.
        if (order.hasAccount()) {
            ContainerElement basicCont = ContainerElement.createVertical("Basic",Language.translate("Basic"));
            basicCont.add(AccountElement.ELEMENT);
            basicCont.add(basicGroup);
            mainCont = basicCont;
        }
        ContainerElement algoRoot = ContainerElement.createRoot(null, "root");
        algoRoot.add(mainCont);
        if (isSupportedType(order.getContract(), ibTypes)&&!isDeskRouteDest) {
            // The adjustment tab is added (maybe hidden) only when the contract supports it and
            // ibTypes offers ADJUSTABLE.
            addElement(algoRoot, AdjustmentElement.ELEMENT, FeatureKinds.ADJUSTMENTS);
        }
        // Algo orders of kind EXCLUDED never get a conditions tab; otherwise existing algo data
        // forces it shown and enabled.
        if (order.isAlgo() && order.getKind()==OrderKind.EXCLUDED) {
        	// Do nothing
        } else if(!isDeskRouteDest) {
        	addElementWithMode(hasAlgoData(order), algoRoot, ConditionsElement.ELEMENT, FeatureKinds.CONDITIONS);
        }

        if (type2typeTicket) {
            ContainerElement advisorCont = ContainerElement.createVertical("Advisor",Language.translate("Advisor"));
            advisorCont.add(AdvisorElement.ELEMENT);
            boolean isCloseDisabled=AllocationParams.isCloseDisabled(order);
            advisorCont.addVisible(ClosingPositionsAllocationPanel.CLOSING_ELEMENT, isCloseDisabled || getSelector().isEnabled(FeatureKinds.CLOSE_ALLOCATION));
            algoRoot.add(advisorCont);
        }
        if (ExchangeOptionsElement.isEnabled()) {
            if (ExchangeOptionsElement.appliesTo(order, ibTypes)&&!isDeskRouteDest) {
                algoRoot.add(ExchangeOptionsElement.ELEMENT);
            }
        }
        // The scale tab needs a real order (not NULL_ORDER), scale support in ibTypes, a non-child
        // scalable order and no desk route; whether it shows then depends on the SCALE switch.
        if (order != Order.NULL_ORDER && ibTypes.isScale() && !order.isChild() && order.isScalable() && !isDeskRouteDest) {
                logger.info("SCALE: adding scale tab to FULL Order Ticket");
                addElement(algoRoot, ScaleGuard.ELEMENT, FeatureKinds.SCALE);// scale trader
        }
        if(!isDeskRouteDest){
            addOptionalElement(algoRoot, order, ibTypes);
            addAlgoPanels(algoRoot, algoPanels, order);
        }
        // The trailer is added last, after any algo panels.
        algoRoot.add(TrailerElement.ELEMENT);
        return new OrderDialogStructure(OLD_TYPE, algoRoot);
    }

    /**
     * Marks the optional tab as relevant when the contract supports adjustable types and
     * delta-neutral does not apply; failing that, when the order has an OCA group or is
     * conditional. For example, a supported contract where delta-neutral applies but the order has
     * an OCA group still gets the tab through the else branch. Even when relevant, visibility
     * follows the OPTIONAL switch.
     */
    private static void addOptionalElement(ContainerElement algoRoot, Order order, IbTypes ibTypes) {
        boolean advanced=false;
        if(isSupportedType(order.getContract(), ibTypes)&&!DeltaNeutralOrderType.isApplicable(order)) {
            advanced=true;
        }else {
            if(order.hasOcaGroup()) {
                advanced=true;
            }else if(order.isConditional()){
                advanced=true;
            }
        }
        if(advanced) {
            addElement(algoRoot, OptionalElement.ELEMENT, FeatureKinds.OPTIONAL);
        }
    }

    /**
     * Passes false for algo data, so the element is shown only if the selector enables one of the
     * kinds.
     */
    private static void addElement(ContainerElement parent, ComponentElement element, SelectorKind... kinds) {
        addElementWithMode(false, parent, element, kinds);
    }

    /**
     * Sets the display mode on the element object itself, then adds it. A DO_NOT_SHOW element is
     * still added to the parent, just hidden. Example: hasAlgoData true gives SHOW_ENABLED even
     * when every kind is switched off; false with no kind enabled gives DO_NOT_SHOW.
     */
    private static void addElementWithMode(boolean hasAlgoData, ContainerElement parent, ComponentElement element, SelectorKind... kinds) {
        DisplayMode mode;
        if (hasAlgoData) {
            mode = DisplayMode.SHOW_ENABLED;
        } else {
            boolean isDefined = isAnyEnabled(getSelector(), kinds);
            mode = isDefined ? DisplayMode.SHOW_ENABLED : DisplayMode.DO_NOT_SHOW;
        }
        element.setDisplayMode(mode);
        parent.add(element);
    }

    // =============================================================
    // Algorithm element

    private static OrderDialogStructure fromPanel(AlgoPanel algoPanel) {
        // Uses the tree the panel already built as the whole dialog; a panel that is not an
        // AlgoLayoutPanel fails here with ClassCastException.
        ContainerElement tree = ((AlgoLayoutPanel) algoPanel).getLayout().getRoot();
        return new OrderDialogStructure(OLD_TYPE, tree);
    }

    // =============================================================
    // Tabbed layout type

    private static CompositeStructure createTabbedStructure(boolean type2typeTicket,OrderEntry orderEntry, AlgoPanel[] algoPanels) {
        Order order = orderEntry.getOrder();
        OrderType _OrderType_ = orderEntry.getOrderType();
        IbTypes ibTypes = orderEntry.getIbTypes();
        boolean isDeskRouteDest = orderEntry.isDeskRouteDestSelected();
        //
        ContainerElement descriptionCont = ContainerElement.createVertical(null,Language.translate("Order_Description"));
        descriptionCont.add(ContractElement.ELEMENT);
        descriptionCont.add(ActionElement.ELEMENT);
        descriptionCont.add(PriceElement.ELEMENT);
        //
        ContainerElement tifCont = ContainerElement.createVertical("TIF",Language.translate("TIF"));
        //TIF page
        tifCont.add(TifElement.ELEMENT);
        // Extra TIF options join the TIF column only when that element reports itself available.
        if (TifOptionsElement.isAvailable()) {
            tifCont.add(TifOptionsElement.ELEMENT);
        }
        if(ComboRules.allowsExpiration(order)) {
        	if (!isDeskRouteDest) {
        		tifCont.add(ExpirationElement.ELEMENT);
        	}
        }

        ContainerElement basicGroup = ContainerElement.createHorizontal("Basic",Language.translate("Basic"));
        
        basicGroup.add(descriptionCont);
        basicGroup.add(tifCont);
        if (order.hasAccount()) {
            ContainerElement basicCont = ContainerElement.createVertical("Basic",Language.translate("Basic"));
            basicCont.add(AccountElement.ELEMENT);
            basicCont.add(basicGroup);
            // basicGroup is reassigned to the wrapper, so the wrapper is what gets added to the
            // root.
            basicGroup = basicCont;
        }
        //
        ContainerElement miscCont = ContainerElement.createVertical("Misc.",Language.translate("Misc."));
        miscCont.add(MiscElement.create());
        if (!isDeskRouteDest) {
        	miscCont.addVisible(NotesElement.ELEMENT, StringUtils.hasText(order.getDetails().getNotes()) || getSelector().isEnabled(FeatureKinds.NOTES));
        }
        //
        ContainerElement algoRoot = ContainerElement.createRoot(null, "root");
        algoRoot.add(basicGroup);

        if (!isDeskRouteDest) {
        	// A flagged order forces the order-rules tab shown and enabled; otherwise the
        	// ORDER_RULES switch decides.
        	addElementWithMode(isFlagged(order), algoRoot, OrderRuleElement.ELEMENT, FeatureKinds.ORDER_RULES);
        }
        // ATTACHED orders get the attributes tab even when attributes are default, and their
        // visibility follows ATTACHED_ATTRIBUTES instead of ATTRIBUTES.
        if (order.getAttributes().isNonDefault() || _OrderType_ == OrderType.ATTACHED) {
            addElement(algoRoot, AttributesElement.ELEMENT, _OrderType_ == OrderType.ATTACHED ? FeatureKinds.ATTACHED_ATTRIBUTES : FeatureKinds.ATTRIBUTES);
        }
        if (isSupportedType(order.getContract(), ibTypes) && !isDeskRouteDest) {
            addElement(algoRoot, AdjustmentElement.ELEMENT, FeatureKinds.ADJUSTMENTS);
        }
        // Orders that hide conditions skip the tab entirely, before the desk-route and EXCLUDED
        // checks.
        if (!order.hidesConditions()) {
            if (!isDeskRouteDest) {
            	if (order.isAlgo() && order.getKind()==OrderKind.EXCLUDED) {
            		// Do nothing
            	} else {
            		addElementWithMode(hasAlgoData(order),algoRoot,ConditionsElement.ELEMENT,FeatureKinds.CONDITIONS);
            	}
            }
        }
        //
        if (type2typeTicket) {
            ContainerElement advisorCont = ContainerElement.createVertical("Advisor",Language.translate("Advisor"));
            advisorCont.add(AdvisorElement.ELEMENT);
            boolean isCloseDisabled=AllocationParams.isCloseDisabled(order);
            advisorCont.addVisible(ClosingPositionsAllocationPanel.CLOSING_ELEMENT, isCloseDisabled || getSelector().isEnabled(FeatureKinds.CLOSE_ALLOCATION));
            algoRoot.add(advisorCont);
        }
        if (ExchangeOptionsElement.isEnabled()) {
            if (ExchangeOptionsElement.appliesTo(order, ibTypes) && !isDeskRouteDest) {
                algoRoot.add(ExchangeOptionsElement.ELEMENT);
            }
        }
        // Misc comes after advisor and exchange options here, while the old layout keeps it inside
        // the right column.
        algoRoot.add(miscCont);

        // Same scale-tab conditions as the old layout, written as nested checks.
        if(order != Order.NULL_ORDER&& !isDeskRouteDest){
            if(ibTypes.isScale()){
                if(!order.isChild()&&order.isScalable()){
                    logger.info("SCALE: adding scale tab to Tabbed Order Ticket");
                    addElement(algoRoot, ScaleGuard.ELEMENT, FeatureKinds.SCALE);// scale trader
                }
            }
        }

        if(!isDeskRouteDest) {
            addOptionalElement(algoRoot, order, ibTypes);
            addAlgoPanels(algoRoot, algoPanels, order);// custom algorithms
        }
        //
        algoRoot.add(TrailerElement.ELEMENT);
        //
        return new OrderDialogStructure(TABBED_TYPE, algoRoot);
    }

    // =============================================================
    // BOB layout type

    private static CompositeStructure createBobStructure(boolean type2typeTicket,Order order, IbTypes ibTypes) {
        ContainerElement descriptionCont = ContainerElement.createVertical("Basic",Language.translate("Order_Description"));
        boolean isIseOrder = "ISE".equals(order.getExchange());
        boolean showAdvancedTab;
        // For an order on the "ISE" exchange where exchange options apply, the description gets
        // two rows: contract/action beside price, then misc beside exchange options.
        if (isIseOrder&&ExchangeOptionsElement.appliesTo(order, ibTypes)) {
            ContainerElement leftColumn = ContainerElement.createVertical(null, Language.translate("Basic"));
            leftColumn.add(ContractElement.ELEMENT);
            leftColumn.add(ActionElement.ELEMENT);
            ContainerElement rightColumn = ContainerElement.createVertical(null, Language.translate("Basic"));
            rightColumn.add(PriceElement.ELEMENT);

            ContainerElement group1 = ContainerElement.createHorizontal("Basic", Language.translate("Basic"));
            group1.add(leftColumn);
            group1.add(rightColumn);

            ContainerElement group2 = ContainerElement.createHorizontal("Basic", Language.translate("Basic"));
            group2.add(MiscElement.create());
            group2.add(ExchangeOptionsElement.ELEMENT);

            descriptionCont.add(group1);
            descriptionCont.add(group2);

            showAdvancedTab = order.hasAccount();
        } else {
            ContainerElement leftColumn = ContainerElement.createVertical(null, Language.translate("Basic"));
            leftColumn.add(ContractElement.ELEMENT);
            leftColumn.add(ActionElement.ELEMENT);
            ContainerElement rightColumn = ContainerElement.createVertical(null, Language.translate("Basic"));
            rightColumn.add(PriceElement.ELEMENT);
            rightColumn.add(MiscElement.create());

            ContainerElement group1 = ContainerElement.createHorizontal("Basic", Language.translate("Basic"));
            group1.add(leftColumn);
            group1.add(rightColumn);

            descriptionCont.add(group1);

            // This value only decides whether exchange options are added; it is overwritten by
            // hasAccount below, so in both branches the account wrapper depends only on
            // hasAccount.
            showAdvancedTab = ExchangeOptionsElement.appliesTo(order, ibTypes);
            if (showAdvancedTab) {
                descriptionCont.add(ExchangeOptionsElement.ELEMENT);
            }
            showAdvancedTab = order.hasAccount();
        }
        //
        ContainerElement mainCont = descriptionCont;
        if (showAdvancedTab) {
            ContainerElement basicCont = ContainerElement.createVertical("Basic",Language.translate("Basic"));
            basicCont.add(AccountElement.ELEMENT);
            basicCont.add(descriptionCont);
            mainCont = basicCont;
        }
        //
        ContainerElement tifCont = ContainerElement.createVertical(null,Language.translate("TIF"));
        tifCont.add(TifElement.ELEMENT);
        // Notes sit in the TIF container here, visible when the order has note text or NOTES is
        // on.
        tifCont.addVisible(NotesElement.ELEMENT, StringUtils.hasText(order.getDetails().getNotes()) || getSelector().isEnabled(FeatureKinds.NOTES));
        //
        ContainerElement algoRoot = ContainerElement.createRoot(null, "root");
        algoRoot.add(mainCont);
        algoRoot.add(tifCont);
        // Order rules are always added here; a flagged order forces them shown.
        addElementWithMode(isFlagged(order), algoRoot, OrderRuleElement.ELEMENT, FeatureKinds.ORDER_RULES);
        if (order.getAttributes().isNonDefault()) {
            addElement(algoRoot, AttributesElement.ELEMENT, FeatureKinds.ATTRIBUTES);
        }
        if (isSupportedType(order.getContract(), ibTypes)) {
            addElement(algoRoot, AdjustmentElement.ELEMENT, FeatureKinds.ADJUSTMENTS);
        }
        // Both outer branches end the same way as elsewhere: conditions are added unless the order
        // is an algo order of kind EXCLUDED.
        if (order.isAlgo()) {
        	if (order.getKind()==OrderKind.EXCLUDED) {
        		// Do nothing
        	} else {
        		addElementWithMode(hasAlgoData(order), algoRoot, ConditionsElement.ELEMENT, FeatureKinds.CONDITIONS);
        	}
        } else {
        	addElementWithMode(hasAlgoData(order), algoRoot, ConditionsElement.ELEMENT, FeatureKinds.CONDITIONS);
        }

        if (type2typeTicket) {
            ContainerElement advisorCont = ContainerElement.createVertical("Advisor", Language.translate("Advisor"));
            advisorCont.add(AdvisorElement.ELEMENT);
            boolean isCloseDisabled=AllocationParams.isCloseDisabled(order);
            advisorCont.addVisible(ClosingPositionsAllocationPanel.CLOSING_ELEMENT, isCloseDisabled || getSelector().isEnabled(FeatureKinds.CLOSE_ALLOCATION));
            algoRoot.add(advisorCont);
        }
        //
        addOptionalElement(algoRoot, order, ibTypes);
        // Expiration here depends on the contract having an expiry, not on ComboRules, and is
        // placed after the optional tab.
        if (order.getContract().hasExpiry()) {
        	algoRoot.add(ExpirationElement.ELEMENT);
        }
        algoRoot.add(TrailerElement.ELEMENT);
        //
        return new OrderDialogStructure(BOB_TYPE, algoRoot);
    }

    // =============================================================
    // Bond desk layout type

    private static CompositeStructure createBondDeskStructure() {
        // The bond layout ignores the order and flags entirely; it always has the same two
        // sections, titled from Tags text rather than translated keys.
        ContainerElement root = ContainerElement.createPlain(null, "");

        ContainerElement descrCont = ContainerElement.createVertical(null,Tags.DESCRIPTION.getText());
        descrCont.add(ContractElement.ELEMENT);
        descrCont.add(BondIssueElement.ELEMENT);
        descrCont.add(BondPriceElement.ELEMENT);
        descrCont.add(BondAxesElement.ELEMENT);
        descrCont.add(BondBlockElement.ELEMENT);

        ContainerElement footerCont = ContainerElement.createVertical(null,Tags.FOOTER.getText());
        footerCont.add(BondFooterElement.ELEMENT);

        root.add(descrCont);
        root.add(footerCont);

        return new OrderDialogStructure(BOND_DESK_TYPE, root);
    }

    // =============================================================

    private static void addAlgoPanels(ContainerElement algoRoot, AlgoPanel[] algoPanels, Order order) {
        // No panels are added when algo support is missing for the contract. A null array is
        // tolerated by the loop condition; null entries are reported and skipped. Example: three
        // panels with index 1 null adds panels 0 and 2 and reports "Algo panel is null:3 index=1".
        if (!hasAdvisor(order)) {
            return;
        }
        for (int i = 0; algoPanels != null && i < algoPanels.length; i++) {
            if (algoPanels[i] != null) {
                // Every panel shares the order's algo-data flag, so existing algo data shows all
                // panels regardless of the ALGOS switch.
                addElementWithMode(hasAlgoData(order), algoRoot, algoPanels[i].getElement(), FeatureKinds.ALGOS);
            } else {
                StringUtils.reportError("Algo panel is null:" + algoPanels.length + " index=" + i);
            }
        }
    }

    // =============================================================

    private static boolean hasAdvisor(Order order) {
        // Returns whether AlgoSupport supports the order's contract; it gates only addAlgoPanels.
        return AlgoSupport.isSupported(order.getContract());
    }

    private static boolean hasAlgoData(Order order) {
        // Null-safe; a null order counts as having no algo data.
        return order != null && order.getAlgoData() != null;
    }

    private static boolean isFlagged(Order order) {
        // && binds tighter than ?:, so this is (order != null && order.isFlagged()), false for a
        // null order.
        return order != null && order.isFlagged() ? true : false;
    }

    private static boolean isSupportedType(Contract2 contract, IbTypes ibTypes) {
        // True only when the contract's order type is supported and ibTypes contains ADJUSTABLE;
        // gates both the adjustment tab and part of the optional-tab check.
        return OrderType.isSupported(contract) && ibTypes.containsOrderType(OrderType.ADJUSTABLE) ? true : false;
    }

}
