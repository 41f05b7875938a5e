/*
 * Fills the intro tab with one intro panel built from the tab's colour scheme, and passes the
 * controller's font changes and content refreshes on to it.
 */
package feature.advisorsetup.intro;

import feature.advisorsetup.core.SectionController;

import java.awt.BorderLayout;
import java.awt.Font;

import veldaren.wintab.WintabColorSchemaStyle;

/**
 * Panel of the intro tab: shows the advisor setup introduction in the tab's colour scheme.
 */
class IntroSectionController extends SectionController {

    /**
     * Made once in the constructor and placed in the centre of the border layout; it gets fonts
     * and refreshes only through this controller.
     */
    private final AdvisorSetupIntroPanel introPanel;

    IntroSectionController(IntroTab tab, WintabColorSchemaStyle colorScheme) {
        super(tab, colorScheme);
        setLayout(new BorderLayout());
        introPanel = new AdvisorSetupIntroPanel(colorScheme);
        add(introPanel, BorderLayout.CENTER);
    }

    @Override
    protected void applyFont(Font font) {
        super.applyFont(font);
        introPanel.setFont(font);
    }

    @Override
    protected void refreshContent() {
        introPanel.refresh();
        super.refreshContent();
    }
}
