/*
 * Keeps a tree of button sets: a root, security-type and custom-named nodes directly under it, and
 * symbol nodes one level further down, each holding its own list of configurable buttons and
 * serving as both a Swing tree node and a settings page. After loading, initRoot gives every node
 * its type from its saved fields and drops children that fit nowhere. Then attach, attachToParent
 * or setSubNodes pass the hotkey manager and data source down the tree and register each node. At
 * trading time findNodeFor picks a node for a selection group and contract label: a custom name
 * first, then the deepest node whose security type and symbol match the contract, else the root.
 * Changes go out through notifyChanged, which a node with no notifier of its own forwards to its
 * parent.
 */
package trader.configuration.data.button;

import feature.configure.ConfigurationNode;
import feature.configure.ViewModel;
import feature.configure.panels.SettingsPanel;
import feature.configure.panels.generic.AbstractConfigPanel;
import feature.configure.plugins.custom.RendererRegistry;
import feature.configure.plugins.generic.ConfigTreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Observer;

import javax.swing.JTree;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import jclient.ApplicationMode;
import jclient.ChangeNotifier;
import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyCache;
import pelbetec.HotkeyMgr;
import pelbetec.selection.SelectionGroup;

import jutils.StringUtils;

import mivalia.DontObfuscate;

import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.tag.Tags;
import trader.configuration.data.PercentLookupImpl;
import trader.configuration.data.button.DynamicButtonsHelpers.NodeType;
import twslaunch.trader.common.Disposable;

@SuppressWarnings("rawtypes")
public class ButtonsMgr implements Cloneable, DontObfuscate, Disposable, MutableTreeNode, ConfigurationNode, Comparable<ButtonsMgr> {

    /**
     * The buttons of this node alone; children keep their own lists, and findButtonsFor chooses
     * which node's list is used.
     */
    private ArButton m_buttons = new ArButton();

    /**
     * Flag that setTransmitRecursive copies onto the action of each button and down to every
     * child.
     */
    private boolean m_transmit;
    /** Whether the trading buttons of the node are armed; saved with the node. */
    private boolean m_buttonsEnabled;
    /**
     * Symbol, custom name and security type are all stored, but only the ones fitting m_nodeType
     * are used; updateParent clears the others when it picks the type.
     */
    private String m_symbol;

    private String m_customName;

    private String m_secType;

    /**
     * Set by initRoot and updateParent from the saved fields; INVALID marks a child that its
     * parent then drops.
     */
    private NodeType m_nodeType;

    /**
     * Created on demand by getChildren, so code that goes through getChildren never sees null.
     */
    private ListOfButtonsMgr m_subNodes;

    /**
     * Built by the first getView call; refreshView does nothing until then.
     */
    private transient HotkeyCache hotkeyCache;

    /**
     * Given to the root by attach and copied from the parent by attachToParent, like dataSource.
     */
    private transient HotkeyMgr hotkeyMgr;

    private transient PercentLookupImpl dataSource;
    /**
     * Observers of button changes; when null, notifyChanged forwards to the parent instead.
     */
    private transient ChangeNotifier observable = new ChangeNotifier();

    /**
     * Registration returned by the settings registry in attach or attachToParent, released by
     * destroy.
     */
    private transient Disposable handle;

    /**
     * Null for the root, whose tree parent is rootConfig instead.
     */
    private transient ButtonsMgr parent;

    private transient boolean filtered;

    /**
     * Set only on the root by initRoot; other nodes reach it through getRootConfig walking up the
     * parents.
     */
    private transient RendererRegistry rootConfig;

    private transient ButtonConfigPanel panel;

    /**
     * Made on the first getViewModel call and kept for later calls.
     */
    private transient SettingsPanel details;

    /** Shared marks of the button configuration views; null on the normal path, which keeps the callers' normal branch. */
    private static volatile StringUtils[] guards;

