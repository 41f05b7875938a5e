/*
 * Keeps the tree of order presets for one client session: a root link whose preset stands in for
 * every contract, one child link per security type, and per-symbol children below the cash and
 * product type links. A tree is built by createDefaultSet or rebuilt from a saved OrderDefaultNode
 * tree by restoreFromNode; restoreFromLogon picks one of the two, fills default sizes from the
 * logon message and makes sure required type defaults exist. Lookups such as findLink, findPreset
 * and findMatchingLink walk the root's children. For per-request preset services they also check a
 * set of temporary cash presets kept outside the tree. Server lists arrive through
 * handlePresetsAfterList, which merges revisions and sends presets back through the session's
 * PresetSender, while bulk passes run through visitLinks with a skip filter and an action.
 */
package belvalio;

import feature.configure.ConfigurationNode;
import feature.configure.order.OrderDefaultPanel;
import feature.configure.panels.generic.ConfigTreePanel;
import feature.namedef.OrderPresets;
import feature.selector.NodeSelector;
import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import iserver.LicenseCheck;

import jalrotor.models.Callback;

import norrivio.Attributes;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import jclient.PriceType;
import jclient.Contract2;
import jclient.ClientContext;
import jclient.Order;

import jfix.FixCommissionPolicy;
import jfix.FixTriggerMethod;
import jfix.OCAType;
import jfix.FixLogon;
import jfix.OrderPresetResponse;
import jfix.ContractInfo;
import jfix.ColumnFilter;
import jfix.ComboLeg;
import jfix.PresetSender;

import pelbetec.AutoStop;
import pelbetec.order.PeggingStrategy;

import syvivio.OrderType;

import jutils.StringJoiner2;
import jutils.StringUtils;
import jutils.ListenableSet;
import jutils.pattern.functor.Transformer2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;
import trader.order.OrderChangeListener;
import trader.order.TrailingAmount;
import trader.order.Unit;

import twslaunch.jutils.CollectionUtils;
import twslaunch.trader.common.Disposable;

/**
 * The serialized state is the tree root, the two size maps and the temporary cash presets. The
 * listeners, the rule remover and the client context are transient. Java does not run field
 * initializers or this class's constructor when it deserializes a Serializable class, so these
 * fields hold null in a deserialized instance.
 */
public class OrderDefaultSet implements Serializable {

    private static final Logger LOGGER = LogManager.getLogger(OrderDefaultSet.class);

    /**
     * Symbol given to the combo type default in buildSecTypeLinks.
     */
    public static final String COMB = "COMB";

    /**
     * Names of the four built-in strategy presets, which createIbDefaultPresets reads by index: 0
     * is the trailing-stop preset with no security type, 1 is for stocks, 2 for options and 3 for
     * cash. Index 3 is also the key of a cash default size.
     */
    public static final List<String> IB_DEFAULT_STRATEGY_NAMES = Arrays.asList("Trailing Stop", "Scale", "Bracket",
            "FX-Brk-Strat");

    /**
     * findMatchingLink sorts its candidates with this comparator. It counts, for each candidate,
     * how many of symbol, quantity type and destination are set, and orders by that count, highest
     * first. Example: candidate1 has a symbol and a destination (2) and candidate2 has only a
     * symbol (1); v ends as 2 - 1 = 1 and the method returns -1, so candidate1 sorts first. Equal
     * counts give 0, and Collections.sort is stable, so equally specific candidates keep their
     * tree order.
     */
    private static final Comparator<OrderDefaultLink> CANDIDATES_COMPARATOR = new Comparator<OrderDefaultLink>() {
        /*
         * Ranks the candidates so that the more specific one (the one with more attributes set) comes first.
         */
        public int compare(final OrderDefaultLink candidate1, final OrderDefaultLink candidate2) {
            // v collects the count of candidate1 minus the count of candidate2.
            int v = 0;
            final OrderDefault p1 = candidate1.getPreset();
            if (!CollectionUtils.isEmpty(p1.getSymbol()))
                ++v;

            if (p1.getQuantityType() != null)
                ++v;

            if (p1.getDestination() != null)
                ++v;

            final OrderDefault p2 = candidate2.getPreset();
            if (!CollectionUtils.isEmpty(p2.getSymbol()))
                --v;

            if (p2.getQuantityType() != null)
                --v;

            if (p2.getDestination() != null)
                --v;

            // Negated so that the candidate with the higher count sorts earlier.
            return -v;
        }

    };

    /**
     * Root of the preset tree. The constructor leaves it null, and only createDefaultSet and
     * restoreFromNode set it. Methods that check it return null or do nothing before then.
     */
    private OrderDefaultLink m_orderDefaultRoot;

    /**
     * Default size per cash symbol. applyCashSizes fills it from the logon message when the preset
     * service works per request, and createIbDefaultPresets adds the FX strategy size. getCashSize
     * and createPreset read it.
     */
    private ConcurrentHashMap<String, Integer> m_cashDefaultSizes = new ConcurrentHashMap<>();

    /**
     * Default size per product symbol, filled by applyProductSizes for per-request services.
     * refreshFromList uses it to reset product preset quantities.
     */
    private ConcurrentHashMap<String, Integer> m_productDefaultSizes = new ConcurrentHashMap<>();

    /**
     * Cash presets that addCashPreset made for per-request services and that are not yet children
     * in the tree. findLink and findMatchingLink return them in throwaway links parented to the
     * cash root. onOrderChanged moves one into the tree, and removeLink drops it.
     */
    private ListenableSet<OrderDefault> m_temporaryCashPresets = new ListenableSet<>();

    /**
     * Listeners called by notifyChangeListeners. The Disposable returned by addChangeListener
     * removes a listener again.
     */
    private transient Set<OrderChangeListener> m_changeListeners = new ListenableSet<>();

    /**
     * Holds per-preset formatting rules. It answers isSupported and hasRule and removes rules for
     * applyFormatRules and removeFormatRule.
     */
    private transient PresetFormattingRuleRemover m_formatRuleMgr = new PresetFormattingRuleRemover();

    /**
     * Built once by getIbDefaultNamedPresets and shared by every set in the process. It is built
     * lazily under the class lock.
     */
    private static transient List<OrderDefault> s_ibDefaultNamedPresets;

    /**
     * All reads of settings, session, selector and config dialog go through this context.
     */
    private final transient ClientContext m_control;

    static {
        // Outside headless runs, reselecting the custom-presets selector notifies the listeners of
        // the set that the context holds at that moment. The set is fetched inside the callback,
        // not captured here.
        if (!LicenseCheck.getInstance().isHeadless()) {
            final ClientContext control = ClientContext.getInstance();
            control.getSelector().register(SelectorCategory.CUSTOM_PRESETS, new NodeSelector.TreeSelectionCallback() {

                public void onReselect(final NodeSelector.TreeSelection selection) {
                    control.getOrderSettings().getOrderDefaults().notifyChangeListeners();
                }

            });

        }
    }

    /**
     * The root stays null here. A usable tree comes from createDefaultSet or restoreFromNode.
     */
    public OrderDefaultSet(final ClientContext control) {
        this.m_control = control;
    }

    /**
     * Same result as getRootNode: null until a factory method fills the tree.
     */
    public OrderDefaultLink getRoot() {
        return m_orderDefaultRoot;
    }

    /** The root of the preset tree, the node a tree selection falls back to. */
    public OrderDefaultLink getRootNode() {
        return m_orderDefaultRoot;
    }

    /**
     * The path selected in the preset tree of the settings page, so it can be selected again after
     * the tree changed; null when the page shows no tree or nothing is selected.
     */
    public static javax.swing.tree.TreePath selectionPathOf(final OrderDefaultSet set,
            final feature.configure.panels.generic.GenericPanel panel) {
        if (set == null || panel == null) {
            return null;
        }
        // Searches the panel's component hierarchy depth first for the tree that shows the
        // presets.
        javax.swing.JTree tree = findTree(panel.asComponent());
        return tree == null ? null : tree.getSelectionPath();
    }

    /**
     * Visits children in their component order and returns the first JTree found, which is the
     * component itself when it is one. A component that is neither a tree nor a container gives
     * null.
     */
    private static javax.swing.JTree findTree(final java.awt.Component component) {
        if (component instanceof javax.swing.JTree) {
            return (javax.swing.JTree) component;
        }
        if (component instanceof java.awt.Container) {
            for (java.awt.Component child : ((java.awt.Container) component).getComponents()) {
                javax.swing.JTree tree = findTree(child);
                if (tree != null) {
                    return tree;
                }
            }
        }
        return null;
    }

    /** Whether the preset tree is in place, i.e. the presets were loaded or synced. */
    public boolean isLoaded() {
        return m_orderDefaultRoot != null;
    }

    public ConcurrentHashMap<String, Integer> getCashDefaultSizes() {
        return this.m_cashDefaultSizes;
    }

    public ConcurrentHashMap<String, Integer> getProductDefaultSizes() {
        return this.m_productDefaultSizes;
    }

    public PresetFormattingRuleRemover getFormatRuleMgr() {
        return this.m_formatRuleMgr;
    }

    /**
     * The setters replace the map object itself, so a caller still holding the old map no longer
     * sees the updates written by applyCashSizes or applyProductSizes.
     */
    public void setCashDefaultSizes(final ConcurrentHashMap<String, Integer> cashDefaultSizes) {
        this.m_cashDefaultSizes = cashDefaultSizes;
    }

    public void setProductDefaultSizes(final ConcurrentHashMap<String, Integer> productDefaultSizes) {
        this.m_productDefaultSizes = productDefaultSizes;
    }

    /**
     * getClient and getControl return the same context.
     */
    public ClientContext getClient() {
        return m_control;
    }

    public ClientContext getControl() {
        return m_control;
    }

    /**
     * Gives package code the class logger.
     */
    static Logger logger() {
        return LOGGER;
    }

    /**
     * Gives package code access to the rule remover of a given set.
     */
    static PresetFormattingRuleRemover formatRules(final OrderDefaultSet set) {
        return set.m_formatRuleMgr;
    }

    /** Whether the preset carries format rules the server cannot keep for the session. */
    static boolean hasUnsupportedRules(final OrderDefaultSet set, final ClientContext control, final OrderDefault od) {
        return !formatRules(set).isSupported(od);
    }

    static PresetSender presetService(final OrderDefaultSet set) {
        return set.presetSender();
    }

    /** The preset service of the session: where presets are loaded from and saved to. */
    static PresetSender presetManager(final ClientContext control) {
        return presetSenderOf(control);
    }

    /**
     * Each use resolves the sender from the session at call time, so a session that replaces its
     * sender is followed without resetting the set.
     */
    private static PresetSender presetSenderOf(final ClientContext control) {
        return control.getSession().getPresetSender();
    }

    private PresetSender presetSender() {
        return presetSenderOf(getClient());
    }

    /**
     * Clears only the out-of-tree cash presets. Presets already moved into the tree stay there.
     */
    public void clearTemporaryPresets() {
        m_temporaryCashPresets.clear();
    }

    public void removeTemporaryPreset(final OrderDefault od) {
        m_temporaryCashPresets.remove(od);
    }

    /**
     * Builds a parallel OrderDefaultNode tree for saving, and restoreFromNode rebuilds links from
     * such a tree. It needs a loaded tree, because fillNode reads the preset of the link it gets.
     */
    public OrderDefaultNode toNode() {
        final OrderDefaultNode root = new OrderDefaultNode();
        fillNode(root, m_orderDefaultRoot);
        return root;
    }

    /**
     * Builds the same node tree as toNode, starting from getRoot.
     */
    public Object onCorrectObfuscated() {
        final OrderDefaultNode root = new OrderDefaultNode();

        fillNode(root, getRoot());

        return root;
    }

    /**
     * Each node gets the link's preset object itself, not a copy. A link with a null children list
     * gets a node with no children list set, while an empty list gives an empty node list. The
     * recursion is as deep as the tree.
     */
    private static void fillNode(final OrderDefaultNode root, final OrderDefaultLink od) {
        root.setPreset(od.getPreset());

        if (od.getChildren() != null) {
            final ListOfOrderDefaultNode nodes = new ListOfOrderDefaultNode();
            for (int i = 0; i < od.getChildren().size(); i++) {
                final OrderDefaultNode node = new OrderDefaultNode();
                nodes.add(node);
                fillNode(node, od.getChildren().get(i));
            }
            root.setChildren(nodes);
        }
    }

    /** Records a user edit of the presets: the root preset counts as touched and listeners hear of it. */
    public void markChanged() {
        // The user-touched mark goes on the root preset only, and only when there is a root
        // preset.
        if (m_orderDefaultRoot != null && m_orderDefaultRoot.getPreset() != null) {
            m_orderDefaultRoot.getPreset().setModifiedState(OrderDefault.ModifiedState.TOUCHED_BY_USER);
        }
        notifyChangeListeners();
    }

