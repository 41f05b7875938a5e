package bravania;

public enum OdRiskServiceControlIf$RequestState {
    Init, Queued, Downloading, Canceled, Failed, Done;

    /** @return true if the request finished (either successfully, with error or cancel) */
    public boolean isComplete() {
        // Init, Queued and Downloading are the only states counted as in progress.
        switch( this) {
            case Init:
            case Queued:
            case Downloading:
                return false;
            case Canceled:
            case Failed:
            case Done:
            // Any state not listed among the first three counts as complete.
            default:
                return true;
        }
    }
    
    /** @return true if the request is not complete yet. */
    public boolean isInProgress() {
        return !isComplete();
    }
}