    public static StringUtils[] getGuards() {
        return guards;
    }

    public static StringUtils[] guardFlags() {
        return guards;
    }

    @Override
    public ViewModel getViewModel() {
        if (details == null) {
            details = new SettingsPanel();
        }
        return details;
    }

    @Override
    public boolean isChild() {
        return !isRoot();
    }

    @Override
    public boolean isSymbolOrCustom() {
        return m_nodeType == NodeType.SYMBOL || m_nodeType == NodeType.CUSTOM;
    }

    public boolean isRoot() {
        return m_nodeType == NodeType.ROOT;
    }

    public ArButton getButtons() {
        return m_buttons;
    }

    /** The buttons chosen for the node's bar, changed in place; call update after changing them. */
    public ArButton getSelectedButtons() {
        return getButtons();
    }

    /** After the buttons were changed in place: the hotkey view is rebuilt and the observers are told. */
    public void update() {
        refreshView();
        notifyChanged();
    }

    public boolean hasButtons() {
        return m_buttons.size() != 0;
    }

    public HotkeyMgr getHotkeyMgr() {
        return hotkeyMgr;
    }

    public boolean isTransmit() {
        return m_transmit;
    }

    public String getSecType() {
        return m_secType;
    }

    public String getSymbol() {
        return m_symbol;
    }

    public String getCustomName() {
        return m_customName;
    }

    public ListOfButtonsMgr getSubNodes() {
        return m_subNodes;
    }

    public ButtonConfigPanel getPanel() {
        return panel;
    }

    public NodeType getNodeType() {
        return m_nodeType;
    }

    /** Code action editors of this node are made for: its node type. */
    public int getEditorContext() {
        // A missing node type gives 0, the same value as the first NodeType constant.
        return m_nodeType == null ? 0 : m_nodeType.ordinal();
    }

    @Override
    public void setTransmit(boolean transmit) {
        m_transmit = transmit;
    }

    public List<Class<? extends HotkeyAction>> getActionClasses() {
        return null;
    }

    public boolean isReadOnly() {
        return false;
    }

    public PercentLookupImpl getDataSourceValue() {
        return dataSource;
    }

    public ArButton getDefaultButtons() {
        return null;
    }

    public void setHotkeyMgr(HotkeyMgr mgr) {
        hotkeyMgr = mgr;
    }

    public void setButtons(ArButton buttons) {
        m_buttons = buttons;
    }

    @Override
    public void setSecType(String secType) {
        m_secType = secType;
    }

    @Override
    public void setSymbol(String symbol) {
        m_symbol = symbol;
    }

    @Override
    public void setCustomName(String customName) {
        m_customName = customName;
    }

    public void setNodeType(NodeType val) {
        m_nodeType = val;
    }

    public static ClientContext getContext() {
        return ClientContext.getInstance();
    }

    /**
     * Only this node's handle is released; children are not destroyed here.
     */
    @Override
    public void destroy() {
        StringUtils.dispose(handle);
    }

    public int getHotkeyFlags() {
        // Needs hotkeyMgr to be attached, unlike getFlags, which returns 0 without one.
        return hotkeyMgr.getFlags() | getContext().getGlobalHotkeyFlags();
    }

    /** The node's own hotkey flags. */
    public int getFlags() {
        return hotkeyMgr == null ? 0 : hotkeyMgr.getFlags();
    }

    /** Attaches the buttons to the hotkey manager, taking the configuration as their data source. */
    public void init(HotkeyMgr hotkeys, trader.configuration.data.TradeData config) {
        attach(hotkeys, config);
    }

    public boolean isHotkeyReady() {
        // Needs hotkeyMgr to be attached.
        return (hotkeyMgr.isEnabled());
    }

