package tordenex;

import java.awt.Component;

import javax.swing.JPanel;

import jclient.ClientContext;

/**
 * An editor of one basket field shown in the basket import panel; it checks the time it holds
 * before the basket is read.
 */
interface FieldEditor {

    /** Puts the editor's components on the panel. */
    void addToPanel(JPanel panel, ClientContext context);

    /** Whether the time entered is valid; the focused component is where an error is shown. */
    boolean validateTime(ActionContext actionContext, Component focused);
}
