package feature.models.checkbalance;

/**
 * Makes a change of the session's models run the check again, so the result follows the models.
 */
class AccessMarkerB implements Runnable {

    final UnbalanceCheck check;

    AccessMarkerB(UnbalanceCheck check) {
        this.check = check;
    }

    @Override
    public void run() {
        UnbalanceCheck.getClientStatic().getModelService().addListener(check::start);
    }
}
