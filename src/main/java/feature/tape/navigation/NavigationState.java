package feature.tape.navigation;

/** The state of a column tape's navigation as its column models see it. */
class NavigationState {

    final ColumnTapeNavigator owner;

    NavigationState(ColumnTapeNavigator owner) {
        this.owner = owner;
    }

    /** Whether the tape follows the live data: its navigator is subscribed to real-time trades. */
    boolean isLive() {
        return ColumnTapeNavigator.getNavigator(owner).isRealtimeSubscribed();
    }
}
