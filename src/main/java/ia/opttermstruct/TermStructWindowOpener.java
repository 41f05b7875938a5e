package ia.opttermstruct;

import java.awt.Rectangle;

import ia.altatec.OptModWindowCreator;
import ia.altatec.view.ButtonActionHandler;

import jclient.ClientContext;

/**
 * Opens the option term structure of an option model view's contract in a window of its own.
 */
public final class TermStructWindowOpener {

    private static final Rectangle BOUNDS = new Rectangle(0, 0, 800, 300);

    private TermStructWindowOpener() {
    }

    public static void open(ButtonActionHandler controller) {
        OptTermContent content = new OptTermContent().withDefaults();
        content.setContract(controller.getModel().getContract());
        content.setDates(controller.getModel().getContent().getDateSelection().getDates());
        OptModWindowCreator.openSingle(ClientContext.getInstance().b3().getOptTermStruct(), content, BOUNDS);
    }
}
