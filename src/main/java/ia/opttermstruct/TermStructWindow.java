package ia.opttermstruct;

import app.gui.RuntimeFlags;

import ia.termstruct.TermStructSelectable;

import java.util.ArrayList;

import jclient.selectmenu.ContractMenuFlavour;

import veldaren.wintab.GroupedWindow;
import veldaren.wintab.PercentLookupImpl;

import trader.common.WindowCategory;
import trader.common.WindowType;

/**
 * Base of the option term structure windows: an analytics view of a term structure content,
 * linked to the other views of its group.
 *
 * @param <C> the controller type
 * @param <O> the window facade type
 */
public abstract class TermStructWindow<C, O extends PercentLookupImpl> extends RuntimeFlags<C, O, OptTermContent>
        implements GroupedWindow {

    protected TermStructWindow(O owner, OptTermContent content, C controller, boolean standalone) {
        super(owner, content, controller, standalone);
    }

    /** The day selection of the window: the dates its content compares. */
    static TermStructSelectable.SelectionSource modelOf(TermStructWindow<?, ?> window) {
        return () -> {
            OptTermContent content = window.getContent();
            return content == null ? new ArrayList<>() : content.getDateSelection().getDates();
        };
    }

    @Override
    public WindowType getWindowType() {
        return WindowType.TERM_STRUCTURE;
    }

    @Override
    public WindowCategory getCategory() {
        return WindowCategory.ANALYTICS;
    }

    @Override
    protected ContractMenuFlavour getContractMenuFlavour() {
        return ContractMenuFlavour.VOLATILITY_LAB;
    }
}