    /**
     * Root-side setup: refreshes the buttons, takes the hotkey manager and data source, registers
     * the node, drops buttons with no action or an invalid one, then repeats this down the tree
     * through attachToParent, which copies both values from the parent.
     */
    public void attach(HotkeyMgr hotkeys, PercentLookupImpl source) {
        if (m_buttons == null) {
            m_buttons = new ArButton();
        }
        m_buttons.refresh();
        this.hotkeyMgr = hotkeys;
        this.dataSource = source;
        handle = getContext().getSettings().getRegistry().register(this);
        removeInvalidButtons();

        for (ButtonsMgr  c : getChildren()) {
            c.attachToParent(this);
        }
    }

    // Drops buttons the current application mode does not accept, and obsolete actions
    public void removeUnacceptedButtons() {
        // Walks backwards so removing index i leaves the indices still to visit unchanged; with
        // three buttons it visits 2, 1, 0.
        for (int i = m_buttons.size() - 1; i >= 0; i--) {
            HotkeyAction action = m_buttons.getButton(i).getAction();
            // A null action reaches acceptsUI before any null check; only the obsolete test below
            // guards against null.
            if (!getContext().getApplicationMode().acceptsUI(action)) {
                m_buttons.remove(i);
            } else if (action != null && action.isObsolete()) {
                m_buttons.remove(i);
            }
        }
    }

    /**
     * Removes buttons whose action is null or not valid, logging the label of each null one; works
     * on this node only, and callers recurse themselves.
     */
    private void removeInvalidButtons() {
        for (int i = m_buttons.size() - 1; i >= 0; i--) {
            if (m_buttons.getButton(i).getAction() == null || !m_buttons.getButton(i).getAction().isValid()) {
                if (m_buttons.getButton(i).getAction() == null) {
                    StringUtils.logError("button: " + m_buttons.getButton(i).getPresentation().getLabel() + " has a null action");
                }
                m_buttons.remove(i);
            }
        }
    }

    /**
     * The cache is built once with the flags and readiness of that moment and needs hotkeyMgr
     * attached.
     */
    public HotkeyCache getView() {
        if (hotkeyCache == null) {
            hotkeyCache = new HotkeyCache(getHotkeyFlags(), isHotkeyReady());
            hotkeyCache.refresh();
        }
        return hotkeyCache;
    }

    public void refreshView() {
        if (hotkeyCache == null) {
            return;
        }
        hotkeyCache.refresh();
    }

    /**
     * An equal list leaves the node and its observers untouched; otherwise the new list is taken
     * as given and observers are told, without the hotkey view refresh that update does.
     */
    public void replaceButtons(ArButton buttons) {
        if (isSameButtons(buttons)) {
            return;
        }

        m_buttons = buttons;
        notifyChanged();
    }

    /**
     * Observers are told only when the button was actually in the list.
     */
    public void removeButton(ConfigurableButton button) {
        if (m_buttons.remove(button)) {
            notifyChanged();
        }
    }

    /**
     * A root with no notifier and no parent drops the notification; other nodes pass it up until a
     * notifier is found.
     */
    public void notifyChanged() {
        if (observable == null) {
            if (parent == null) {
                return;
            }
            parent.notifyChanged();
            return;
        }
        observable.notifyObservers();
    }

    /** Adds an observer told when the buttons change, as addObserver does. */
    public void addListener(Observer observer) {
        addObserver(observer);
    }

    public void removeListener(Observer observer) {
        removeObserver(observer);
    }

    public void addObserver(Observer observer) {
        if (observable == null) {
            return;
        }
        observable.addObserver(observer);
    }

    public void removeObserver(Observer observer) {
        if (observable == null) {
            return;
        }
        observable.deleteObserver(observer);
    }

    /**
     * Equality is whatever ArButton.equals decides; two null lists count as equal.
     */
    private boolean isSameButtons(ArButton buttons) {
        if (m_buttons != null) {
            return m_buttons.equals(buttons);
        }
        return buttons == null;
    }