    public void notifyChangeListeners() {
        // Copies the listeners into an array first, so a listener can add or remove listeners
        // during its call without disturbing this loop.
        final OrderChangeListener[] changeListeners = m_changeListeners.toArray(new OrderChangeListener[0]);
        for (int i = 0; i < changeListeners.length; i++) {
            changeListeners[i].presetsChanged();
        }
    }

    /**
     * Re-shows each link that has a preset in its config editor and refreshes the presets page.
     * Links without a preset are skipped, but visitLinks still descends into their children.
     */
    public void refreshLinks() {
        final Transformer2<OrderDefaultLink, Boolean> openNodes = new Transformer2<OrderDefaultLink, Boolean>() {

            public Boolean apply(final OrderDefaultLink o) {
                return o.getPreset() == null;
            }

        };

        final Transformer2<OrderDefaultLink, Void> refreshNodes = new Transformer2<OrderDefaultLink, Void>() {

            public Void apply(final OrderDefaultLink o) {
                refreshLink(o);
                return null;
            }

        };
        visitLinks(m_orderDefaultRoot, openNodes, refreshNodes);

    }

    /**
     * Merges a preset list from the server into the tree. Under full sync, every tree preset is
     * first marked SYNCED without the outgoing flag. processPresets then replaces matching presets
     * and returns those that are newer on the server; each of these is sent back through
     * applyAsync, and the reply copies the revision to the tree preset. normalizeLinks marks as
     * untouched the presets whose bound copy equals them. A null list only normalizes.
     */
    public void handlePresetsAfterList(final List<OrderDefault> orderDefaults) {
        final long time1 = System.currentTimeMillis();

        // applyToAll has to run before processPresets replaces presets, so it marks the presets
        // the tree held before the list arrived.
        if (presetSender().isFullSync()) {
            applyToAll(false);
        }

        if (null != orderDefaults) {
            final List<OrderDefault> preExisting = processPresets(orderDefaults);

            preExisting.forEach(this::applyAsync);
            normalizeLinks();

            // Without full sync the merge stops here, and the revision and quantity passes below
            // are skipped.
            if (!presetSender().isFullSync()) {
                final long time2 = System.currentTimeMillis();
                LOGGER.info(" took {} ms to handle presets After list ", time2 - time1);
                return;
            }

            // refreshFromList resets product quantities on tree presets that are not in the list.
            // syncLinks then marks SYNCED the ones that are in the list.
            refreshFromList(orderDefaults);
            syncLinks(orderDefaults);
        } else {
            normalizeLinks();
        }


        final long time2 = System.currentTimeMillis();
        LOGGER.info(" took {} ms to handle presets After list ", time2 - time1);
    }

    /**
     * Sets every preset in the tree to LOCAL_ONLY, visiting children of preset-less links as well.
     */
    public void clearLinkStates() {
        visitLinks(m_orderDefaultRoot, new Transformer2<OrderDefaultLink, Boolean>() {

            public Boolean apply(final OrderDefaultLink o) {
                return Boolean.valueOf(o.getPreset() == null);
            }

        }, new Transformer2<OrderDefaultLink, Void>() {

            public Void apply(final OrderDefaultLink o) {
                o.getPreset().setState(OrderDefault.State.LOCAL_ONLY);
                return null;
            }

        });

    }

    /**
     * Sends every flagged preset through the preset service. Only the presets with no format rule
     * yet are sent with the counting callback, and the last of their replies notifies the
     * listeners once. Example: three flagged presets, two of them without a rule: the counter
     * starts at 2, the second reply brings it to 0 and notifies, and the third preset is sent with
     * a null callback. If none need formatting, no callback is passed and nothing notifies. A null
     * list does nothing.
     */
    public void applyFilteredPresets(List<OrderDefault> preExisting) {
        if (null == preExisting)
            return;

        preExisting = preExisting
                .stream()
                .filter(OrderDefaultSet::isFlagged)
                .collect(Collectors.toList());

        final List<OrderDefault> needsFormatting = preExisting
                .stream()
                .filter(this::needsFormatting)
                .collect(Collectors.toList());

        if (preExisting.size() > 0) {
            // The counter starts at the number of presets expected to reply.
            final AtomicInteger pendingResponses = new AtomicInteger(needsFormatting.size());

            final Callback dec = new Callback() {
                @Override
                public void execute(final Object response) {
                    int pending = pendingResponses.decrementAndGet();

                    // Only the reply that brings the counter to zero notifies. Any further reply
                    // takes it below zero and does nothing.
                    if (pending != 0)
                        return;

                    notifyChangeListeners();
                }
            };

            preExisting.forEach(preset -> applyCallback(needsFormatting, dec, preset));
        }
    }

    /**
     * Merges incoming presets into the tree by strict match. For a match, an incoming preset with
     * a higher revision is collected for the result; otherwise it takes the local revision, so the
     * tree never goes back in revision. Example: local 5, incoming 7: collected; local 5, incoming
     * 4: the incoming preset is set to 5. The incoming preset then replaces the local one on the
     * link. An unmatched preset without an owner goes through addPreset, and an owned unmatched
     * one is not added. Every incoming preset gets a selector update scheduled.
     */
    public List<OrderDefault> processPresets(final List<OrderDefault> list) {

        List<OrderDefault> newer = new ArrayList<>();

        for (final OrderDefault od : list) {

            final OrderDefaultLink link = findMatchingLink(od, LookupStrategy.STRICT);
            if (null != link) {

                final OrderDefault local = link.getPreset();

                if (local.getRevision() < od.getRevision()) {
                    newer.add(od);
                } else {
                    od.setRevision(link.getPreset().getRevision());
                }

                // With peg sync on and the local peg not kept, a MID-pegged incoming preset has
                // its attached stop price made inactive.
                if (ClientContext.getInstance().getSettings().getTradingSettings().isPegSyncEnabled()
                        && !ClientContext.getInstance().getSettings().getTradingSettings().keepsLocalPeg()
                        && PeggingStrategy.fromCode(od.getAttachedData().getPegType()) == PeggingStrategy.MID) {
                    od.getAttachedData().setStopPrice(od.getAttachedData().getStopPrice().withActive(false));
                }

                final OrderDefault mirror = link.getPreset();

                // The local preset's format rules are cleared when it carries a price formatter
                // other than the default, before it is replaced.
                if (mirror.getPriceFormatter() != IPriceFormatter.DEFAULT) {
                    PresetFormattingRuleRemover.clearRules(link.getPreset());
                }

                // An incoming preset that carries rules is marked SYNCED, passing true as
                // updateState's second argument.
                if (!od.getRules().isEmpty()) {
                    od.updateState(OrderDefault.State.SYNCED, true);
                }

                link.setPreset(od);
            } else if (od.getOwner() == null) {
                addPreset(od);
            }
            scheduleLinkUpdate(od);

        }
        return newer;
    }

    /**
     * Does nothing for an inactive client. Otherwise it hands updateSelectors to
     * CollectionUtils.execute.
     */
    public void scheduleLinkUpdate(final OrderDefault od) {

        if (getClient().isInactive()) {
            return;
        }

        CollectionUtils.execute(() -> updateSelectors(od));
    }

    /**
     * Selects the selector for a time-in-force code. Codes not listed here select nothing. Callers
     * check for null first, since a switch on a null String throws NullPointerException.
     */
    private void applyTimeInForce(final String tif) {
        switch (tif) {
            case "OPG":
                addSelector(SelectorCategory.TIF_OPG);
                break;
            case "IOC":
                addSelector(SelectorCategory.TIF_IOC);
                break;
            case "AUC":
                addSelector(SelectorCategory.TIF_AUC);
                break;
            case "GTD":
                addSelector(SelectorCategory.TIF_GTD);
                break;
            case "DTC":
                addSelector(SelectorCategory.TIF_DTC);
                break;
            default:
                break;
        }
    }

    /**
     * A null kind is ignored, and a kind that is already selected is not selected again.
     */
    private void addSelector(final SelectorKind kind) {
        if (null == kind)
            return;

        if (!getClient().getSelector().isSelected(kind))
            getClient().getSelector().select(kind);
    }

    /**
     * The selector kind for an order type, taken from the selector catalog.
     */
    private SelectorKind selectorKindOf(final OrderType type) {
        return this.getClient().getSelector().getCatalog().kindFor(type);
    }

    /**
     * For each server preset that has a strict match, the local preset takes the server revision
     * and becomes SYNCED and user-touched. Server presets without a match are ignored.
     */
    public void markTouched(final List<OrderDefault> preExisting) {

        for (final OrderDefault fromServer : preExisting) {
            final OrderDefaultLink link = findMatchingLink(fromServer, LookupStrategy.STRICT);

            if (null != link) {
                link.getPreset().setRevision(fromServer.getRevision());
                link.getPreset().setState(OrderDefault.State.SYNCED);
                link.getPreset().setModifiedState(OrderDefault.ModifiedState.TOUCHED_BY_USER);
            }

        }

    }

    /**
     * Adds the preset under the top-level link whose security type name equals the preset's. It
     * returns false when the tree is not loaded, the root has no children, or the preset is null.
     * A per-currency cash preset, whose security type name is the currency as newCashPresetFor
     * builds it, finds no such link. For per-request services and a listed cash currency it is put
     * under the cash root but still reported as not added; otherwise it is dropped.
     */
    public boolean addPreset(final OrderDefault od) {

        if (null == m_orderDefaultRoot || null == m_orderDefaultRoot.getChildren()
                || m_orderDefaultRoot.getChildren().size() == 0 || od == null) {
            return false;
        }

        final OrderDefaultLink link = m_orderDefaultRoot.findChild(od.getSecTypeName(), (String) null);

        if (null == link) {
            // Presets for listed cash currencies go under the cash root, but are not reported as added
            if (presetSender().isPerRequest() && getClient().getSession().getCashCurrencies()
                    .contains(CollectionUtils.normalize(od.getSecTypeName()))) {

                final OrderDefaultLink forex = getCashRoot();
                if (forex != null)
                    getCashRoot().addChild(od);
                else {
                    // Reached when getCashRoot finds no strict match for a bare cash preset.
                    LOGGER.warn("No top level forex node (IBTYPES?) while trying to add per-currency preset "
                            + od.describe());
                }
            }
            return false;
        } else {
            link.addChild(od);
        }
        return true;
    }

    /**
     * Logs a stack trace so that the caller of a lookup made before preset sync can be seen. It
     * stays silent once synced or in a headless run.
     */
    private void warnEarlyAccess() {
        if (presetSender().isSynced() || LicenseCheck.getInstance().isHeadless()) {
            return;
        }

        final StringWriter writer = new StringWriter();
        final Exception e = new Exception(
                "Early (before PRESETS SYNC) accessor context during synchronous preset lookup.");
        e.printStackTrace(new PrintWriter(writer));
        LOGGER.warn(writer.toString());
    }

    /**
     * Looks up a customized preset by symbol under the named security type through findLinkByName.
     * With warnEarly, it returns null while the presets are not synced.
     */
    public OrderDefault getPreset(final String symbol, final ColumnFilter val, final boolean warnEarly) {
        if (!(presetSender().isSynced()) && warnEarly) {
            warnEarlyAccess();
            return null;
        }

        final OrderDefaultLink link = findLinkByName(symbol, null == val ? null : val.toString());
        return link == null ? null : link.getPreset();
    }

    /**
     * The preset of the security type and sub-type, as findPreset with no symbol or class: presets
     * are not kept by exchange, so the exchanges name the order only. With warnEarly, null before
     * the presets are synchronised.
     */
    public OrderDefault lookup(final ColumnFilter secType, final ColumnFilter subType, final String exchange,
                               final String listingExchange, final boolean warnEarly) {
        return findPreset(secType, subType, null, null, warnEarly);
    }

    /**
     * With warnEarly and no sync yet, it logs the caller and returns null. Otherwise it takes the
     * preset of findLink with soft matching, which can be the root preset when no type link
     * matches.
     */
    public OrderDefault findPreset(final ColumnFilter secType, final ColumnFilter ucSecType, final String underlySym,
                                   final String tradingClass, final boolean warnEarly) {

        if (!(presetSender().isSynced()) && warnEarly) {
            warnEarlyAccess();
            return null;
        }

        final OrderDefaultLink link = findLink(secType != null ? secType.toString() : null, ucSecType, underlySym,
                tradingClass);

        return link == null ? null : link.getPreset();
    }

