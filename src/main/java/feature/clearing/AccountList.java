package feature.clearing;

/**
 * Undoes what a clearing combo installed on itself: puts back the earlier UI and model and
 * detaches its editing listener.
 */
interface AccountList {
    void restore();
}
