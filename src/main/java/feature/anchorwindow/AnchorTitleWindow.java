/*
 * Title provider for the anchor window that builds the title from the anchor window title tag
 * followed by the owner window's name.
 */
package feature.anchorwindow;

import java.awt.Window;

import veldaren.TitleBarProvider;

import jutils.StringUtils;

import trader.common.tag.Tags;

class AnchorTitleWindow extends TitleBarProvider {
    final AnchorWindowFeature windowFeature;

    AnchorTitleWindow(AnchorWindowFeature windowFeature, Window window) {
        super(window);
        this.windowFeature = windowFeature;
    }

    @Override
    protected String buildTitle() {
        String baseTitle = getOwner().getName();
        boolean active = AnchorWindowPlugin.isAnchorEnabled();
        StringBuilder titlePrimary = new StringBuilder().append(Tags.ANCHOR_WINDOW_TITLE);
        String suffix = baseTitle;
        // While enabled, the name is wrapped in parentheses, or dropped when empty; e.g. the name
        // Main gives the tag followed by " (Main)". While disabled, the name is appended as it is.
        if (active) {
            suffix = !StringUtils.isEmpty(suffix) ? " (" + baseTitle + ")" : "";
        }
        return titlePrimary.append(suffix).toString();
    }

    @Override
    public String getTitle() {
        return buildTitle();
    }

    @Override
    public String getSecondaryTitle() {
        return "";
    }
}