    /**
     * The link for a contract, found from its security type, underlying type, symbol and trading
     * class.
     */
    public OrderDefaultLink linkFor(final Contract2 c) {
        return findLink(c.getSecType().toString(), c.getUnderlyingSecType(), c.getSymbol(), c.getTradingClass());
    }

    /** The link for a contract description; the same as findLink. */
    public OrderDefaultLink find(final String secType, final ColumnFilter underlyingSecType,
                                 final String underlySym, final String tradingClass) {
        return findLink(secType, underlyingSecType, underlySym, tradingClass);
    }

    /**
     * The preset of a security type and symbol, as findPreset: presets are not kept by exchange or
     * currency, so those name the order only. With warnEarly, null before the presets are synchronised.
     */
    public OrderDefault find(final ColumnFilter secType, final String exchange, final String currency,
                             final String symbol, final boolean warnEarly) {
        return findPreset(secType, null, symbol, null, warnEarly);
    }

    /** The link for the contract; the same as linkFor. */
    public OrderDefaultLink findByContract(final Contract2 c) {
        return linkFor(c);
    }

    /** The link holding a preset that matches the order; the same as findMatchingLink. */
    public OrderDefaultLink findByOrder(final OrderDefault match, final LookupStrategy strategy) {
        return findMatchingLink(match, strategy);
    }

    /** The preset for the contract; with warnEarly, null before the presets are synchronised. */
    public OrderDefault orderFor(final Contract2 c, final boolean warnEarly) {
        return findPreset(c.getSecType(), c.getUnderlyingSecType(), c.getSymbol(), c.getTradingClass(), warnEarly);
    }

    /**
     * Builds a probe preset from the contract's security type and symbol and reports whether a
     * strict match exists. The match may be the root when the probe matches the root's match
     * preset.
     */
    public boolean hasPreset(final Contract2 c) {
        final OrderDefaultLink link = findMatchingLink(
                new OrderDefault(c.getSecType().toString(), c.getSymbol(), Attributes.forSecType(c.getSecType())),
                OrderDefaultSet.LookupStrategy.STRICT);
        return null != link;
    }

    /**
     * Soft matching is on by default, so a hidden customized preset of a generic type falls back
     * to the root.
     */
    public OrderDefaultLink findLink(final String secType, final ColumnFilter underlyingSecType,
                                     final String underlySym, final String tradingClass) {
        return findLink(secType, underlyingSecType, underlySym, tradingClass, true);
    }

    /**
     * Returns null only when no tree is loaded. It returns the root when the normalized type is
     * null or the root has no children. Cash-equivalent types are searched as CASH. Among
     * top-level children of that type, the last one becomes best, while candidate keeps the first
     * choice made. With an underlying symbol, a child is picked by trading class for cash, else by
     * symbol. Without a child pick, resolveLink(best) decides. Example: CASH, "EUR", trading class
     * "EUR.USD": the first child whose symbol is "EUR.USD" is picked, else the first whose symbol
     * is "EUR".
     */
    public OrderDefaultLink findLink(String secType, ColumnFilter underlyingSecType, final String underlySym,
                                     final String tradingClass, final boolean softMatch) {
        if (m_orderDefaultRoot == null)
            return null;

        secType = OrderPresets.normalizeSymbol(secType, underlySym);

        ColumnFilter candidateSecType = ColumnFilter.fromString(secType, false);

        // The root is kept as the undiscriminated fallback for soft matching and for a type with
        // no link.
        final OrderDefaultLink undiscriminatedMatch = m_orderDefaultRoot;
        OrderDefaultLink best = undiscriminatedMatch;

        if (secType == null || m_orderDefaultRoot.getChildren() == null
                || m_orderDefaultRoot.getChildren().size() == 0) {
            return best;
        }

        if (ColumnFilter.isCashEquivalent(candidateSecType, underlyingSecType)) {
            secType = ColumnFilter.CASH.toString();
            candidateSecType = ColumnFilter.CASH;
        }

        OrderDefaultLink candidate = null;

        // Search for the top link
        for (int i = 0, j = m_orderDefaultRoot.getChildren().size(); i < j; i++) {
            OrderDefaultLink link = m_orderDefaultRoot.getChildren().get(i);
            if (link.getPreset() != null && secType.equals(link.getPreset().getSecTypeName())) {
                best = link;

                // For per-request services, a temporary cash preset with the underlying symbol
                // wins over the tree and is returned in a new link parented to the cash root.
                if (ColumnFilter.CASH == candidateSecType && underlySym != null && presetSender().isPerRequest()) {
                    for (final OrderDefault exForex : m_temporaryCashPresets) {
                        if (exForex.getSymbol().equals(underlySym)) {
                            final OrderDefaultLink notForex = new OrderDefaultLink();
                            notForex.setPreset(exForex);
                            notForex.setParentLink(getCashRoot());
                            return notForex;
                        }
                    }
                }
                if (underlySym != null) {
                    if ((link.getChildren() != null) && (link.getChildren().size() != 0)) {
                        // Counts trading-class hits. It is 0 or 1, and a hit skips the symbol
                        // search below.
                        int candidateTier = 0;

                        // Cash children are matched on the trading class first
                        if (ColumnFilter.CASH == candidateSecType && StringUtils.isNotEmpty(tradingClass)) {
                            for (int h = link.getChildren().size(), m = 0; m < h; m++) {
                                OrderDefaultLink forexLink = link.getChildren().get(m);
                                if (forexLink != null && tradingClass.equals((forexLink.getPreset().getSymbol()))) {
                                    candidate = forexLink;
                                    ++candidateTier;
                                    break;
                                }
                            }
                        }

                        if (candidateTier == 0) {
                            for (int h = link.getChildren().size(), m = 0; m < h; m++) {
                                OrderDefaultLink forexLink = link.getChildren().get(m);
                                if (forexLink != null && underlySym.equals((forexLink.getPreset().getSymbol()))) {
                                    candidate = forexLink;
                                    break;
                                }
                            }
                        }
                    }
                }
                // A type link without a matching child resolves to itself, or to its fallback when
                // the custom-presets selector is on.
                if (null == candidate) {
                    candidate = resolveLink(best);
                }
            }
        }
        // When no top-level link had the type, best is still the root, and resolveLink applies to
        // the root.
        if (null == candidate) {
            candidate = resolveLink(best);
        }

        // A soft match on a generic type must not land on a customized preset that is hidden, so
        // the result becomes the root instead.
        if (null != candidate && softMatch && ColumnFilter.isGeneric(candidateSecType)
                && candidate.getPreset() != null && candidate.getPreset().isCustomized()
                && !candidate.getPreset().isVisible()) {
            candidate = undiscriminatedMatch;
        }

        return candidate;
    }

    /**
     * Returns the first top-level link of the normalized type whose preset is not customized. An
     * empty type together with ANY gives the root, and no loaded tree gives null. Cash-equivalent
     * types are searched as CASH. Unlike findLink there is no fallback to the root: when no link
     * is found, a warning is logged and null returned.
     */
    public OrderDefaultLink findLinkBySecType(final String secType, final ColumnFilter underlyingSecType,
                                              final String underlySym) {
        if (m_orderDefaultRoot == null) {
            return null;
        }

        if (CollectionUtils.isEmpty(secType) && underlyingSecType == ColumnFilter.ANY)
            return m_orderDefaultRoot;

        String lookup = OrderPresets.normalizeSymbol(secType, underlySym);

        ColumnFilter candidateSecType = ColumnFilter.fromString(lookup, false);

        if (lookup == null || m_orderDefaultRoot.getChildren() == null
                || m_orderDefaultRoot.getChildren().size() == 0) {
            return null;
        }

        boolean fxLookup = false;
        if (ColumnFilter.isCashEquivalent(candidateSecType, underlyingSecType)) {
            fxLookup = true;
        }

        if (fxLookup) {
            lookup = ColumnFilter.CASH.toString();
        }

        final int n = m_orderDefaultRoot.getChildren().size();

        for (int i = 0; i < n; i++) {
            final OrderDefaultLink link = m_orderDefaultRoot.getChildren().get(i);
            if (link.getPreset() != null && lookup.equals(link.getPreset().getSecTypeName())) {

                if (!link.getPreset().isCustomized()) {
                    return link;
                }
            }
        }

        LOGGER.warn("OrderDefaultLink not found for secTypeStr=" + secType
                + ", underlyingSecType=" + underlyingSecType);

        return null;
    }

    /**
     * Looks for customized presets by symbol. Inside each top-level link of the given type, the
     * first customized child with that symbol is returned at once. Failing that, the result is the
     * last top-level link whose customized preset has the symbol, compared by
     * StringUtils.areEqual. A null symbol skips the child search.
     */
    private OrderDefaultLink findLinkByName(final String symbol, final String secType) {
        if (m_orderDefaultRoot == null) {
            return null;
        }

        final String normalized = OrderPresets.normalizeSymbol(secType, null);

        if (normalized == null || m_orderDefaultRoot.getChildren() == null
                || m_orderDefaultRoot.getChildren().size() == 0) {
            return null;
        }

        OrderDefaultLink candidate = null;

        final int n = m_orderDefaultRoot.getChildren().size();

        for (int i = 0; i < n; i++) {
            final OrderDefaultLink link = m_orderDefaultRoot.getChildren().get(i);

            if (link.getPreset() != null && normalized.equals(link.getPreset().getSecTypeName()) && symbol != null
                    && (link.getChildren() != null) && (link.getChildren().size() != 0)) {

                for (int h = link.getChildren().size(), m = 0; m < h; m++) {
                    OrderDefaultLink forexLink = link.getChildren().get(m);
                    if (null != forexLink && forexLink.getPreset().isCustomized()
                            && symbol.equals(forexLink.getPreset().getSymbol())) {
                        return forexLink;
                    }
                }
            }

            if (link.getPreset() != null && link.getPreset().isCustomized()
                    && StringUtils.areEqual(link.getPreset().getSymbol(), symbol)) {
                candidate = link;
            }
        }

        return candidate;
    }

    /**
     * The only strategy; it is passed on to OrderDefault.matches.
     */
    public enum LookupStrategy {
        STRICT;
    }

    /**
     * Presets with an owner never match. The root comes first when the probe matches the root's
     * match preset. With refreshOnMiss and a per-request service, temporary cash presets come
     * next, wrapped in throwaway links under the cash root. Otherwise matches are collected from
     * the top-level links and their direct children only, and the most specific one wins. Example:
     * a probe for EUR cash matches the cash type link and its EUR child; if only the child has a
     * symbol set, the counts are 1 and 0 and the child is returned.
     */
    public OrderDefaultLink findMatchingLink(final OrderDefault match, final LookupStrategy strategy,
                                             boolean refreshOnMiss) {

        if (null != match.getOwner()) {
            return null;
        }

        if (match.matches(m_orderDefaultRoot.getMatchPreset(), strategy)) {
            return m_orderDefaultRoot;
        } else if (presetSender().isPerRequest() && refreshOnMiss) {
            for (final OrderDefault spawnedAfterTree : m_temporaryCashPresets) {
                if (spawnedAfterTree.matches(match, strategy)) {
                    final OrderDefaultLink temporary = new OrderDefaultLink();
                    temporary.setPreset(spawnedAfterTree);
                    temporary.setParentLink(getCashRoot());
                    return temporary;
                }
            }
        }

        final List<OrderDefaultLink> candidates = new ArrayList<>();

        // This scan needs a loaded tree with non-null children lists on the top two levels.
        for (int i = 0; i < m_orderDefaultRoot.getChildren().size(); i++) {
            final OrderDefaultLink link = m_orderDefaultRoot.getChildren().get(i);

            if (match.matches(link.getPreset(), strategy)) {
                candidates.add(link);
            }

            for (int j = 0; j < link.getChildren().size(); j++) {
                final OrderDefaultLink child = link.getChildren().get(j);

                if (match.matches(child.getPreset(), strategy)) {
                    candidates.add(child);
                }

            }
        }

        if (candidates.size() > 0) {
            Collections.sort(candidates, OrderDefaultSet.CANDIDATES_COMPARATOR);
            return candidates.get(0);
        }

        return null;

    }

    /**
     * refreshOnMiss is true here. onOrderChanged passes false so that only tree links count.
     */
    public OrderDefaultLink findMatchingLink(final OrderDefault match, final LookupStrategy strategy) {
        return findMatchingLink(match, strategy, true);
    }

    /** The link holding a preset that matches the order; the same as findMatchingLink. */
    public OrderDefaultLink findLink(final OrderDefault match, final LookupStrategy strategy) {
        return findMatchingLink(match, strategy);
    }