    /**
     * Like removeInvalidButtons but tests isSupported instead of isValid, and recurses into every
     * child.
     */
    public void pruneInvalid() {
        for (int i = m_buttons.size() - 1; i >= 0; i--) {
            HotkeyAction action = m_buttons.getButton(i).getAction();
            if (action == null || !m_buttons.getButton(i).getAction().isSupported()) {
                if (m_buttons.getButton(i).getAction() == null) {
                    StringUtils.logError("button: " + m_buttons.getButton(i).getPresentation().getLabel() + " has a null action");
                }
                m_buttons.remove(i);
            }
        }
        for (ButtonsMgr node : getChildren()) {
            node.pruneInvalid();
        }
    }

    /**
     * Each button's action must be non-null here. Children are called with notify false, so at
     * most one notification, from the node first called, reaches the observers.
     */
    public void setTransmitRecursive(boolean transmit, boolean notify) {
        m_transmit = transmit;
        for (int i = m_buttons.size() - 1; i >= 0; i--) {
            m_buttons.getButton(i).getAction().setTransmit(m_transmit);
        }
        for (ButtonsMgr node : getChildren()) {
            node.setTransmitRecursive(transmit, false);
        }
        if (notify) {
            notifyChanged();
        }
    }

    public boolean isButtonsEnabled() {
        return m_buttonsEnabled;
    }

    /** Arms or disarms the trading buttons; with notify the observers are told. */
    public void setButtonsEnabled(boolean enabled, boolean notify) {
        m_buttonsEnabled = enabled;
        if (notify) {
            notifyChanged();
        }
    }

    /** The header options of the set's settings page: its transmit flag and whether its buttons are armed. */
    public ButtonHeaderOptions getHeaderOptions() {
        return new ButtonHeaderOptions(m_transmit, m_buttonsEnabled);
    }

    /** Applies the header options to the set and every child, then tells the observers once. */
    public void setHeaderOptions(ButtonHeaderOptions options) {
        if (options == null) {
            return;
        }
        // Enabled flags are set first without notifying, so the single notification of the
        // transmit call covers both changes.
        setButtonsEnabledRecursive(options.isButtonsEnabled());
        setTransmitRecursive(options.isTransmit(), true);
    }

    private void setButtonsEnabledRecursive(boolean enabled) {
        m_buttonsEnabled = enabled;
        for (ButtonsMgr node : getChildren()) {
            node.setButtonsEnabledRecursive(enabled);
        }
    }

    /** The kinds of action the set's buttons may be made of: the set's hotkey view. */
    public HotkeyCache getActionType() {
        return getView();
    }

    /**
     * Compares the exact action class, so a subclass does not match; the first such button wins,
     * null means none, and each button needs a non-null action.
     */
    public ConfigurableButton findButton(Class actionClass) {
        for (ConfigurableButton button : getButtons()) {
            if (actionClass == button.getAction().getClass()) {
                return button;
            }
        }
        return null;
    }

    /**
     * Under a security-type node the child takes that node's security type. The rest is the same
     * setup as attach, with hotkey manager and data source taken from p, which must already hold
     * them.
     */
    public void attachToParent(ButtonsMgr p) {
        if (m_buttons == null) {
            m_buttons = new ArButton();
        }
        if (p.getNodeType() == NodeType.SEC_TYPE) {
            m_secType = p.getSecType();
        }
        parent = p;
        m_buttons.refresh();
        this.hotkeyMgr = p.getHotkeyMgr();
        this.dataSource = p.getDataSourceValue();
        handle = getContext().getSettings().getRegistry().register(this);
        removeInvalidButtons();

        for (ButtonsMgr  c : getChildren()) {
            c.attachToParent(this);
        }
    }

    public ListOfButtonsMgr getChildren() {
        if (m_subNodes == null) {
            m_subNodes = new ListOfButtonsMgr();
        }
        return m_subNodes;
    }

