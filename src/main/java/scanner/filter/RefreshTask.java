package scanner.filter;

/**
 * Deferred refresh of a range filter row: shows the inputs of the mode chosen.
 */
class RefreshTask implements Runnable {
    private final RangeFilterEditor editor;

    RefreshTask(RangeFilterEditor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        RangeFilterEditor.applyMode(editor);
    }
}