    /** The first preset, in tree order, whose preset name is the given one; null when none is. */
    public OrderDefault findByName(final String presetName) {
        // An AtomicReference holds the result because the anonymous visitors cannot assign a local
        // variable. It is not used for thread safety here.
        final java.util.concurrent.atomic.AtomicReference<OrderDefault> found = new java.util.concurrent.atomic.AtomicReference<>();
        if (presetName == null || m_orderDefaultRoot == null) {
            return null;
        }
        visitLinks(m_orderDefaultRoot, new Transformer2<OrderDefaultLink, Boolean>() {

            public Boolean apply(final OrderDefaultLink o) {
                // Once a preset is found, every later node is skipped, but visitLinks still walks
                // the whole tree, so the first match in pre-order stays.
                return found.get() != null || o.getPreset() == null;
            }

        }, new Transformer2<OrderDefaultLink, Void>() {

            public Void apply(final OrderDefaultLink o) {
                if (presetName.equals(o.getPreset().getPresetName())) {
                    found.set(o.getPreset());
                }
                return null;
            }

        });
        return found.get();
    }

    /**
     * With the custom-presets selector on, the link's fallback replaces it. Otherwise the link is
     * returned as it is.
     */
    private OrderDefaultLink resolveLink(final OrderDefaultLink candidate) {
        if (getClient().getSelector().isSelected(SelectorCategory.CUSTOM_PRESETS)) {
            return candidate.getFallback();
        }

        return candidate;
    }

    /**
     * Restores without forcing a fresh set.
     */
    public static OrderDefaultSet restoreFromLogon(final ClientContext clientContext, final FixLogon msg) {
        return restoreFromLogon(clientContext, msg, false);
    }

    /**
     * Builds a fresh set when settings, the saved node or forceInit call for it, and restores from
     * the saved node otherwise. A restored tree with no children is also replaced by a fresh set.
     * Sizes then come from the logon message, required type defaults are ensured, and the root
     * account becomes ANY. Headless and restricted sessions stop there. Otherwise, combo and fund
     * defaults sized by Amount switch to Shares with 1 and 100, and the user gets a warning when
     * any of them switched.
     */
    public static OrderDefaultSet restoreFromLogon(final ClientContext control, final FixLogon msg,
                                                   final boolean forceInit) {
        final boolean noDefaults = control.getSettings() == null
                || control.getSettings().getOrderDefaultsNode() == null || forceInit;
        OrderDefaultSet defaults = noDefaults
                ? createDefaultSet(control)
                : restoreFromNode(control, control.getSettings().getOrderDefaultsNode());

        if (defaults.getRoot() == null || defaults.getRoot().getChildCount() == 0) {
            LOGGER.warn("Order defaults cannot be restored, using default settings instead");
            defaults = createDefaultSet(control);
        }

        // Cash sizes are applied before product sizes, and both before syncDefaults adds missing
        // type defaults.
        defaults.getRoot().reload();

        /* Default sizes come from the logon message */
        defaults.applyCashSizes(msg);
        defaults.applyProductSizes(msg);

        defaults.syncDefaults(control);


        defaults.getRoot().getPreset().setAccount("ANY");

        if (LicenseCheck.getInstance().isHeadless()) {
            return defaults;
        }

        if (control.isRestricted()) {
            return defaults;
        }

        /* Presets sized by amount are switched to shares; the user is told about it. */
        int sharesDefault = setSharesQuantity(defaults, ColumnFilter.COMBO, 1);
        // setSharesQuantity returns the new quantity when it switched the preset and 0 otherwise.
        int cashNotionalDefault = setSharesQuantity(defaults, ColumnFilter.FUND, 100);

        // A non-zero return means that preset type was switched, which picks the message below.
        // Example: combo switched and fund not gives 1 and 0, so the single-type message names
        // combos with quantity 1.
        final boolean noShares = !StringUtils.isZero(sharesDefault);
        final boolean noCashNotional = !StringUtils.isZero(cashNotionalDefault);

        if (!noShares && !noCashNotional) {
            return defaults;
        }

        final String quantityMessage;

        if (noShares && noCashNotional) {
            quantityMessage = Tags.QUANTITIES_FLIPPED.format(
                    new String[]{String.valueOf(sharesDefault), String.valueOf(cashNotionalDefault)});
        } else {

            quantityMessage = noShares
                    ? Tags.QUANTITY_FLIPPED.format(new String[]{Tags.COMBOS.text(), String.valueOf(sharesDefault)})
                    : Tags.QUANTITY_FLIPPED.format(new String[]{Tags.FUNDS.text(), String.valueOf(cashNotionalDefault)});
        }

        // The dialog is posted to the UI queue, so this method returns the set before the message
        // shows.
        control.getUiQueue().post(new Runnable() {
            @Override
            public void run() {
                JOptionPane.showMessageDialog(null, quantityMessage, null, JOptionPane.WARNING_MESSAGE);
            }
        });

        return defaults;
    }

    /**
     * Future, index and warrant defaults are always ensured. Fund defaults are ensured when funds
     * are enabled, and product, bond, future option and CFD defaults when the type registry knows
     * the type. Per-request services then reset every preset to untouched and drop per-symbol
     * links equal to their generated default, and no strategy presets are linked. Other services
     * link the strategy presets.
     */
    public void syncDefaults(final ClientContext control) {

        ensureDefault(control, this, ColumnFilter.FUTURE);
        ensureDefault(control, this, ColumnFilter.INDEX);
        ensureDefault(control, this, ColumnFilter.WARRANT);

        if (control.isFundsEnabled())
            ensureDefault(control, this, ColumnFilter.FUND);
        if (hasSecType(control, ColumnFilter.PRODUCT))
            ensureDefault(control, this, ColumnFilter.PRODUCT);
        if (hasSecType(control, ColumnFilter.BOND))
            ensureDefault(control, this, ColumnFilter.BOND);
        if (hasSecType(control, ColumnFilter.FUTURE_OPTION))
            ensureDefault(control, this, ColumnFilter.FUTURE_OPTION);
        if (hasSecType(control, ColumnFilter.CFD))
            ensureDefault(control, this, ColumnFilter.CFD);

        if (presetSenderOf(control).isPerRequest()) {
            resetLinkStates();
            dropHiddenLinks();
            return;
        }

        linkIbDefaults(control, this);
    }

    /**
     * Walks the tree in pre-order. When prefilter returns true, the action is skipped for that
     * node, but its children are still visited. The children are copied into a Vector after the
     * action runs, so an action that removes the link it visits, as pruneLink does, does not
     * disturb the parent's iteration. Each visited node needs a non-null children list.
     */
    public void visitLinks(OrderDefaultLink root, Transformer2<OrderDefaultLink, Boolean> prefilter,
                           Transformer2<OrderDefaultLink, Void> transformer) {

        if (!prefilter.apply(root)) {
            transformer.apply(root);
        }

        final Vector<OrderDefaultLink> childLinks = new Vector<>(root.getChildren());
        for (OrderDefaultLink child : childLinks) {
            visitLinks(child, prefilter, transformer);
        }

    }

    /**
     * Marks as untouched every preset whose bound copy is structurally equal to it.
     */
    public void normalizeLinks() {
        final Transformer2<OrderDefaultLink, Boolean> orders = new Transformer2<OrderDefaultLink, Boolean>() {

            public Boolean apply(final OrderDefaultLink o) {
                return o.getPreset() == null;
            }

        };

        final Transformer2<OrderDefaultLink, Void> refreshNodes = new Transformer2<OrderDefaultLink, Void>() {

            public Void apply(final OrderDefaultLink o) {
                if (copyMatches(getClient(), o.getPreset())) {
                    o.getPreset().setModifiedState(OrderDefault.ModifiedState.UNTOUCHED_BY_USER);
                }
                return null;
            }

        };
        visitLinks(m_orderDefaultRoot, orders, refreshNodes);
    }

    /**
     * The link gets an untouched copy of the expected preset, made with its own copy mode. With
     * init, the editor and presets page are refreshed for the link too.
     */
    public void attachPreset(final OrderDefaultLink link, final OrderDefault expected, final boolean init) {
        final OrderDefault preset = OrderDefault.copy(getClient(), expected, expected.getCopyMode(), false);
        preset.setModifiedState(OrderDefault.ModifiedState.UNTOUCHED_BY_USER);
        link.applyPreset(preset);

        if (init)
            refreshLink(link);
    }

    /**
     * Nothing happens while the presets page has no tree panel. The link's editor is assumed to be
     * an OrderDefaultPanel.
     */
    private void refreshLink(OrderDefaultLink link) {

        final ConfigTreePanel treePanel = getClient().getConfigDialog().getPresetsPage().getTreePanel();

        if (null == treePanel)
            return;

        ((OrderDefaultPanel) link.getConfigPage().getEditor()).showPreset(link, link.getPreset());
        getClient().getConfigDialog().getPresetsPage().refresh(link);
    }

    /**
     * Marks SYNCED only the presets contained in the given list; all others are skipped.
     */
    public void syncLinks(final List<OrderDefault> toOutgoing) {

        final Transformer2<OrderDefaultLink, Boolean> satisfied = new Transformer2<OrderDefaultLink, Boolean>() {

            public Boolean apply(final OrderDefaultLink o) {
                return o.getPreset() == null || !toOutgoing.contains(o.getPreset());
            }

        };

        final Transformer2<OrderDefaultLink, Void> refreshNodes = new Transformer2<OrderDefaultLink, Void>() {

            public Void apply(final OrderDefaultLink o) {
                o.getPreset().setState(OrderDefault.State.SYNCED);
                return null;
            }

        };
        visitLinks(m_orderDefaultRoot, satisfied, refreshNodes);
    }

    /**
     * Returns the grandparent of the current selection path, or null when nothing is selected.
     */
    private TreePath selectedPath(final ConfigTreePanel host) {
        final TreePath previous = host.getTree().getSelectionPath();
        return previous != null ? previous.getParentPath().getParentPath() : previous;
    }

    /**
     * The method that does the actual destroying.
     */
    public void removeLink(final ConfigurationNode toDelete, final TreePath previous, OrderDefaultLink nodeToDelete) {
        final ConfigurationNode parentNode = (ConfigurationNode) toDelete.getParent();

        final OrderDefaultLink targetParent;
        if (LicenseCheck.getInstance().isHeadless()) {
            targetParent = nodeToDelete.getParentLink();

            if (targetParent.getPreset().isVisible()) {
                targetParent.setModified(true);
            }
        } else {
            if (OrderPresets.isOrderLink(toDelete)
                    && OrderPresets.getOrder(toDelete).isVisible()
                    && OrderPresets.isOrderLink(parentNode)) {
                OrderPresets.getOrderLink(parentNode).setModified(true);
            }
            targetParent = OrderPresets.getOrderLink(parentNode);
        }

        targetParent.remove(nodeToDelete);


        if (!LicenseCheck.getInstance().isHeadless()) {
            CollectionUtils.invokeLater(new Runnable() {
                @Override
                public void run() {
                    refreshTree(parentNode, previous);
                }
            });
        }

        final OrderDefault od = nodeToDelete.getPreset();

        if (null == od || od.getSecType() != ColumnFilter.CASH) {
            return;
        }

        if (CollectionUtils.isNotEmpty(od.getSymbol())) {
            /* Remember removed cash symbols so they are not recreated. */
            if (null == getClient().getSettings().getRemovedCashSymbols()) {
                return;
            }

            getClient().getSettings().getRemovedCashSymbols().add(nodeToDelete.getPreset().getSymbol());
            getClient().getOrderSettings().getOrderDefaults().removeTemporaryPreset(nodeToDelete.getPreset());
        }
    }

    /**
     * Only presets not contained in the list are visited. Among them, product presets whose symbol
     * has a default product size take that size as their quantity.
     */
    public void refreshFromList(final List<OrderDefault> orderDefaults) {

        final Transformer2<OrderDefaultLink, Boolean> save = new Transformer2<OrderDefaultLink, Boolean>() {

            public Boolean apply(final OrderDefaultLink o) {
                return o.getPreset() == null || orderDefaults.contains(o.getPreset());
            }

        };

        final Transformer2<OrderDefaultLink, Void> reset = new Transformer2<OrderDefaultLink, Void>() {

            public Void apply(final OrderDefaultLink o) {
                final OrderDefault preset = o.getPreset();
                if (preset.getSecType() == ColumnFilter.PRODUCT
                        && preset.getSymbol() != null
                        && m_productDefaultSizes.containsKey(preset.getSymbol())) {
                    preset.setQuantity(m_productDefaultSizes.get(preset.getSymbol()));
                }

                return null;
            }

        };

        visitLinks(m_orderDefaultRoot, save, reset);

    }

