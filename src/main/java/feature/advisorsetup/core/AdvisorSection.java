package feature.advisorsetup.core;

import trader.tab.Tab;

import veldaren.wintab.TabHost;

/**
 * A page of the advisor setup window. Its panel, the section's controller, is made on first use
 * and shown as the page's content.
 */
public abstract class AdvisorSection extends Tab {

    private SectionController controller;

    protected AdvisorSection(TabHost host) {
        super(host.getContent());
    }

    /** Makes the panel that shows this section. */
    protected abstract SectionController createController();

    /** The title shown on the section's tab. */
    @Override
    public abstract String getTitle();

    /** Position of the section among the advisor setup pages; negative when it has no fixed place. */
    protected abstract int getSlot();

    /** The section's panel; made and shown as the page's content on the first call. */
    protected SectionController getController() {
        if (controller == null) {
            controller = createController();
            setPanel(controller);
        }
        return controller;
    }

    /**
     * Called when a link of the intro page leads here, before the section is selected: the panel
     * is built if need be and its content brought up to date.
     */
    public void onClickedInIntroPanel() {
        getController().refreshContent();
    }

    @Override
    public void destroy() {
        if (controller != null) {
            controller.destroy();
        }
        super.destroy();
    }
}
