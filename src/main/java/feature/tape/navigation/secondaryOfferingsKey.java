package feature.tape.navigation;

/**
 * An event of a tape navigator as its listeners get it, with the navigator that fired it.
 */
class secondaryOfferingsKey extends TapeNavigationEvent {
    private final eventDescriptionFieldKey navigator;

    secondaryOfferingsKey(EventType type, eventDescriptionFieldKey navigator) {
        super(type, navigator);
        this.navigator = navigator;
    }

    eventDescriptionFieldKey getNavigator() {
        return navigator;
    }
}
