/*
 * Abstract tree node that turns an IConfiguration's entries into ConfigurationItemPlugin children
 * and serves as their content provider. The constructor builds event-type mappings (one for a
 * TraderConfig's default layout plus one per given layout). It then walks the visible entries, and
 * the entry named after the configuration itself becomes either this node's own panel in view mode
 * or the first child otherwise. Item nodes live in a static cache shared by all instances and are
 * reused on rebuild. Items mark this node dirty, and commit or cancel save the configuration only
 * when it is dirty.
 */
package feature.configure.plugins.generic;

import feature.configure.ConfigurationException;
import feature.configure.panels.generic.JournalPanelListener;
import feature.configure.plugins.custom.panel.EventTypeMapping;

import java.util.HashMap;

import javax.swing.ListModel;

import jclient.ApplicationMode;

import jcolumn.Layout;

import belvalio.AbstractContent;
import belvalio.DefaultContent;
import belvalio.IContentProvider;

import trader.common.tag.Tags;
import trader.configuration.data.IConfiguration;
import trader.configuration.data.ConfigurationPage;
import trader.configuration.data.TraderConfig;

public abstract class ConfigurationPlugin extends ConfigTreeNode implements IContentProvider {

    public final static String ROOT_TAG = Tags.CONFIGURATION.getKey();

    /**
     * Shared by every instance and keyed by cacheKey; entries stay until clearCache is called.
     */
    private final static HashMap<String, ConfigurationItemPlugin> contentCache = new HashMap<String, ConfigurationItemPlugin>();

    @Override
    public boolean isActive() {
        return active;
    }

    private final IContentProvider contentProvider;
    /**
     * Maps item name to node and is filled only when caching is enabled; in view mode the
     * configuration's own entry maps to this node.
     */
    private final HashMap<String, ConfigTreeNode> childPlugins = new HashMap<String, ConfigTreeNode>();
    private EventTypeMapping[]              eventTypeMappings;
    private boolean dirty;
    private IConfiguration configuration;
    private boolean active;
    
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public ConfigurationPlugin(ConfigTreeNode a_parent, IConfiguration a_cfg, boolean a_view, ApplicationMode a_mode) {
        this(a_parent, a_cfg, a_view, (String)null, a_mode); // Layout specific
    }

    public ConfigurationPlugin(ConfigTreeNode a_parent, IConfiguration a_configuration, boolean a_view, String a_title, ApplicationMode a_mode) {
    	this(a_parent, a_configuration, a_view, a_title, null, a_mode);
    }

    public ConfigurationPlugin(ConfigTreeNode a_parent,
                               IConfiguration a_cfg,
                               boolean a_view,
                               Layout[] a_layouts,
                               ApplicationMode a_mode) {
    	this(a_parent, a_cfg, a_view, null, a_layouts, a_mode);
    }

