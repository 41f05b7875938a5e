/*
 * Closes the auto-help dialog by disposing the panel it was given; its label comes from the close
 * tag.
 */
package jclient.autohelp;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tags;

/** The button of the auto-help dialog: closes it. */
class PromoAction extends ActionBase {

    private final JavaFxWebPanel panel;

    PromoAction(JavaFxWebPanel panel) {
        super(Tags.CLOSE);
        this.panel = panel;
    }

    @Override
    protected void perform(ActionEvent e) {
        panel.dispose();
    }
}
