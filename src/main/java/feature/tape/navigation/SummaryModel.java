package feature.tape.navigation;

/**
 * A listener of a tape navigator, told each event it fires.
 */
interface SummaryModel {

    void onEvent(secondaryOfferingsKey event);
}
