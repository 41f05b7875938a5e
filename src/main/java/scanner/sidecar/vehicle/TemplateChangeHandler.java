/*
 * Reloads the histogram of an expanded ColumnFilterPanel after a product, exchange, region or
 * filter change. The one exception is a filter change whose arguments name a field this panel's
 * filter matches, which leaves the histogram as it is. Collapsed panels and other change types are
 * ignored.
 */
package scanner.sidecar.vehicle;

import jutils.StringUtils;

class TemplateChangeHandler implements ItemSelectionListener {
    final ColumnFilterPanel panel;

    TemplateChangeHandler(ColumnFilterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemSelected(TemplateChangeInfo changeInfo) {
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        boolean relevant = this.panel.isExpanded();
        if(flags == null) {
            if(!relevant) {
                return;
            }

            relevant = changeInfo.isType(new TemplateChangeEvent.Type[]{TemplateChangeEvent.Type.PRODUCT,
                    TemplateChangeEvent.Type.EXCHANGES, TemplateChangeEvent.Type.REGIONS,
                    TemplateChangeEvent.Type.FILTER});
        }

        if(flags == null) {
            if(!relevant) {
                return;
            }

            // Resetting relevant makes matched start as false, so only the argument loop below can
            // set it.
            relevant = false;
        }

        boolean matched = relevant;
        // For example, a FILTER change whose arguments include a field the panel's filter matches
        // sets matched, so there is no reload. A PRODUCT change leaves matched false and reloads.
        boolean filterMatched = changeInfo.isType(new TemplateChangeEvent.Type[]{TemplateChangeEvent.Type.FILTER});
        if(flags == null) {
            if(filterMatched) {
                String[] arguments = changeInfo.getArguments();
                // Null arguments count as no match, so such a filter change still reloads.
                if(arguments != null) {
                    arguments = changeInfo.getArguments();
                    for(String headerText : arguments) {
                        if(ColumnFilterPanel.getFilterValue(this.panel).matchesField(headerText)) {
                            matched = true;
                            break;
                        }
                    }
                }
            }

            filterMatched = matched;
        }

        // Reload unless one of the changed filter fields belongs to this panel.
        if(!filterMatched) {
            ColumnFilterPanel.reloadHistogram(this.panel);
        }

    }
}
