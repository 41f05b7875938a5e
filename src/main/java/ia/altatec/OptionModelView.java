package ia.altatec;

import optionmodel.OptionModel;

import trader.tab.Tab;

/**
 * A view showing one option model: the model itself and the page it sits on, beside whose window
 * the view's sidecars open.
 */
public interface OptionModelView {

    /** The option model the view shows. */
    OptionModel getOptionModel();

    /** The page holding the view; it keeps the view's sidecars, one per type. */
    Tab getTab();
}