    @Override
    public Enumeration<ButtonsMgr> children() {
        return Collections.enumeration(getChildren());
    }

    /**
     * Only root and security-type nodes accept children in the tree view, though getChildren works
     * on every node.
     */
    @Override
    public boolean getAllowsChildren() {
        return ((m_nodeType == NodeType.ROOT) || (m_nodeType == NodeType.SEC_TYPE));
    }

    @Override
    public TreeNode getChildAt(int childIndex) {
        return getChildren().get(childIndex);
    }

    @Override
    public int getChildCount() {
        return getChildren().size();
    }

    @Override
    public int getIndex(TreeNode node) {
        return getChildren().indexOf(node);
    }

    @Override
    public boolean isLeaf() {
        return getChildCount() == 0;
    }

    @Override
    public void inFilter(boolean flag) {
        this.filtered = flag;
    }

    @Override
    public boolean inFilter() {
        return filtered;
    }

    @Override
    public ApplicationMode requiredMode() {
        return ApplicationMode.FINANCIAL_DATA;
    }

    /**
     * The root's tree parent is the configuration object, which links this subtree into the wider
     * settings tree.
     */
    @Override
    public TreeNode getParent() {
        return isRoot() ? rootConfig : parent;
    }

    @Override
    public String getConfigPath() {
        // Built by walking up the parents: a symbol node ABC under a security-type node labelled S
        // under a root with path R gives R, the tab separator, S, the tab separator, ABC.
        return isRoot() ? getRootConfig().getConfigPath() : ((ConfigurationNode)parent).getConfigPath() + ConfigTreeNode.TAB_SEPARATOR + toString();
    }

    @Override
    public String getDisplayName() {
        // Same walk with " - " as separator, giving "R - S - ABC"; compareTo orders siblings by
        // this text.
        return isRoot() ? getRootConfig().getDisplayName() : ((ConfigurationNode)parent).getDisplayName() + " - " + toString();
    }

    @Override
    public String toString() {
        return getLabel();
    }

    @Override
    public String getHelpKey() {
        return "TRADE_BUTTONS";
    }

    @Override
    public ContextKey icon(JTree tree, boolean expanded) {
        // Root and INVALID nodes get no icon.
        ContextKey result = null;
        if (m_nodeType == NodeType.SYMBOL) {
            result = Icons.SYMBOL;
        } else if (m_nodeType == NodeType.SEC_TYPE) {
            result = Icons.SEC_TYPE;
        } else if (m_nodeType == NodeType.CUSTOM) {
            result = Icons.CUSTOM;
        }
        return result;
    }

    @Override
    public String getLabel() {
        // The root has no label of its own and returns null.
        if (m_nodeType == NodeType.SEC_TYPE) {
            return ColumnFilter.forKey(m_secType).getDisplayName();
        } else if (m_nodeType == NodeType.SYMBOL) {
            return m_symbol;
        } else if (m_nodeType == NodeType.CUSTOM) {
            return m_customName;
        }
        return null;
    }

    @Override
    public AbstractConfigPanel getOrCreatePanel() {
        if (panel == null) {
            RendererRegistry node = getRootConfig();
            panel = new ButtonConfigPanel(this, node.getEditor(), node.getRenderer());
            if (!isRoot()) {
                panel.markAsChild();
            }
        }
        return panel;
    }

