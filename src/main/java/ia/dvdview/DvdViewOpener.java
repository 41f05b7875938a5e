package ia.dvdview;

import java.awt.Rectangle;

import ia.altatec.OptModWindowCreator;
import ia.altatec.view.ButtonActionHandler;

import jclient.ClientContext;

/**
 * Opens the dividend view of an option model view's contract in a window of its own.
 */
public final class DvdViewOpener {

    private static final Rectangle BOUNDS = new Rectangle(0, 0, 700, 400);

    private DvdViewOpener() {
    }

    public static void open(ButtonActionHandler controller) {
        DvdContent content = new DvdContent();
        content.setDefaults();
        content.setContract(controller.getModel().getContract());
        OptModWindowCreator.openSingle(ClientContext.getInstance().b3().getDvdView(), content, BOUNDS);
    }
}
