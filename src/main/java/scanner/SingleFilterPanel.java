/*
 * Wraps one FilterContainer, made through the overridable createFilter hook, and drives it by
 * isAdvancedEnabled: when enabled a rebuild refreshes filters and font, otherwise the container is
 * cleared. Applying filters is passed straight to the container.
 */
package scanner;

import java.awt.Font;

import scanner.filter.FilterContainer;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

/**
 * Base panel hosting a single filter panel
 */
public abstract class SingleFilterPanel extends ScannerBasePanel {
    private final FilterContainer filterPanel;

    /**
     * Called from the constructor, so an override runs before the subclass's own fields are
     * initialised.
     */
    protected FilterContainer createFilter(ScannerContext context) {
        return new FilterContainer(context);
    }

    public SingleFilterPanel(ScannerContext context) {
        super(context, Tags.FILTER_PANEL_TAG);
        filterPanel = createFilter(context);
        setContent(filterPanel, true);
    }

    @Override
    public void rebuildFilters() {
        if(isAdvancedEnabled()) {
            filterPanel.rebuild();
            if(filterPanel.getFilterCount()<1) {
                // A rebuild with no filters resets the config to an empty advanced filter, so no
                // old values remain in it.
                getConfig().setAdvancedFilter(new AdvancedFilter());
            }
            onActivate();
            repaint();
        }
        else {
            filterPanel.clear();
        }
    }

    @Override
    public void setFont(Font f) {
        super.setFont(f);
        applyFont(f);
    }
    private void applyFont(Font f) {
        // filterPanel is still null if the superclass constructor calls setFont before
        // createFilter has run.
        if(filterPanel!=null) {
            ComponentUtils.applyFont(f, filterPanel);
        }
    }

    public void onActivate() {
        applyFont(getFont());
    }

    @Override
    public void applyFilters(boolean showErrors) throws trader.common.ValidationException {
        filterPanel.apply();
    }
}
