/*
 * Pushes the connectivity status of each context change into every player's context, then asks the
 * manager to refresh.
 */
package feature.livetv.fx;

class PlayersUpdateListener implements feature.livetv.secondaryOfferingsKey<feature.livetv.PlayerContextChange> {

    final FxPlayerManager manager;

    PlayersUpdateListener(FxPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onUpdate(feature.livetv.PlayerContextChange connectivityState) {
        String tag = FxPlayerManager.tag();
        LiveTVFXPlayer[] players = manager.getPlayers();
        for (LiveTVFXPlayer player : players) {
            player.getTabable().getContext().getConnectivity().setStatus(connectivityState.getStatus());
            // With tag() null, only the first player is updated and refresh is skipped. An empty
            // player array still reaches refresh.
            if (tag == null) {
                return;
            }
        }
        manager.refresh();
    }
}
