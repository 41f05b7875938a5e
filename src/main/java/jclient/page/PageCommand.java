package jclient.page;

import java.awt.event.ActionEvent;

import jclient.PageContext;

/**
 * A command a toolbar button runs on the pages of the session.
 */
public interface PageCommand {

    /** Does nothing; stands in where a button has no command. */
    PageCommand NONE = (event, context) -> {
    };

    /** Runs the command for the event in the given page context. */
    void execute(ActionEvent event, PageContext context);
}
