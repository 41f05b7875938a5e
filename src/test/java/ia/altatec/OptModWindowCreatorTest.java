/*
 * Checks the settings built for a new option model window. They hold three window configurations:
 * a container, then the IV viewer, then the term structure. The two views are stacked inside the
 * container and share its group. Contents are filled with the contract only when its type is an
 * option type, and with the empty contract otherwise. Settings are built on the event thread.
 */
package ia.altatec;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.WindowConfiguration;
import belvalio.WindowsSettings;
import feature.desktop.Desktops;
import ia.opttermstruct.OptTermContent;
import jclient.Contract2;

/** A new option model window: a container with the IV viewer above the term structure, in one group. */
class OptModWindowCreatorTest {

    @Test
    void settingsStackTheViewerOverTheTermStructureInOneContainer() throws Exception {
        WindowsSettings[] settings = new WindowsSettings[1];
        // Settings are created on the Swing event thread, since they build window content.
        SwingUtilities.invokeAndWait(() -> settings[0] = OptModWindowCreator.createSettings(new Contract2(8_314, "IBM", null, "SMART", "USD")));
        List<WindowConfiguration> confs = new ArrayList<>(settings[0].getWindowConfigurations());
        // The configurations come in order: container, viewer, term structure.
        assertEquals(3, confs.size());
        WindowConfiguration container = confs.get(0), viewer = confs.get(1), terms = confs.get(2);
        // Worked layout: the 800x600 container splits into a viewer at y 0 with height 400 and a
        // term structure at y 400 with height 200, which add up to 600.
        assertEquals(new Rectangle(0, 0, 800, 600), container.getBounds());
        assertEquals(new Rectangle(0, 0, 800, 400), viewer.getBounds());
        assertEquals(new Rectangle(0, 400, 800, 200), terms.getBounds(), "directly under the viewer");
        // The key taken from the container must be present and must be the focused key of both
        // children.
        String inside = Desktops.h(container);
        assertNotNull(inside);
        assertEquals(inside, viewer.getFocusedKey());
        assertEquals(inside, terms.getFocusedKey());
        // The container and both views share one group object.
        assertSame(container.getGroup(), viewer.getGroup());
        assertSame(container.getGroup(), terms.getGroup());
        assertTrue(viewer.getContent(0) instanceof AltaTecContent);
        assertTrue(terms.getContent(0) instanceof OptTermContent);
    }

    @Test
    void onlyAContractOfAnOptionTypeIsShownOthersOpenBlank() throws Exception {
        Contract2 stock = new Contract2(8_314, "IBM", AltaTecDefaults.volatilityMenuFlavour.includedTypes()[0], "SMART", "USD");
        // A null type stands for a contract that is not an option type.
        Contract2 noType = new Contract2(8_315, "IBM", null, "SMART", "USD");
        List<Contract2> shown = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            for (Contract2 c : List.of(stock, noType)) {
                List<WindowConfiguration> confs = new ArrayList<>(OptModWindowCreator.createSettings(c).getWindowConfigurations());
                // Configuration 1 holds the viewer's content and configuration 2 the term
                // structure's.
                shown.add(((AltaTecContent) confs.get(1).getContent(0)).getContract());
                shown.add(((OptTermContent) confs.get(2).getContent(0)).getContract());
            }
        });
        assertEquals(stock, shown.get(0));
        assertEquals(stock, shown.get(1));
        // For the contract without a type, both contents hold the shared empty contract.
        assertSame(Contract2.EMPTY, shown.get(2));
        assertSame(Contract2.EMPTY, shown.get(3));
    }
}
