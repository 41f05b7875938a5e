package feature.configure.plugins.generic;

import feature.configure.ConfigElement;
import feature.configure.panels.generic.AbstractConfigPanel;
import feature.configure.panels.generic.JournalPanelListener;

import belvalio.IContentProvider;

import trader.configuration.data.ConfigurationPage;

public class ConfigurationItemPlugin  extends ConfigTreeNode {

	/**
	 * Fixed for the node's lifetime; owner and content provider may change when the node is reused
	 * from the cache.
	 */
	private final ConfigurationPage item;

	private IContentProvider contentProvider;

	private ConfigurationPlugin owner;

	public ConfigurationPage getItem() {
		return item;
	}

	public void setContentProvider(IContentProvider contentProvider) {
		this.contentProvider = contentProvider;
	}

	@Override
	public AbstractConfigPanel getPanel() {
		if (!isPanelCreated()) {
			setPanel(JournalPanelListener.create(item,
	                contentProvider,
	                getScope()));
			// The panel is read-only; the owner, else the parent, must be a ConfigurationPlugin for
			// the cast below.
			super.getPanel().setEditable(false);
			// Ensure save on exit.
			((ConfigurationPlugin) (owner != null ? owner : getParent())).setDirty(true);
			setSelected(true);
		}
        return super.getPanel();
    }
	
    public ConfigurationItemPlugin(ConfigurationPlugin a_parent,
            ConfigurationPage a_item,
            String a_title,
            IContentProvider a_contentProvider) {
        // The node's mode comes from the entry.
        super(a_parent, a_title, a_item.requiredMode());
        contentProvider = a_contentProvider;
        item = a_item;
    }

    @Override
    public void setModified(boolean newModification) {
    	if (!isPanelCreated()) {
    		// Changes before the panel exists are ignored and mark nothing dirty.
    		return;
    	}
    	super.setModified(newModification);
    	// Always force a write-back.
        ((ConfigurationPlugin) (owner != null ? owner : getParent())).setDirty(true);
    }

    /** Re-attaches a cached node to the plugin that now shows it. */
    public void setOwner(ConfigurationPlugin owner) {
        this.owner = owner;
    }

    /** The element this item stands under: its owner, else its parent when that is a settings element. */
    public ConfigElement getTarget() {
        Object target = owner != null ? owner : getParent();
        return target instanceof ConfigElement ? (ConfigElement) target : null;
    }

    @Override
    public String tagName() {
    	ConfigElement owner = getTarget();
    	if (!(owner instanceof ConfigTreeNode)) {
    		// Null when the target is not a ConfigTreeNode.
    		return null;
    	}
    	return ((ConfigTreeNode)owner).tagName();
    }

    @Override
    public String getDisplayDescription() {
    	String r;

		// Falls back to the base description only when the item's is null; an empty one is kept.
		if ((r = item.getDescription()) == null) {
			r = super.getDisplayDescription();
		}
		return r;
	}
}
