package feature.configure.panels.generic;

/**
 * Shows the latest search progress in the wait dialog. Run by the listener's delayed task, so a
 * burst of progress changes updates the dialog once.
 */
class SearchProgressTask implements Runnable {

    final SearchResultListener listener;

    SearchProgressTask(SearchResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        IndexWaitDialog dialog = SearchResultListener.getDialog(listener);
        int percent = SearchResultListener.getLastPercent(listener);
        dialog.setProgress(percent);
        String label = SearchResultListener.getLabel(listener);
        if (label != null) {
            dialog.setTitleTextSafe(label + " " + percent + "%");
        }
    }
}