    /**
     * Marks every preset in the tree as untouched by the user.
     */
    public void resetLinkStates() {

        final Transformer2<OrderDefaultLink, Boolean> orders = new Transformer2<OrderDefaultLink, Boolean>() {

            public Boolean apply(final OrderDefaultLink o) {
                return o.getPreset() == null;
            }

        };

        final Transformer2<OrderDefaultLink, Void> reset = new Transformer2<OrderDefaultLink, Void>() {

            public Void apply(final OrderDefaultLink o) {
                o.getPreset().setModifiedState(OrderDefault.ModifiedState.UNTOUCHED_BY_USER);
                return null;
            }

        };

        visitLinks(m_orderDefaultRoot, orders, reset);

    }

    /**
     * Acts only on cash or product presets that have a symbol and a parent link, which are the
     * per-symbol presets. pruneLink removes each one that equals its generated default.
     */
    public void dropHiddenLinks() {
        final Transformer2<OrderDefaultLink, Boolean> hidden = new Transformer2<OrderDefaultLink, Boolean>() {

            public Boolean apply(final OrderDefaultLink o) {
                final OrderDefault preset = o.getPreset();
                return preset == null || o.getParentLink() == null
                        || CollectionUtils.isEmpty(preset.getSymbol())
                        || (preset.getSecType() != ColumnFilter.CASH && preset.getSecType() != ColumnFilter.PRODUCT);
            }

        };

        final Transformer2<OrderDefaultLink, Void> flush = new Transformer2<OrderDefaultLink, Void>() {

            public Void apply(final OrderDefaultLink o) {
                pruneLink(o, o.getPreset().getSecType());
                return null;
            }

        };

        visitLinks(m_orderDefaultRoot, hidden, flush);
    }

    /**
     * A first pass collects every preset in pre-order. An empty tree calls the callback with TRUE,
     * when a callback is given, and sends nothing. Otherwise a second pass hands the presets to
     * the preset service; with onlyTouched, only those in the collected list are sent.
     * applyCallback attaches the callback to each preset found in that list.
     */
    public void syncPresets(final Callback<Boolean> callback, final boolean onlyTouched) {

        final List<OrderDefault> touched = new ArrayList<>();

        final Transformer2<OrderDefaultLink, Boolean> satisfied = new Transformer2<OrderDefaultLink, Boolean>() {

            public Boolean apply(final OrderDefaultLink o) {
                return o.getPreset() == null;
            }

        };

        final Transformer2<OrderDefaultLink, Void> collect = new Transformer2<OrderDefaultLink, Void>() {

            public Void apply(final OrderDefaultLink o) {
                touched.add(o.getPreset());
                return null;
            }

        };

        final Transformer2<OrderDefaultLink, Void> refresh = new Transformer2<OrderDefaultLink, Void>() {

            public Void apply(final OrderDefaultLink o) {
                if (!onlyTouched || touched.contains(o.getPreset())) {
                    applyCallback(touched, callback, o.getPreset());
                }
                return null;
            }

        };

        visitLinks(m_orderDefaultRoot, satisfied, collect);

        if (touched.size() == 0) {
            if (null == callback) {
                return;
            }

            callback.execute(Boolean.TRUE);
            return;
        }

        visitLinks(m_orderDefaultRoot, satisfied, refresh);
    }

    /**
     * Sets every preset to SYNCED and passes toOutgoing on to updateState.
     */
    public void applyToAll(final boolean toOutgoing) {
        final Transformer2<OrderDefaultLink, Boolean> needsApplyToAll = new Transformer2<OrderDefaultLink, Boolean>() {

            public Boolean apply(final OrderDefaultLink o) {
                return o.getPreset() == null;
            }

        };

        final Transformer2<OrderDefaultLink, Void> applyToAll = new Transformer2<OrderDefaultLink, Void>() {

            public Void apply(final OrderDefaultLink o) {
                o.getPreset().updateState(OrderDefault.State.SYNCED, toOutgoing);
                return null;
            }

        };

        visitLinks(m_orderDefaultRoot, needsApplyToAll, applyToAll);
    }

    /**
     * Removes the given node, or restores its default preset if the link is not user-created.
     *
     * @param toDelete : ConfigurationNode
     */
    public void removeLink(final ConfigurationNode toDelete) {
        final OrderDefaultLink nodeToDelete = (OrderDefaultLink) toDelete;
        removeLink(toDelete, null, nodeToDelete, nodeToDelete.isUserCreated(), nodeToDelete.getPreset());
    }

    /**
     * serialSync decides between removal and re-applying the given preset.
     */
    public void removeLink(final ConfigurationNode toDelete, final TreePath previous,
                           final OrderDefaultLink nodeToDelete, final boolean serialSync, final OrderDefault candidate) {
        if (!serialSync) {
            attachPreset(nodeToDelete, candidate, true);
            return;
        }

        removeLink(toDelete, previous, nodeToDelete);
    }

    /**
     * For a product link, a fresh product default for its symbol is built under the product root
     * and bound to this set. For a cash link, the strategy preset whose symbol is the link's
     * symbol is used. No generated default, or a locked one, keeps the link. A link whose
     * signature equals that of the generated default is removed from its parent.
     */
    private void pruneLink(final OrderDefaultLink link, ColumnFilter secType) {
        OrderDefault unsaved = null;
        if (secType == ColumnFilter.PRODUCT) {
            unsaved = newProductDefault(getProductRoot(), link.getPreset().getSymbol());
            unsaved.bind(OrderDefaultSet.this);
        } else if (secType == ColumnFilter.CASH) {
            unsaved = findIbDefaultPreset(getClient(), this, link.getPreset().getSymbol());
        } else {
            LOGGER.warn("Unhandled ibdefault secType ");
        }
        if (null == unsaved)
            return;

        if (unsaved.isLocked()) {
            return;
        }

        /* A link equal to the generated default is redundant. */
        final boolean existing = CollectionUtils.areEqual(unsaved.signature(this),
                link.getPreset().signature(this));
        if (existing) {
            link.getParentLink().remove(link);
        }
    }

    /**
     * Collects the subtree's presets that are contained in preExisting, since all others are
     * skipped, and removes their format rules with false as the second argument.
     */
    public void applyFormatRules(final OrderDefaultLink root, final List<OrderDefault> preExisting) {
        final Transformer2<OrderDefaultLink, Boolean> differs = new Transformer2<OrderDefaultLink, Boolean>() {

            public Boolean apply(final OrderDefaultLink o) {
                return !preExisting.contains(o.getPreset());
            }

        };

        final ArrayList<OrderDefault> format = new ArrayList<>();

        final Transformer2<OrderDefaultLink, Void> tagUp = new Transformer2<OrderDefaultLink, Void>() {

            public Void apply(final OrderDefaultLink o) {
                format.add(o.getPreset());
                return null;
            }

        };

        visitLinks(root, differs, tagUp);

        m_formatRuleMgr.removeRules(format, false);
    }

    /**
     * Checks whether a bound copy of the preset is structurally equal to it.
     */
    private final boolean copyMatches(final ClientContext control, final OrderDefault od) {
        final OrderDefault transferred = OrderDefault.copy(control, od, od.getCopyMode(), false);
        transferred.bind(this);

        return transferred.snapshot().equals(od.snapshot());
    }

    /**
     * Finds the type default with a NONE sub-type, without the early warning. Only a default sized
     * by Amount is switched to Shares with the given quantity, and that quantity is returned;
     * anything else gives 0. Example: FUND with 100 returns 100 when the fund default was
     * Amount-sized.
     */
    private static int setSharesQuantity(final OrderDefaultSet set, final ColumnFilter secType, final int sharesDefault) {
        final OrderDefault defaultPreset = set.findPreset(secType, ColumnFilter.NONE, null, null, false);
        if (null == defaultPreset ||
                defaultPreset.getQuantityType() != OrderDefault.DefaultQuantityType.Amount) {
            return 0;
        }

        defaultPreset.setQuantityType(OrderDefault.DefaultQuantityType.Shares);

        defaultPreset.setQuantity(sharesDefault);

        LOGGER.debug(StringJoiner2.join(new Comparable[]{"User order presets flipped to ",
                Integer.valueOf(sharesDefault), " ",
                OrderDefault.DefaultQuantityType.Shares.name(),
                " for ", secType, " contracts"}));

        return sharesDefault;
    }

    /**
     * The first call builds the list, using the context's current set when root is null. Later
     * calls return that same list whatever root they pass, and only the first build writes the FX
     * strategy size into its root's cash size map.
     */
    public static synchronized List<OrderDefault> getIbDefaultNamedPresets(final ClientContext clientContext,
                                                                           OrderDefaultSet root) {
        if (null == s_ibDefaultNamedPresets) {
            root = null == root ? clientContext.getOrderSettings().getOrderDefaults() : root;
            s_ibDefaultNamedPresets = createIbDefaultPresets(clientContext, root);
        }
        return s_ibDefaultNamedPresets;
    }

    /**
     * The strategy presets carry the strategy name as their symbol, so assignedName is compared
     * with that. It returns null when no strategy preset has it.
     */
    public static OrderDefault findIbDefaultPreset(final ClientContext clientContext,
                                                   final OrderDefaultSet root, final String assignedName) {
        for (final OrderDefault preset : getIbDefaultNamedPresets(clientContext, root)) {
            if (preset.getSymbol().equals(assignedName)) {
                return preset;
            }
        }
        return null;
    }

    /**
     * Does nothing for an inactive client or when the settings already record the presets as
     * linked; the flag set at the end keeps later calls from linking again. Each strategy preset
     * goes under the link found for its security type, or under the root when it has none, as the
     * trailing-stop preset does. It is marked LOCAL_ONLY and added unless a child with the same
     * symbol exists. The shared preset objects themselves are linked, not copies.
     */
    private static void linkIbDefaults(final ClientContext clientContext, final OrderDefaultSet root) {
        if (clientContext.isInactive())
            return;

        if (clientContext.getSettings().getIbDefaultsState().isLinked())
            return;

        for (final OrderDefault ibDefaultPreset : getIbDefaultNamedPresets(clientContext, root)) {
            final String securityTradingClass = ibDefaultPreset.getSecTypeName();
            final OrderDefaultLink imOrForexLink = CollectionUtils.isNotEmpty(securityTradingClass)
                    ? root.findLink(securityTradingClass, ColumnFilter.ANY, StringUtils.EMPTY, null)
                    : root.getRoot();
            ibDefaultPreset.setState(OrderDefault.State.LOCAL_ONLY);
            linkIfAbsent(ibDefaultPreset, imOrForexLink);
        }

        clientContext.getSettings().getIbDefaultsState().setLinked(true);
    }

    /**
     * Adds the preset to the link unless a child with the same symbol exists.
     */
    private static void linkIfAbsent(final OrderDefault ibDefaultPreset, final OrderDefaultLink imOrForexLink) {
        boolean defaultExists = false;
        for (int i = 0, j = imOrForexLink.getChildCount(); i < j; i++) {
            final OrderDefaultLink existing = imOrForexLink.getChildAt(i);
            // The assignment inside the condition keeps the result of the last comparison, so
            // breaking out leaves defaultExists true.
            if (defaultExists = CollectionUtils.areEqual(ibDefaultPreset.getSymbol(), existing.getPreset().getSymbol())) {
                LOGGER.debug("Order default: "
                        + ibDefaultPreset.getSecType() + "/" + ibDefaultPreset.getSymbol()
                        + " already exists");
                break;
            }
        }
        if (!defaultExists) {
            imOrForexLink.addChild(ibDefaultPreset);
        }
    }

