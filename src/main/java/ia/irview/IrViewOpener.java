package ia.irview;

import java.awt.Rectangle;

import ia.altatec.OptModWindowCreator;
import ia.altatec.view.ButtonActionHandler;
import ia.irview.model.ContentInterestRateView;

import jclient.ClientContext;

import trader.configuration.data.ArQuoteElements;

/**
 * Opens the interest rate view of an option model view's contract in a window of its own.
 */
public final class IrViewOpener {

    private static final Rectangle BOUNDS = new Rectangle(0, 0, 700, 400);

    private IrViewOpener() {
    }

    public static void open(ButtonActionHandler controller) {
        ContentInterestRateView content = new ContentInterestRateView();
        ArQuoteElements elements = new ArQuoteElements();
        elements.addContract(controller, controller.getModel().getContract());
        content.setContract(elements);
        OptModWindowCreator.openSingle(ClientContext.getInstance().b3().getIrView(), content, BOUNDS);
    }
}
