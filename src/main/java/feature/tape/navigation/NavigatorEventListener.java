package feature.tape.navigation;

/**
 * A listener of a tape navigator, told each event it fires.
 */
interface NavigatorEventListener {

    void onEvent(secondaryOfferingsKey event);
}
