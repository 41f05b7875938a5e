package ia.altatec.menu;

import ia.altatec.model.AltaTecPanel;

/**
 * Runs after a series choice of the options menu changed the keys config: tells the views of
 * the panel that the term structure to show changed.
 */
final class Flags implements Runnable {
    final AltaTecPanel model;

    Flags(AltaTecPanel model) {
        this.model = model;
    }

    @Override public void run() {
        model.fireEvent(AltaTecPanel.EVENT_TERM_STRUCT);
    }
}
