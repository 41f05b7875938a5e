/*
 * Checks which facade SurfaceWindowFactory.createSlotLayout returns under the "surface3d" flag of
 * the shared session features. With the flag off, it returns a PlaceholderSurfaceFacade whose
 * launcher is the factory and whose panel's first child is a not-supported label. With the flag
 * on, it returns a Surface3DFacade that keeps the given content, or a new one for null. That
 * facade's contract holder points back to it.
 */
package ia.surface3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.SessionFeatures;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import veldaren.wintab.WintabFacade;

/** Surface windows are built for the content given where the client shows surfaces, and as a placeholder elsewhere. */
class SurfaceWindowFactoryTest {

    private final SurfaceWindowFactory factory = new SurfaceWindowFactory();
    /**
     * The features come from the process-wide ClientContext, so a flag set here is seen by any
     * later test in the same JVM; reset turns it back off after each test.
     */
    private final SessionFeatures features = ClientContext.getInstance().getFeatures();

    @AfterEach
    void reset() {
        features.setEnabled("surface3d", false);
    }

    @Test
    void aClientWithoutSurfacesGetsThePlaceholderView() {
        features.setEnabled("surface3d", false);
        WintabFacade facade = factory.createSlotLayout(new Option3DSurfaceContent());
        PlaceholderSurfaceFacade placeholder = assertInstanceOf(PlaceholderSurfaceFacade.class, facade);
        assertSame(factory, placeholder.getLauncher());
        JPanel view = (JPanel) placeholder.getView().getComponent();
        assertEquals("Not supported Window! Please switch to supported TWS version!", ((JLabel) view.getComponent(0)).getText());
    }

    @Test
    void aClientWithSurfacesGetsTheSurfaceOfTheGivenContent() {
        features.setEnabled("surface3d", true);
        Option3DSurfaceContent content = new Option3DSurfaceContent();
        Surface3DFacade surface = assertInstanceOf(Surface3DFacade.class, factory.createSlotLayout(content));
        assertSame(content, surface.getContent());
        assertSame(surface, surface.getEcWindow().getContentModel());
        // Passing null gives a facade whose content is a different object from the one given
        // above.
        assertNotSame(content, ((Surface3DFacade) factory.createSlotLayout(null)).getContent(), "no content: a new one");
    }
}
