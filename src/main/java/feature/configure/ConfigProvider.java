package feature.configure;

import feature.configure.panels.generic.AbstractConfigPanel;
import feature.configure.plugins.generic.ConfigChangeEvent;

import javax.swing.JTree;
import javax.swing.event.ChangeListener;

import jclient.ApplicationMode;

import trader.common.ContextKey;

/**
 * A node of the settings tree as the settings dialog sees it: its identity and texts, the panel it
 * shows, whether it passes the current filter, and the change events of its subtree.
 */
public interface ConfigProvider {

    /** Tab-separated path of names that identifies the node. */
    String getIdentifier();

    /** Title of the settings page the node belongs to. */
    String getDisplayTitle();

    String getTooltip();

    /** Key of the help page of the node; null when it has none. */
    String getHelpKey();

    /** The application mode the node needs to be shown. */
    ApplicationMode requiredMode();

    /** Icon key of the node in the tree. */
    ContextKey icon(JTree tree, boolean selected);

    ConfigMetadata getMetadata();

    /** The panel that edits the node's settings. */
    AbstractConfigPanel getPanel();

    /** Tells the node and its subtree whether their page is shown. */
    void setActive(boolean active);

    /** Shows the stored settings again in the node and its subtree. */
    void refresh();

    /** Whether the node passes the current search filter. */
    boolean inFilter();

    void inFilter(boolean value);

    boolean isReadOnly();

    /** Whether the node is locked against editing. */
    boolean isLockedNode();

    /** A node the settings of this one depend on changed. */
    void onStateChanged(ConfigurationNode node);

    void addChangeListener(ChangeListener listener);

    /** Sends a change of the subtree to the listeners of the node and of its ancestors. */
    void notifyEvent(ConfigChangeEvent event);
}
