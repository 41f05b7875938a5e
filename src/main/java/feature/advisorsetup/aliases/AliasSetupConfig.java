package feature.advisorsetup.aliases;

import feature.advisorsetup.core.AdvisorSection;
import feature.advisorsetup.core.SectionController;

import trader.common.tag.Tags;

import veldaren.wintab.TabHost;
import veldaren.wintab.WintabColorSchemaStyle;

/**
 * The account alias page of the advisor setup window.
 */
public class AliasSetupConfig extends AdvisorSection {

    /** Place of the alias page among the advisor setup pages. */
    private static final int SLOT = 3;

    public AliasSetupConfig(TabHost host) {
        super(host);
    }

    @Override
    protected SectionController createController() {
        return new AliasTabPanel(this, WintabColorSchemaStyle.DEFAULT);
    }

    @Override
    public String getTitle() {
        return Tags.ALIASES_TITLE.text();
    }

    @Override
    protected int getSlot() {
        return SLOT;
    }
}