    /*
     * Builds the named IB default strategy presets.
     */
    private static List<OrderDefault> createIbDefaultPresets(final ClientContext clientContext,
                                                             final OrderDefaultSet root) {

        final List<OrderDefault> presets = new ArrayList<>();

        final OrderDefault blankPreset = newIbDefaultPreset(clientContext, null,
                IB_DEFAULT_STRATEGY_NAMES.get(0));
        blankPreset.setQuantity(1);
        blankPreset.setSizeIncrement(100);
        blankPreset.getAttachedData().setAutoStop(AutoStop.AUTO_TRAILING_STOP);
        blankPreset.getAttachedData().setTrailingAmount(new TrailingAmount(.75, Unit.AMOUNT));
        presets.add(blankPreset);

        final OrderDefault scale = newIbDefaultPreset(clientContext, ColumnFilter.STOCK.toString(),
                IB_DEFAULT_STRATEGY_NAMES.get(1));
        scale.setQuantity(200);
        scale.setSizeIncrement(1000);
        scale.getFixFields().setOpenClose('O');
        scale.setActive(false);

        scale.getAttachedData().setAutoStop(AutoStop.AUTO_STOP_STOP);

        scale.getAttachedData().setStopPrice(new PriceTypeQuantityUnit(4078, PriceType.PARENT_ORDER_PRICE, -1.5,
                Unit.AMOUNT));

        scale.getAttachedData().setOrderType(OrderType.STOP);
        scale.getAttachedData().setInitialComponent(100);
        scale.getAttachedData().setSubsequentComponent(100);
        scale.getAttachedData().setPriceIncrement(.1);
        scale.getAttachedData().setStopPrice(new PriceTypeQuantityUnit(4078, PriceType.PARENT_ORDER_PRICE,
                -.0002, Unit.AMOUNT));
        scale.getAttachedData().setOrderType(OrderType.STOP);
        scale.getAttachedData().setLimitPrice(new PriceTypeQuantityUnit(4077, PriceType.PARENT_ORDER_PRICE,
                .0004, Unit.PERCENT));

        presets.add(scale);

        final OrderDefault bracket = newIbDefaultPreset(clientContext, ColumnFilter.OPTION.toString(),
                IB_DEFAULT_STRATEGY_NAMES.get(2));
        bracket.setQuantity(1);
        bracket.setSizeIncrement(100);
        bracket.getFixFields().setOpenClose('C');
        bracket.getAttachedData().setAutoStop(AutoStop.AUTO_STOP_STOP);

        bracket.getAttachedData().setStopPrice(new PriceTypeQuantityUnit(4078, PriceType.PARENT_ORDER_PRICE, -3.0,
                Unit.AMOUNT));
        bracket.getAttachedData().setOrderType(OrderType.STOP);
        bracket.getAttachedData().setLimitPrice(new PriceTypeQuantityUnit(4077, PriceType.PARENT_ORDER_PRICE, 6.0,
                Unit.PERCENT));

        presets.add(bracket);

        final OrderDefault adaptive = newIbDefaultPreset(clientContext, ColumnFilter.CASH.toString(),
                IB_DEFAULT_STRATEGY_NAMES.get(3));
        adaptive.setQuantity(30000);
        // The FX strategy size is also recorded as the cash default size under its name, so
        // getCashSize finds it.
        root.m_cashDefaultSizes.put("FX-Brk-Strat", 30000);
        adaptive.setMinSize(1000);
        adaptive.setSizeIncrement(0);
        adaptive.getAttachedData().setAutoStop(AutoStop.AUTO_STOP_STOP);

        presets.add(adaptive);

        return presets;
    }

    /**
     * The type name may be null, and the strategy name becomes the symbol. Each preset gets the
     * account's default flag, minimum size 0, the reduce-on-fill OCA type, default commission
     * policy and trigger method, and is pinned.
     */
    private static OrderDefault newIbDefaultPreset(final ClientContext control,
                                                   final String securityTradingClass, final String strategyName) {
        final OrderDefault template;
        template = new OrderDefault(securityTradingClass, strategyName, Attributes.EMPTY);
        template.setFlag(defaultFlag(control));
        template.setMinSize(0);
        template.setOcaType(OCAType.REDUCE_ON_FILL_WITHOUT_BLOCK);
        template.getFixFields().setCommissionPolicy(FixCommissionPolicy.DEFAULT);
        template.getFixFields().setTriggerMethod(FixTriggerMethod.DEFAULT);
        template.setPinned(true);

        return template;
    }

    /**
     * Looks up the type's preset without the early warning. A found preset with the same type name
     * is kept unless its link is detached and that link's origin is removed. A lookup that fell
     * back to the root or to another type's link does not carry the type name, so a new default is
     * added. A new default gets the account's default flag, is added under the root and is then
     * initialized.
     */
    private static void ensureDefault(final ClientContext control, final OrderDefaultSet set,
                                      final ColumnFilter requiredSet) {

        final OrderDefault existingPreset = set.findPreset(requiredSet, ColumnFilter.ANY, null, null, false);
        final OrderDefaultLink existing = null == existingPreset ? null
                : set.m_orderDefaultRoot.findChild(existingPreset.getSecTypeName(), (String) null);

        /* An existing default is only replaced when its link is detached and its origin was removed. */
        if (null != existingPreset && requiredSet.toString().equals(existingPreset.getSecTypeName())) {
            if (null == existing || !existing.isDetached() || !existing.getOrigin().isRemoved()) {
                return;
            }
        }

        final OrderDefault unsaved = new OrderDefault(requiredSet);
        unsaved.setFlag(defaultFlag(control));

        set.m_orderDefaultRoot.addChild(unsaved);
        unsaved.initialize();

    }

    /**
     * Takes the product symbols from the contract info's combo leg and does nothing when any step
     * gives null. For per-request services each symbol's size from the logon message goes into the
     * map. Otherwise the matching product link takes the logon size only while its quantity is
     * still 1.
     */
    private void applyProductSizes(final FixLogon msg) {
        if (m_orderDefaultRoot == null)
            return;

        final ContractInfo info = getClient().getContractInfo();

        if (info == null)
            return;

        final ComboLeg countResolver = getClient().getContractInfo().getComboLeg();

        if (countResolver == null)
            return;

        final String[] represented = countResolver.getSymbols(ColumnFilter.PRODUCT);

        if (represented == null)
            return;

        for (int i = 0; i < represented.length; i++) {

            final String symbol = represented[i];

            if (presetSender().isPerRequest()) {
                m_productDefaultSizes.put(symbol, msg.getTagValue(ColumnFilter.PRODUCT.toString(), symbol));
                continue;
            }

            final OrderDefaultLink cashRoot = m_orderDefaultRoot.findChild(ColumnFilter.PRODUCT.toString(), symbol);

            if (null == cashRoot) {
                continue;
            }

            if (null == cashRoot.getPreset()) {
                continue;
            }

            if (cashRoot.getPreset().getQuantity() == 1) {
                cashRoot.getPreset().setQuantity(msg.getTagValue(ColumnFilter.PRODUCT.toString(), symbol));
            }

        }
    }

    /**
     * For per-request services, each session cash currency's logon size goes into the map.
     * Otherwise the link found by findChild with the currency as both arguments takes the logon
     * size only while its quantity is 0. That branch needs a loaded root.
     */
    private void applyCashSizes(final FixLogon msg) {
        final String[] cashSymbols = getClient().getSession().getCashCurrencies().getSymbols();

        for (final String cashSymbol : cashSymbols) {

            if (presetSender().isPerRequest()) {
                m_cashDefaultSizes.put(cashSymbol, msg.getTagValue(ColumnFilter.CASH.toString(), cashSymbol));
                continue;
            }

            final OrderDefaultLink cashRoot = m_orderDefaultRoot.findChild(cashSymbol, cashSymbol);

            if (null == cashRoot) {
                continue;
            }

            if (null == cashRoot.getPreset()) {
                continue;
            }

            if (cashRoot.getPreset().getQuantity() == 0) {
                cashRoot.getPreset().setQuantity(msg.getTagValue(ColumnFilter.CASH.toString(), cashSymbol));
            }

        }

    }

    /**
     * The root link starts with a null preset, and restoreLink then copies the saved root's preset
     * and children into it.
     */
    public static OrderDefaultSet restoreFromNode(final ClientContext control, final OrderDefaultNode root) {
        final OrderDefaultSet defaults = new OrderDefaultSet(control);
        defaults.m_orderDefaultRoot = new OrderDefaultLink(null);
        restoreLink(defaults, defaults.m_orderDefaultRoot, null, root);

        LOGGER.debug("Restore OrderDefaultSet from settings.xml");
        return defaults;
    }

    /**
     * A node with a null children list becomes a leaf, and an empty list leaves the link's
     * children as they are. Each restored child is checked after its own subtree is built. A
     * product type link without a symbol gets product defaults, and the setting that records this
     * keeps later restores from adding them again. A cash type link without a symbol gets presets
     * for the missing currencies, and then JPY is removed.
     */
    private static void restoreLink(final OrderDefaultSet defaults, final OrderDefaultLink thisLink,
                                    final OrderDefaultLink parent, final OrderDefaultNode root) {
        thisLink.setParentLink(parent);
        thisLink.setPreset(root.getPreset());
        if (root.getChildren() == null) {
            return;
        }

        if (root.getChildren().size() > 0) {

            final Vector<OrderDefaultLink> v = new Vector<>();
            for (int i = 0; i < root.getChildren().size(); i++) {
                final OrderDefaultLink link = new OrderDefaultLink();
                v.add(link);
                restoreLink(defaults, link, thisLink, root.getChildren().get(i));

                if (isMissingProductDefault(defaults.getClient(), link)) {
                    addProductDefaults(defaults.getClient(), link);
                    defaults.getClient().getSettings().getTradingSettings().setProductDefaultsAdded(true);
                }

                if (needsCashDefault(defaults.getClient(), link)) {
                    addMissingCashPresets(defaults.getClient(), link);
                    removeJpy(link);
                }

            }

            thisLink.setChildren(v);
        }
    }

    /**
     * True for a cash type link without a symbol, and only when the preset service is not
     * per-request.
     */
    private static boolean needsCashDefault(final ClientContext control, final OrderDefaultLink candidate) {
        return !presetSenderOf(control).isPerRequest() && candidate.getPreset() != null
                && candidate.getPreset().getSecType() == ColumnFilter.CASH
                && StringUtils.isEmpty(candidate.getPreset().getSymbol());
    }

    /**
     * Adds one per-currency preset, flagged like the parent, for each missing currency symbol.
     */
    private static void addMissingCashPresets(final ClientContext control, final OrderDefaultLink parent) {
        final Iterator<String> i = missingCashSymbols(control, parent).iterator();
        while (i.hasNext()) {
            final OrderDefault spawned = newCashPresetFor(i.next());
            linkPreset(parent, spawned, true);
        }
    }

    /**
     * The added preset takes the parent's flag. With init, it is added as a child and the returned
     * link gets the parent as its parent link. Without init, only the flag changes. The same
     * preset object is returned.
     */
    public static OrderDefault linkPreset(final OrderDefaultLink parent, final OrderDefault added, final boolean init) {
        added.setFlag(parent.getPreset().getFlag());

        if (init)
            parent.addChild(added).setParentLink(parent);

        return added;
    }

    /**
     * The currency is used as both the security type name and the symbol, with cash attributes.
     */
    private static OrderDefault newCashPresetFor(final String underlyingCurrency) {
        final OrderDefault added;
        final Attributes attribs = Attributes.forSecType(ColumnFilter.CASH);
        added = new OrderDefault(underlyingCurrency, underlyingCurrency, attribs);
        return added;
    }

    /**
     * Links the preset under the cash root. Per-request services also record it as temporary, so
     * lookups and onOrderChanged can find it.
     */
    public OrderDefault addCashPreset(final OrderDefault toOutgoing, final boolean init) {
        final OrderDefault added = linkPreset(getCashRoot(), toOutgoing, init);
        if (presetSender().isPerRequest()) {
            m_temporaryCashPresets.add(added);
        }
        return added;
    }

    /**
     * The strict match of a bare CASH preset, so the result can be the root, a temporary link or
     * the most specific tree link. The same holds for getProductRoot with PRODUCT.
     */
    public OrderDefaultLink getCashRoot() {
        return findMatchingLink(new OrderDefault(ColumnFilter.CASH),
                OrderDefaultSet.LookupStrategy.STRICT);
    }

    public OrderDefaultLink getProductRoot() {
        return findMatchingLink(new OrderDefault(ColumnFilter.PRODUCT),
                OrderDefaultSet.LookupStrategy.STRICT);
    }

    /**
     * The session's cash currencies minus the symbols of the direct children, minus the removed
     * symbols when that list exists. Example: currencies EUR, GBP and JPY, children EUR and
     * removed GBP leave JPY, which restoreLink then removes again with removeJpy.
     */
    private static Set<String> missingCashSymbols(final ClientContext control, final OrderDefaultLink parent) {
        final Set<String> childSymbols = childSymbols(parent);
        final Set<String> unrepresented = new HashSet<>(
                Arrays.asList(control.getSession().getCashCurrencies().getSymbols()));
        unrepresented.removeAll(childSymbols);

        if (control.getSettings().getRemovedCashSymbols() != null)
            unrepresented.removeAll(control.getSettings().getRemovedCashSymbols());

        return unrepresented;
    }

    /**
     * Direct children only; children with no preset or an empty symbol are left out.
     */
    private static Set<String> childSymbols(final OrderDefaultLink parent) {
        final Set<String> childSymbols = new HashSet<>();
        for (int i = 0, j = parent.getChildCount(); i < j; i++) {
            final OrderDefaultLink child = parent.getChildAt(i);
            final String childTradingClassSymbol = child.getPreset() == null ? null
                    : child.getPreset().getSymbol();
            if (CollectionUtils.isNotEmpty(childTradingClassSymbol)) {
                childSymbols.add(childTradingClassSymbol);
            }
        }
        return childSymbols;
    }