    protected ConfigurationPlugin(ConfigTreeNode a_parent,
            IConfiguration a_cfg,
            boolean a_view,
            String a_title,
            Layout[] a_layouts,
            ApplicationMode a_mode) {
        super(a_parent, a_title, a_mode);

        // Set key.
        a_cfg.setKey(getKey());

        active = true;
        dirty = false;
        contentProvider = this;
        configuration = a_cfg;
        
        Layout[] layout = a_layouts;
        boolean cfgBacked = isConfigurationBacked();
        boolean layoutBacked = layout != null;
        
        // Without an application, or with neither a TraderConfig nor layouts, no mappings are made
        // and eventTypeMappings stays null.
        if (getApplication() != null && (cfgBacked || layoutBacked)) {
            layout = layout != null ? a_layouts : new Layout[0];
            // One slot for the default layout when backed by a TraderConfig, plus one per layout;
            // a TraderConfig with two layouts gives 3 mappings: slot 0 for the default, and slots
            // 1 and 2 for layouts[0] and layouts[1].
            eventTypeMappings = new EventTypeMapping[(cfgBacked ? 1 : 0) + (layoutBacked ? layout.length : 0)];
            int dynamicConfigurations = 0;
            if (cfgBacked) {
            	Layout defaultLayout = ((TraderConfig) a_cfg).getDefaultLayout();
                getApplication().getConfigurator().register((TraderConfig) a_cfg, this);
                eventTypeMappings[dynamicConfigurations++] = EventTypeMapping.create(null, defaultLayout);
            }
            for (int i = dynamicConfigurations; i < eventTypeMappings.length; i++) {
                eventTypeMappings[i] =
                        EventTypeMapping.create(null, layout[i - dynamicConfigurations]);
            }
        }
        if (eventTypeMappings != null) {
            for (int i = 0; i < eventTypeMappings.length; i++) {
                // Every mapping starts inactive.
                eventTypeMappings[i].setActive(false);
            }
        }
        ListModel model = a_cfg.getEntries();
        ConfigurationPage defaultItem = null;
        boolean caching = isCachingEnabled();
        for (int i = 0; i < model.getSize(); i++) {
            ConfigurationPage item = (ConfigurationPage) model.getElementAt(i);
            if (item == null || !item.isVisible()) {
                continue;
            }
            // The entry whose configuration name equals the configuration's own name stands for
            // the configuration itself, not a page under it.
            if (item.getConfigurationName().equals(a_cfg.getName())) {
                // The entry of this configuration itself.
                if (a_view) {
                    setPanel(JournalPanelListener.create(item,
                            contentProvider,
                            getScope()));
                    if (caching) {
                        childPlugins.put(item.getName(), this);
                    }
                } else {
                    // Held back so that, after the loop, it is inserted at index 0 ahead of the
                    // other items and titled with the Configuration tag text.
                    defaultItem = item;
                }
                continue;
            }
            ConfigurationItemPlugin plugin = getOrCreateItemPlugin(item, item.getName(), caching);
            addChild(plugin);
            if (caching) {
            	childPlugins.put(item.getName(), plugin);
            }
        }
        if (!a_view && a_parent == null) {
            // A non-view node with no parent reports itself inactive through isActive.
            active = false;
        }
        if (defaultItem != null) {
            ConfigurationItemPlugin plugin = getOrCreateItemPlugin(defaultItem, Tags.CONFIGURATION.getText(), caching);
            insertChild(0, plugin);
            if (caching) {
                childPlugins.put(defaultItem.getName(), plugin);
            }
        }
	}

    public ConfigTreeNode getChild(String tag) {
    	// Returns null for every tag when caching is disabled, because the map is then never
    	// filled.
    	return childPlugins.get(tag);
    }

    @Override
    public void commit(boolean a_apply) throws ConfigurationException {
        super.commit(a_apply);
        // Saves only after an item has marked this node dirty; commit passes true to save, and
        // cancel passes false.
        if (!dirty) {
            return;
        }
        configuration.save(true);
    }

    @Override
    public void cancel() {
        super.cancel();
        if (!dirty) {
            return;
        }
        configuration.save(false);
    }

	private ConfigurationItemPlugin getOrCreateItemPlugin(ConfigurationPage item, String title, boolean caching) {
		String key = this.cacheKey(item);
		// The lookup always runs, but a new node is stored only when caching is on. A cached node
		// is re-pointed at this plugin as owner and content provider, since an earlier instance
		// may have built it.
		ConfigurationItemPlugin plugin = contentCache.get(key);
		if (plugin == null) {
			plugin = new ConfigurationItemPlugin(this, item, title, contentProvider);
			if (caching) {
				contentCache.put(key, plugin);
			}
		} else {
			plugin.setOwner(this);
			plugin.setContentProvider(contentProvider);
		}
		// Prepare the panel before the node is shown.
		plugin.preparePanel();
		return plugin;
	}
	
	@Override
	public AbstractContent getOrMakeContent() {
        // Content comes from the workspace's "Configuration" section as a DefaultContent.
        return getApplication().getWorkspace().getSection(
                "Configuration").getContent(DefaultContent.class);
	}

	private String cacheKey(ConfigurationPage item) {
		// Configuration id, item name and scope are concatenated, so the same page under another
		// scope gets its own cached node.
		return configuration.getId() + item.getName() + getScope();
	}

    /** Item nodes are cached across rebuilds only when the configuration has an id to key them by. */
    protected boolean isCachingEnabled() {
        return configuration != null && configuration.getId() != null;
    }

    protected boolean isConfigurationBacked() {
        // When true, the constructor casts the configuration to TraderConfig to read its default
        // layout and register it with the configurator.
        return configuration instanceof TraderConfig;
    }

    public static void clearCache() {
    	// Affects all instances; nodes requested afterwards are built fresh.
    	contentCache.clear();
    }

}