    @Override
    public String getActionName() {
        return null;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void insert(MutableTreeNode child, int index) {
        // Children of other types are ignored. Under a security-type node the list is sorted again
        // by display name, so the child need not stay at index.
        if (!(child instanceof ButtonsMgr)) {
            return;
        }

        getChildren().add(index, (ButtonsMgr) child);
        if (m_nodeType == NodeType.SEC_TYPE) {
            getChildren().sort(null);
        }
    }

    @Override
    public void remove(int index) {
        getChildren().remove(index);
    }

    @Override
    public void remove(MutableTreeNode child) {
        // A child not in the list is ignored.
        int index = getChildren().indexOf(child);
        if (index != -1) {
            getChildren().remove(index);
        }
    }

    /**
     * Rename from the tree editor: null or blank text is ignored; a symbol is trimmed and
     * upper-cased, so " abc " becomes "ABC"; a custom name is only trimmed; other node types
     * ignore it.
     */
    @Override
    public void setUserObject(Object object) {
        if (object == null) {
            return;
        }

        if (!StringUtils.isEmpty(object.toString().trim())) {
            if (m_nodeType == NodeType.SYMBOL) {
                m_symbol = object.toString().trim().toUpperCase();
            } else if (m_nodeType == NodeType.CUSTOM) {
                m_customName = object.toString().trim();
            }
        }
    }

    @Override
    public void removeFromParent() {
        parent.remove(this);
    }

    /**
     * The parent link is set only by attachToParent and updateParent; tree code cannot change it.
     */
    @Override
    public void setParent(MutableTreeNode newParent) {
        StringUtils.logError("Not allowed");
    }

    /**
     * Makes this node the root and retypes the whole tree through updateParent. Invalid children
     * are collected and removed after the loop, not while iterating over the same list.
     */
    public void initRoot(RendererRegistry config) {
        rootConfig = config;
        m_nodeType = NodeType.ROOT;

        List<ButtonsMgr> invalid = new ArrayList<>();
        for (ButtonsMgr child : getChildren()) {
            child.updateParent(this);
            if (child.getNodeType() == NodeType.INVALID) {
                invalid.add(child);
            }
        }
        for (ButtonsMgr node : invalid) {
            m_subNodes.remove(node);
        }
    }

    /**
     * Starts from INVALID and picks a type from saved fields: directly under the root a known
     * security type wins over a non-empty custom name; deeper, a non-empty symbol makes a symbol
     * node that takes the parent's security type. A node matching none stays INVALID and its
     * parent drops it.
     */
    private void updateParent(ButtonsMgr node) {
        parent = node;
        m_nodeType = NodeType.INVALID;
        if (node.isRoot()) {
            if (ColumnFilter.forKey(m_secType).isKnown()) {
                m_symbol = null;
                m_customName = null;
                m_nodeType = NodeType.SEC_TYPE;
            } else if (StringUtils.isNotEmpty(m_customName)) {
                m_secType = null;
                m_symbol = null;
                m_nodeType = NodeType.CUSTOM;
            }
        } else {
            if (StringUtils.isNotEmpty(m_symbol)) {
                m_secType = node.getSecType();
                m_customName = null;
                m_nodeType = NodeType.SYMBOL;
            }
        }

        List<ButtonsMgr> invalid = new ArrayList<>();
        for (ButtonsMgr child : getChildren()) {
            child.updateParent(this);
            if (child.getNodeType() == NodeType.INVALID) {
                invalid.add(child);
            }
        }
        for (ButtonsMgr child : invalid) {
            m_subNodes.remove(child);
        }
        // sort(null) uses compareTo, so children end up ordered by display name.
        if (m_nodeType == NodeType.SEC_TYPE) {
            getChildren().sort(null);
        }
    }

    public RendererRegistry getRootConfig() {
        // Null for a node that is not linked up to a root.
        return isRoot() ? rootConfig : parent == null ? null : parent.getRootConfig();
    }

    /**
     * The new children are attached at once, which copies this node's hotkey manager and data
     * source, so both should be set first.
     */
    public void setSubNodes(ListOfButtonsMgr subNodes) {
        m_subNodes = subNodes;
        for (ButtonsMgr child : getChildren()) {
            child.attachToParent(this);
        }
    }

	/**
	 * Falls back to this node's own buttons when the feature is off or no node matches.
	 */
	public ArButton findButtonsFor(SelectionGroup group, String contractLabel){
	    if( !getContext().getFeatures().isDynamicButtonsEnabled() ) {
	        return getButtons();
	    }
	    ButtonsMgr mgr = findNodeFor(group, contractLabel);
        return ( mgr == null )?getButtons():mgr.getButtons();
	}
	
    public ButtonsMgr findNodeFor(SelectionGroup group, String contractLabel) {
        if (!getContext().getFeatures().isDynamicButtonsEnabled()) {
            return this;
        }

        // A custom node named by the contract label takes priority over matching by contract.
        if (StringUtils.isNotEmpty(contractLabel)) {
            ButtonsMgr node = findCustomNode(contractLabel);
            if (node != null) {
                return node;
            }
        }

        ButtonsMgr node = null;
        Contract2 details = group == null ? null : group.getContract();
        if ((details != null) && details.isValid()) {
            node = findNodeByDetails(details);
        }

        // Nothing found: the root answers for itself, a non-root node returns null.
        return (node == null) ? ( this.isRoot()?this:null) : node;
    }

    /**
     * A security-type node matches on the type key, a symbol node on both type and symbol. Every
     * child is searched and each non-null result overwrites the last, so a matching symbol below a
     * matching security type wins, and among matching siblings the last in list order wins.
     * Non-root nodes return null on no match, which keeps child results apart from the root
     * fallback.
     */
    private ButtonsMgr findNodeByDetails(Contract2 details) {
        ButtonsMgr node = null;

        if (m_nodeType == NodeType.SEC_TYPE) {
            node = StringUtils.equals(details.getSecType().getKey(), m_secType) ? this : null;
        }
        if (m_nodeType == NodeType.SYMBOL) {
            node = StringUtils.equals(details.getSecType().getKey(), m_secType) && StringUtils.equals(details.getSymbol(), m_symbol) ? this : null;
        }

        for (ButtonsMgr child : getChildren()) {
            ButtonsMgr result = child.findNodeByDetails(details);
            if (result != null) {
                node = result;
            }
        }

        return (node == null) ? (this.isRoot() ? this : null) : node;
    }

    public boolean hasButtonsFor(SelectionGroup group, String symbol) {
        // With the feature on, true only if the node chosen for the group, or the root fallback,
        // has buttons.
        return getContext().getFeatures().isDynamicButtonsEnabled() ? findButtonsFor(group, symbol).size() != 0 : hasButtons();
    }

    @Override
    public int compareTo(ButtonsMgr o) {
        // Used by sort(null) on the children; display names need the node linked up to the root.
        return getDisplayName().compareTo(o.getDisplayName());
    }

    /**
     * Only the root descends into its children, since a non-root node that does not match returns
     * at once; the search therefore covers the root and its direct children.
     */
    public ButtonsMgr findCustomNode(String name) {
        ButtonsMgr node;

        if (m_nodeType == NodeType.CUSTOM &&  StringUtils.equals(m_customName, name)) {
            return this;
        }
        if (!isRoot()) {
            return null;
        }
        for (ButtonsMgr mgr : getChildren()) {
            node = mgr.findCustomNode(name);
            if (node != null) {
                return node;
            }
        }

        return null;
    }

    /**
     * Allowed only on the root with the feature on; otherwise it logs and returns null. The list
     * starts with the default tag's text, followed by the custom node labels in child order.
     */
    public ArrayList<String> getCustomNames() {
        if( !isRoot() ) {
            StringUtils.logError("Not allowed: only applicable to root");
            return null;
        }

        if( !getContext().getFeatures().isDynamicButtonsEnabled() ) {
            StringUtils.logError("Not allowed: feature is off");
            return null;
        }

        ArrayList<String> names = new ArrayList<>();

        names.add(Tags.DEFAULT.getText());
        for(ButtonsMgr node : getChildren()) {
            if( node.getNodeType() == NodeType.CUSTOM ) {
                names.add(node.getLabel());
            }
        }
        return names;
    }

}