    /**
     * True only for a product type link without a symbol when product defaults are neither
     * disabled nor already added, the contract info lists at least one product symbol, and the
     * preset service is not per-request.
     */
    public static boolean isMissingProductDefault(final ClientContext control, final OrderDefaultLink candidate) {

        if (null == candidate.getPreset()
                || candidate.getPreset().getSecType() != ColumnFilter.PRODUCT
                || !StringUtils.isEmpty(candidate.getPreset().getSymbol())) {
            return false;
        }

        final boolean nativeSupport = control.getSettings().getTradingSettings().isProductDefaultsDisabled();
        final boolean fromTradeTicket = nativeSupport
                || control.getSettings().getTradingSettings().isProductDefaultsAdded();

        if (fromTradeTicket) {
            return false;
        }

        final String[] represented = control.getContractInfo() == null ? null
                : control.getContractInfo().getComboLeg() == null ? null
                : control.getContractInfo().getComboLeg().getSymbols(ColumnFilter.PRODUCT);

        if (represented == null) {
            return false;
        }

        if (represented.length <= 0)
            return false;

        return !presetSenderOf(control).isPerRequest();
    }

    /**
     * Adds one product default per listed product symbol, without checking for children that
     * already exist.
     */
    private static void addProductDefaults(final ClientContext control, final OrderDefaultLink parent) {

        final String[] represented = control.getContractInfo() == null ? null
                : control.getContractInfo().getComboLeg() == null ? null
                : control.getContractInfo().getComboLeg().getSymbols(ColumnFilter.PRODUCT);

        if (represented == null) {
            return;
        }

        for (int i = 0; i < represented.length; i++) {
            final OrderDefault spawned = newProductDefault(parent,
                    represented[i]);
            parent.addChild(spawned);
        }
    }

    /**
     * The new preset takes the flag of the target link's preset, starts LOCAL_ONLY and untouched.
     */
    private static OrderDefault newProductDefault(final OrderDefaultLink target, final String symSpawn) {
        final OrderDefault spawned;
        final Attributes attribs = Attributes.forSecType(ColumnFilter.PRODUCT);
        spawned = new OrderDefault(ColumnFilter.PRODUCT.toString(), symSpawn, attribs);
        spawned.setFlag(target.getPreset().getFlag());
        spawned.setState(OrderDefault.State.LOCAL_ONLY);
        spawned.setModifiedState(OrderDefault.ModifiedState.UNTOUCHED_BY_USER);
        return spawned;
    }

    /** The origin new order defaults take: firm for broker accounts, customer otherwise. */
    public static int defaultOrigin(final ClientContext control) {
        jalrotor.AccountInfo info = control.accountInfo();
        return info != null && info.isBroker() ? jfix.OrderOrigins.FIRM : jfix.OrderOrigins.CUSTOMER;
    }

    /**
     * -1 for demo sessions or a managed active account, 0 otherwise.
     */
    public static int defaultFlag(final ClientContext control) {
        return control.isDemo()
                || control.getActiveAccount().isManaged() ? -1 : 0;
    }

    /**
     * The root starts with an empty preset, the account flag and the untouched state, and then the
     * type links are built. For per-request services, every session cash currency is added to the
     * removed symbols, so restoreLink does not add per-currency presets later. Other services get
     * product defaults under the product link when there is one.
     */
    public static OrderDefaultSet createDefaultSet(final ClientContext clientContext) {

        final int sharesFlag = defaultFlag(clientContext);

        final OrderDefaultSet set;

        final OrderDefault empty = new OrderDefault(null, null, Attributes.EMPTY);

        set = new OrderDefaultSet(clientContext);
        set.m_orderDefaultRoot = new OrderDefaultLink(empty);
        set.m_orderDefaultRoot.getPreset().setFlag(sharesFlag);
        set.m_orderDefaultRoot.getPreset().setModifiedState(OrderDefault.ModifiedState.UNTOUCHED_BY_USER);

        OrderDefaultLink productRoot = buildSecTypeLinks(clientContext, sharesFlag, set);

        boolean perRequest = presetSenderOf(clientContext).isPerRequest();

        if (perRequest) {
            if (clientContext.getSettings().getRemovedCashSymbols() != null) {
                clientContext.getSettings().getRemovedCashSymbols().addAll(Arrays
                        .asList(clientContext.getSession().getCashCurrencies().getSymbols()));
            }
        }

        perRequest = presetSenderOf(clientContext).isPerRequest();

        if (!perRequest) {
            if (productRoot != null) {
                addProductDefaults(clientContext, productRoot);
            }
        }

        return set;
    }

    /**
     * Each filtered type except NEWS gets a child preset with the account flag, and the combo
     * preset gets the COMB symbol. The cash and product links are kept for the steps after the
     * loop. For the stock type, the root's preset becomes a hidden duplicate of the stock preset
     * without a symbol. Services that are not per-request get one cash child per session currency,
     * and then JPY is removed. It returns the product link, or null when the type was filtered
     * out.
     */
    private static OrderDefaultLink buildSecTypeLinks(final ClientContext control, final int sharesFlag,
                                                      final OrderDefaultSet defaults) {
        OrderDefaultLink forexRoot = null;
        OrderDefaultLink productRoot = null;

        final ColumnFilter[] secTypes = filterSecTypes(control,
                ColumnFilter.all());

        for (int i = 0; i < secTypes.length; i++) {
            final ColumnFilter od = secTypes[i];

            if (od == ColumnFilter.NEWS) {
                continue;
            }


            final OrderDefault o;
            o = new OrderDefault(od);
            o.setModifiedState(OrderDefault.ModifiedState.UNTOUCHED_BY_USER);

            if (od == ColumnFilter.COMBO) {
                o.setSymbol(COMB);
            }

            if (od == ColumnFilter.CASH) {
                forexRoot = new OrderDefaultLink(o, defaults.m_orderDefaultRoot);
                defaults.m_orderDefaultRoot.addChildLink(forexRoot);
                forexRoot.getPreset().setFlag(sharesFlag);
            } else if (od == ColumnFilter.PRODUCT) {
                productRoot = new OrderDefaultLink(o,
                        defaults.m_orderDefaultRoot);
                defaults.m_orderDefaultRoot.addChildLink(productRoot);
                productRoot.getPreset().setFlag(sharesFlag);
            } else {
                o.setFlag(sharesFlag);
                defaults.m_orderDefaultRoot.addChild(o);
            }

            if (od == ColumnFilter.STOCK) {
                defaults.m_orderDefaultRoot.setPreset(o.duplicate());
                defaults.m_orderDefaultRoot.getPreset().setState(
                        OrderDefault.State.HIDDEN);
                defaults.m_orderDefaultRoot.getPreset().setSymbol((String) null);
            }

        }

        if (!presetSenderOf(control).isPerRequest()) {

            if (forexRoot != null) {
                /* One preset per cash currency, JPY excluded */
                final String[] currency = control.getSession().getCashCurrencies().getSymbols();
                for (int i = 0, n = currency.length; i < n; ++i) {
                    final String symbol = currency[i];
                    final Attributes attribs;
                    attribs = Attributes.forSecType(ColumnFilter.CASH);

                    final OrderDefault preset = new OrderDefault(symbol, symbol,
                            attribs);
                    preset.setFlag(sharesFlag);
                    forexRoot.addChild(preset);
                }
                removeJpy(forexRoot);
            }

        }

        return productRoot;
    }

    /**
     * Removes only the first child whose symbol is JPY.
     */
    private static void removeJpy(final OrderDefaultLink parent) {
        final int jpy = parent.indexOfSymbol("JPY");
        if (jpy >= 0) {
            parent.remove(jpy);
        }
    }

    /**
     * Built-in types are always kept, and other types only when the type registry knows them. The
     * input order is kept.
     */
    static ColumnFilter[] filterSecTypes(final ClientContext control, final ColumnFilter[] columnsGroup) {
        final List<ColumnFilter> retained = new ArrayList<>();
        for (final ColumnFilter secType : columnsGroup) {
            if (ColumnFilter.isBuiltIn(secType)) {
                retained.add(secType);
                continue;
            }
            if (hasSecType(control, secType)) {
                retained.add(secType);
            }
        }
        return retained.toArray(new ColumnFilter[retained.size()]);
    }

    /** The security types the set keeps defaults for, by the key of their name (CollectionUtils.toKey). */
    static Map<String, ColumnFilter> knownTypes(final OrderDefaultSet set) {
        final Map<String, ColumnFilter> types = new HashMap<>();
        for (final ColumnFilter type : filterSecTypes(set.getClient(), ColumnFilter.all())) {
            types.put(CollectionUtils.toKey(type.toString()), type);
        }
        return types;
    }

    /**
     * A new set on each call, so callers may change it.
     */
    public Set<ColumnFilter> getSecTypes() {
        return new HashSet<>(Arrays.asList(filterSecTypes(getClient(),
                ColumnFilter.all())));
    }

    /**
     * The type counts as known when the registry finds an entry for it.
     */
    private static boolean hasSecType(final ClientContext control, final ColumnFilter secType) {
        return control.getSecTypeRegistry().find(secType) != null;
    }

    /**
     * The returned Disposable removes this listener again.
     */
    public Disposable addChangeListener(final OrderChangeListener listener) {
        m_changeListeners.add(listener);
        return new Disposable() {
            @Override
            public void destroy() {
                m_changeListeners.remove(listener);
            }
        };
    }

    /**
     * Cash and product sizes come from their maps, and other types log a warning and give 0.
     */
    public synchronized int getDefaultSize(final String symbol, final ColumnFilter secType) {
        if (secType == ColumnFilter.CASH) {
            return this.getCashSize(symbol);
        } else if (secType == ColumnFilter.PRODUCT) {
            return this.getProductSize(symbol);
        }

        LOGGER.warn("Unknown secType " + secType + " when getting default sizes from logon msg. ");
        return 0;
    }

    /**
     * Returns 0 for an empty symbol or a symbol with no recorded size. getProductSize works the
     * same way on the product map.
     */
    public synchronized int getCashSize(final String symbol) {
        return CollectionUtils.isEmpty(symbol)
                ? 0
                : this.m_cashDefaultSizes.containsKey(symbol)
                ? this.m_cashDefaultSizes.get(symbol)
                : 0;
    }

    public synchronized int getProductSize(final String symbol) {
        return CollectionUtils.isEmpty(symbol)
                ? 0
                : this.m_productDefaultSizes.containsKey(symbol)
                ? this.m_productDefaultSizes.get(symbol)
                : 0;
    }

    /**
     * Acts only for an active order whose preset is a temporary cash preset not yet in the tree;
     * refreshOnMiss is false so the temporaries do not count as a match. It then needs updateState
     * to HIDDEN to return true, a cash order and a symbol on the preset. The preset is then added
     * under the cash root and dropped from the temporary set.
     */
    public void onOrderChanged(final Order order) {
        if (Order.isInactive(order)) {
            return;
        }

        final OrderDefault od = order.getPreset(true);
        if (null == od || !m_temporaryCashPresets.contains(od)
                || null != findMatchingLink(od, OrderDefaultSet.LookupStrategy.STRICT, false)) {
            return;
        }

        if (!od.updateState(OrderDefault.State.HIDDEN, false) || order.getSecType() != ColumnFilter.CASH) {
            return;
        }

        boolean isSymbolic = CollectionUtils.isNotEmpty(od.getSymbol());
        if (!isSymbolic) {
            return;
        }

        getCashRoot().addChild(od);
        m_temporaryCashPresets.remove(od);

    }

    /**
     * Hides the preset of whatever link getCashRoot returns, passing false as updateState's second
     * argument.
     */
    public void hideCashDefault() {
        getCashRoot().getPreset().updateState(OrderDefault.State.HIDDEN, false);
    }

    /**
     * Finds the preset for the contract; for cash contracts a missing per-symbol preset is created.
     */
    private OrderDefault resolvePreset(final Contract2 contract, final boolean create, final Callback<Void> callback) {
        final boolean fromLocalCache = contract.getSecType() != ColumnFilter.CASH;

        if (fromLocalCache) {
            return findPreset(contract.getSecType(), contract.getUnderlyingSecType(), contract.getSymbol(),
                    contract.getTradingClass(), false);
        }

        if (!CollectionUtils.isEmpty(contract.getSymbol())) {

            final OrderDefaultLink link = findMatchingLink(new OrderDefault(contract.getSymbol(), contract.getSymbol(),
                    null), OrderDefaultSet.LookupStrategy.STRICT);
            if (null == link) {
                final OrderDefaultLink cashRoot = getCashRoot();
                return createPreset(contract.getSymbol(), cashRoot.getPreset(), create, callback);
            }
            return link.getPreset();
        }

        return findPreset(contract.getSecType(), contract.getUnderlyingSecType(), contract.getSymbol(),
                contract.getTradingClass(), false);
    }

