package scanner;

import jclient.ParameterService;

/**
 * Sets the registry's state from the parameter query: loading once it went out, unavailable when
 * it could not.
 */
class ParameterQueryCallback implements ParameterService.Callback {

    private final ScannerSubscriptions owner;

    ParameterQueryCallback(ScannerSubscriptions owner) {
        this.owner = owner;
    }

    @Override
    public void onSent() {
        if (!owner.hasParameters()) {
            owner.setState(ScannerState.LOADING);
        }
    }

    @Override
    public void onFailed(String reason) {
        owner.setState(ScannerState.UNAVAILABLE);
    }
}
