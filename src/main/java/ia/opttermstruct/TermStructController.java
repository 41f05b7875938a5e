package ia.opttermstruct;

/**
 * Controller of a term structure window: gives the context whose selectors the window's
 * selections are pushed to.
 */
public interface TermStructController {

    TermStructContext getContext();
}