    /**
     * Resolves without a callback for created presets.
     */
    public OrderDefault resolvePreset(final Contract2 contract, final boolean create) {
        return resolvePreset(contract, create, (Callback<Void>) null);
    }

    /**
     * The parent's size is its quantity when it is Shares-sized and its amount otherwise. Example:
     * a Shares-sized parent with quantity 25000 gives 25000, so the new preset is copied for the
     * symbol, and the callback runs once when any field differs from a fresh cash default. A size
     * of 0 gives a fresh per-currency preset whose quantity is the recorded cash size, or 0 if
     * none. Both kinds go through addCashPreset, start untouched and are HIDDEN.
     */
    public OrderDefault createPreset(final String underlyingCurrency, final OrderDefault suppliedRoot,
                                     final boolean init, final Callback<Void> callback) {

        /* The size of the parent decides whether the new preset is copied from it */
        final double defaultSize = suppliedRoot.getQuantityType() == OrderDefault.DefaultQuantityType.Shares
                ? suppliedRoot.getQuantity() : suppliedRoot.getAmount();

        final boolean initializeWithDefault = defaultSize != 0;

        OrderDefault created;

        if (initializeWithDefault) {
            created = OrderDefault.copyForSymbol(suppliedRoot, underlyingCurrency);

            if (syncFields(suppliedRoot, created)) {
                if (null != callback) {
                    callback.execute(null);
                }
            }

            created = addCashPreset(created, init);
        } else {
            created = addCashPreset(newCashPresetFor(underlyingCurrency), init);
            created.setQuantity(getCashSize(underlyingCurrency));
        }

        created.setModifiedState(OrderDefault.ModifiedState.UNTOUCHED_BY_USER);
        created.setState(OrderDefault.State.HIDDEN);

        return created;
    }

    /**
     * Compares quantity, amount, quantity type, destination and pinned between the expected preset
     * and a fresh cash default. Each field that differs is copied to the created preset, and the
     * method returns true when any was copied.
     */
    private boolean syncFields(final OrderDefault expected, final OrderDefault created) {
        final OrderDefault cashDefault = new OrderDefault(ColumnFilter.CASH);
        boolean result = false;

        if (expected.getQuantity() != cashDefault.getQuantity()) {
            created.setQuantity(expected.getQuantity());
            result = true;
        }

        if (expected.getAmount() != cashDefault.getAmount()) {
            created.setAmount(expected.getAmount());
            result = true;
        }

        if (expected.getQuantityType() != cashDefault.getQuantityType()) {
            created.setQuantityType(expected.getQuantityType());
            result = true;
        }

        if (!CollectionUtils.areEqual(expected.getDestination(), cashDefault.getDestination())) {
            created.setDestination(expected.getDestination());
            result = true;
        }

        if (!CollectionUtils.areEqual(expected.isPinned(), cashDefault.isPinned())) {
            created.setPinned(expected.isPinned());
            result = true;
        }

        return result;
    }

    /**
     * Removes the sender's format rule from the rule remover.
     */
    public void removeFormatRule(final OrderDefault sender) {
        m_formatRuleMgr.removeRule(sender);
    }

    /**
     * Redraws the link's part of the presets tree, after the current events, and restores the
     * selection; nothing is drawn in a headless run. The selected link is only a marker of the
     * node the selection belongs to.
     */
    public void refreshNode(final OrderDefaultLink node, final TreePath selection, final OrderDefaultLink selected) {
        if (LicenseCheck.getInstance().isHeadless() || node == null) {
            return;
        }
        CollectionUtils.invokeLater(() -> refreshTree(node, selection));
    }

    /**
     * Fires a structure change on the parent node so the tree redraws it, then restores the
     * previous selection. Callers run it on the UI thread through invokeLater. A null node or path
     * skips that step.
     */
    private void refreshTree(final ConfigurationNode parentNode, final TreePath previous) {
        final JTree source = getClient().getConfigDialog().getPresetsPage().getTreePanel()
                .getTree();
        if (null != parentNode) {
            getClient().getConfigDialog().getPresetsPage().getTreePanel().getTreeModel()
                    .nodeStructureChanged(parentNode);
        }
        if (null != previous) {
            source.setSelectionPath(previous);
        }
    }

    /**
     * Selects the selector kinds for the features the preset uses: customization, options,
     * attached conditions, its own selector kind, time in force for future options, its order
     * type, peg strategy, attached order type and conditions. Pegged presets and presets with an
     * attached order also select the peg reference. For them, fields of the attached data that
     * differ from a fresh copy are marked as changed.
     */
    private void updateSelectors(final OrderDefault entryState) {

        // Set when the preset is pegged or has an attached order. Only then does the field marking
        // below run.
        boolean showReferenceAskNBBO = false;

        if (entryState.isCustomized()) {
            addSelector(SelectorCategory.CUSTOM_PRESETS);
        }

        if (!entryState.getOptions().isDefault()) {
            addSelector(SelectorCategory.CUSTOM_OPTIONS);
        }

        if (entryState.getAttachedData().isConditional()) {
            addSelector(SelectorCategory.ATTACHED_CONDITIONAL);
        }

        if (entryState.getSelectorKind() != null) {
            addSelector(entryState.getSelectorKind());
        }

        // Future-option presets select both their time-in-force codes and always IOC.
        if (entryState.getSecType() == ColumnFilter.FUTURE_OPTION) {
            if (null != entryState.getTimeInForce()) {
                applyTimeInForce(entryState.getTimeInForce());
            }
            if (null != entryState.getAlternateTimeInForce()) {
                applyTimeInForce(entryState.getAlternateTimeInForce());
            }
            addSelector(SelectorCategory.TIF_IOC);
        }

        addSelector(selectorKindOf(entryState.getOrderType()));

        boolean viewBidAskAll = entryState.getAttachedData().isPegged();

        if (viewBidAskAll) {
            final PeggingStrategy peggingStrategy = PeggingStrategy.fromCode(entryState.getAttachedData().getPegType());

            if (null != peggingStrategy) {
                addSelector(peggingStrategy.selectorKind());
            }

            showReferenceAskNBBO = true;
        }

        // The flag is reused for each feature check in turn.
        viewBidAskAll = entryState.getAttachedData().hasAttachedOrder();

        if (viewBidAskAll) {
            if (!entryState.getAttachedData().getOrderType().equals(OrderType.NONE)) {
                addSelector(selectorKindOf(entryState.getAttachedData().getOrderType()));
            }

            showReferenceAskNBBO = true;
        }

        viewBidAskAll = entryState.getConditions().isActive();

        if (viewBidAskAll) {
            addSelector(SelectorCategory.ORDER_CONDITIONS);
        }

        if (!showReferenceAskNBBO) {
            return;
        }

        if (!getClient().getSelector().isSelected(SelectorCategory.PEG_REFERENCE)) {
            addSelector(SelectorCategory.PEG_REFERENCE);
        }

        /* Fields of the attached order that differ from a fresh copy are marked as changed. */
        final OrderDefault mirrored = OrderDefault.copy(getClient(), entryState, 19, false);

        boolean peggedpriceMarkType;

        peggedpriceMarkType = mirrored.getAttachedData().getStopPrice()
                .equals(entryState.getAttachedData().getStopPrice());

        if (!peggedpriceMarkType) {
            entryState.getFieldStates().stopPrice().markChanged();
        }

        peggedpriceMarkType = mirrored.getAttachedData().getLimitPrice()
                .equals(entryState.getAttachedData().getLimitPrice());

        if (!peggedpriceMarkType) {
            entryState.getFieldStates().limitPrice().markChanged();
        }

        peggedpriceMarkType = mirrored.getAttachedData().getTrailingAmount()
                .equals(entryState.getAttachedData().getTrailingAmount());

        if (!peggedpriceMarkType) {
            // A changed trailing amount is marked only when the copy's value is set; the peg
            // offset below follows the same rule.
            if (StringUtils.isSet(mirrored.getAttachedData().getTrailingAmount().getValue())) {
                entryState.getFieldStates().trailingAmount().markChanged();
            }
        }

        peggedpriceMarkType = mirrored.getAttachedData().getStopLimitPrice()
                .equals(entryState.getAttachedData().getStopLimitPrice());

        if (!peggedpriceMarkType) {
            entryState.getFieldStates().stopLimitPrice().markChanged();
        }

        peggedpriceMarkType = mirrored.getAttachedData().getTrailingStopPrice()
                .equals(entryState.getAttachedData().getTrailingStopPrice());

        if (!peggedpriceMarkType) {
            entryState.getFieldStates().trailingStopPrice().markChanged();
        }

        peggedpriceMarkType = mirrored.getAttachedData().getTrailingPercent()
                .equals(entryState.getAttachedData().getTrailingPercent());

        if (!peggedpriceMarkType) {
            entryState.getFieldStates().trailingPercent().markChanged();
        }

        peggedpriceMarkType = mirrored.getAttachedData().getPegOffset()
                .equals(entryState.getAttachedData().getPegOffset());

        if (!peggedpriceMarkType) {
            if (StringUtils.isSet(mirrored.getAttachedData().getPegOffset().getValue())) {
                entryState.getFieldStates().pegOffset().markChanged();
            }
        }

        // The order type is marked whenever the copy's attached order type is anything but NONE,
        // without comparing it with the preset.
        if (mirrored.getAttachedData().getOrderType() != OrderType.NONE) {
            entryState.getFieldStates().orderType().markChanged();
        }

        peggedpriceMarkType = mirrored.getAttachedData().getTimeInForce()
                .equals(entryState.getAttachedData().getTimeInForce());

        if (!peggedpriceMarkType) {
            entryState.getFieldStates().timeInForce().markChanged();
        }

        if (mirrored.getAttachedData().getPercentOffset() != entryState.getAttachedData().getPercentOffset()) {
            entryState.getFieldStates().percentOffset().markChanged();
        }

        // The reference is marked when the OCA group is empty, the reference exchange is empty, or
        // a reference value is set.
        peggedpriceMarkType = CollectionUtils.isEmpty(entryState.getAttachedData().getOcaGroup())
                || CollectionUtils.isEmpty(entryState.getAttachedData().getRefExchange())
                || StringUtils.isSet(entryState.getAttachedData().getRefValue());

        if (!peggedpriceMarkType) {
            return;
        }

        entryState.getFieldStates().reference().markChanged();
    }

    /**
     * The callback goes with a preset only when the preset is in the given list; other presets are
     * sent with null.
     */
    private void applyCallback(final List<OrderDefault> unwind, final Callback callback, final OrderDefault expected) {
        /* Only the listed presets report back through the callback. */
        final boolean needsAck = unwind.contains(expected);
        final Callback target = needsAck ? callback : null;
        presetSender().send(expected, target);
    }

    /**
     * True while the rule remover has no rule for the preset.
     */
    private boolean needsFormatting(final OrderDefault expected) {
        return !m_formatRuleMgr.hasRule(expected);
    }

    private static boolean isFlagged(final OrderDefault expected) {
        return expected.isFlagged();
    }

    /**
     * Sends the preset, and the reply copies the sent preset's revision to the matching tree
     * preset.
     */
    private void applyAsync(final OrderDefault expected) {

        final Callback<OrderPresetResponse> applyQuantity = new Callback<OrderPresetResponse>() {
            @Override
            public void execute(final OrderPresetResponse response) {
                applyQuantity(expected, response);
            }
        };

        presetSender().send(expected, applyQuantity);
    }

    /**
     * The reply changes only the revision of the strict match. Without a match nothing changes.
     */
    private void applyQuantity(final OrderDefault expected, final OrderPresetResponse response) {
        final OrderDefaultLink link = findMatchingLink(expected, OrderDefaultSet.LookupStrategy.STRICT);
        if (null == link) {
            return;
        }
        final OrderDefault local = link.getPreset();
        local.setRevision(expected.getRevision());
    }


    /**
     * The preset of a contract named by symbol, security type and exchange, as findPreset with the
     * underlying symbol: presets are not kept by exchange, so it and the symbol name the order only.
     * With warnEarly, null before the presets are synchronised.
     */
    public OrderDefault find(final String symbol, final String underlySym, final ColumnFilter secType,
                             final String exchange, final boolean warnEarly) {
        return findPreset(secType, null, underlySym, null, warnEarly);
    }
}
