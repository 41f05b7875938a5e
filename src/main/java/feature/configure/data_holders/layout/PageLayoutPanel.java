/*
 * Manages the page layouts in the configuration tree on top of LayoutPanelBase, narrowing the base
 * button states to the layout plugin's rules. When a page has been given through setPage and the
 * number of layouts grows, it asks whether to apply the selected layout to that page, then forgets
 * the page. getAction returns a LayoutPageAction that wraps this panel.
 */
package feature.configure.data_holders.layout;

import feature.configure.panels.custom.PageLayouts;
import feature.configure.plugins.custom.ConfigLayoutManagerPlugin;
import feature.configure.plugins.custom.ConfigPagesNode;
import feature.configure.plugins.custom.panel.PageLayoutNode;
import feature.configure.plugins.generic.ConfigTreeNode;

import java.awt.Dimension;

import javax.swing.JOptionPane;

import jclient.BlotterComponent;

import jcolumn.ArLayout;
import jcolumn.Layout;

import ji18n.Language;

import jutils.StringUtils;

public class PageLayoutPanel extends LayoutPanelBase {
    private final Runnable applyAction = new LayoutPageAction(this);
    private boolean applyToAll;
    private boolean applyChanged;
    private BlotterComponent page;

    public Runnable getAction() {
        return applyAction;
    }

    ConfigLayoutManagerPlugin getLayoutPlugin() {
        // Assumes the base class's plugin is a ConfigLayoutManagerPlugin; any other plugin throws
        // ClassCastException.
        return (ConfigLayoutManagerPlugin) getPlugin();
    }

    public PageLayoutPanel(final ConfigTreeNode base, final ArLayout currentLayout) {
        super(currentLayout, base);
    }

    @Override
    protected PageLayoutNode createNode(final Layout layout) {
        return PageLayoutNode.create(getPlugin(), layout);
    }

    @Override
    protected void updateButtons() {
        // The base rules run first, and this method only narrows them: rename and delete stay
        // enabled only for a modifiable selected layout.
        super.updateButtons();
        boolean enabled = getRenameButton().isEnabled();
        if (enabled) {
            // A fresh node is built from the selected layout only to ask whether it may be
            // modified.
            final PageLayoutNode node = createNode(getSelectedLayout());
            getRenameButton().setEnabled(node.isModifiable());
            getDeleteButton().setEnabled(node.isModifiable());
        }
        // Add depends only on the plugin, replacing whatever state the base set.
        getAddButton().setEnabled(getLayoutPlugin().canAddLayouts());
        enabled = getLayoutPlugin().canDeleteLayouts();
        // If the plugin forbids deleting, delete is turned off even for a modifiable layout.
        if (enabled) {
            return;
        }
        getDeleteButton().setEnabled(false);
    }

    @Override
    public Dimension getMaximumSize() {
        // Returning the preferred size keeps size-respecting layouts from stretching this panel.
        return getPreferredSize();
    }

    @Override
    protected void onLayoutCountChanged(final int previous, final int current) {
        super.onLayoutCountChanged(previous, current);
        // Only growth prompts: going from 3 to 4 layouts asks, while 4 to 3 or 4 to 4 does not.
        if (current <= previous) {
            return;
        }
        promptApplyToPage();
    }

    @Override
    protected void openOwnerPage() {
        ((ConfigPagesNode) getContext().getConfigTree().findNode("ConfigPages")).select();
    }

    private void promptApplyToPage() {
        // Nothing happens without a page. If the prompt setting is off, the page is kept for a
        // later growth.
        if (page != null && getContext().getConfigTree().getSettings().getLayoutSettings().isApplyToPagePromptEnabled()) {
            // The selected layout's string form serves both in the message and as the template
            // name passed to PageLayouts.apply.
            final String template = getSelectedLayout().toString();
            if (StringUtils.confirm(this, Language.format("Apply_layout_to_page_prompt", new String[]{template, page.getTitle()}),
                    JOptionPane.YES_NO_OPTION)) {
                PageLayouts.apply(page, template);
            }
            // Cleared whether or not the user agreed, so each setPage leads to at most one prompt.
            page = null;
        }
    }

    public void setItemChecked(final int position, final boolean checked) {
        // Assumes the list model is a SelectableScanModel; any other model throws
        // ClassCastException.
        final SelectableScanModel model = (SelectableScanModel) getLayoutList().getModel();
        model.setChecked(position, checked);
    }

    public void setPage(final BlotterComponent page) {
        this.page = page;
    }
}
