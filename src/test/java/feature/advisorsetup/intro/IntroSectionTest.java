package feature.advisorsetup.intro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.ib.support.gui.LinkLabel;

import feature.advisorsetup.aliases.AliasSetupConfig;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;

/** The advisor setup intro page: a section's link selects the advisor tab it leads to. */
class IntroSectionTest {

    private static void links(Container c, List<LinkLabel> out) {
        for (Component child : c.getComponents()) {
            if (child instanceof LinkLabel) out.add((LinkLabel) child);
            if (child instanceof Container) links((Container) child, out);
        }
    }

    @Test
    void theAliasesLinkSelectsTheAliasTab() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ActivatableContainer container = ActivatableContainer.create(false);
            try {
                IntroTab intro = new IntroTab(() -> null);
                AliasSetupConfig aliases = new AliasSetupConfig(() -> null);
                container.addTab(intro);
                container.addTab(aliases);
                container.selectTab(intro);
                List<LinkLabel> found = new ArrayList<>();
                links(intro.getController(), found);
                assertEquals(1, found.size());
                assertEquals(Tags.ALIAS.getText(), found.get(0).getText());
                assertSame(intro, container.getSelectedTab());
                found.get(0).doClick();
                assertSame(aliases, container.getSelectedTab());
            } finally {
                container.dispose();
            }
        });
    }

    @Test
    void aLinkOutsideATabWindowOrWithoutItsTabDoesNothing() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            List<LinkLabel> found = new ArrayList<>();
            links(new AdvisorSetupIntroPanel(veldaren.wintab.WintabColorSchemaStyle.IBIS_BLACK), found);
            found.get(0).doClick();

            ActivatableContainer container = ActivatableContainer.create(false);
            try {
                IntroTab intro = new IntroTab(() -> null);
                container.addTab(intro);
                container.selectTab(intro);
                found.clear();
                links(intro.getController(), found);
                found.get(0).doClick();
                assertSame(intro, container.getSelectedTab());
            } finally {
                container.dispose();
            }
        });
    }
}
