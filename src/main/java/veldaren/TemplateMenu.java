package veldaren;

import javax.swing.JMenu;

import jclient.ApplicationMode;
import jclient.ClientContext;

import trader.common.tag.Tag;

/**
 * A menu titled by a tag that belongs to an application mode: a menu for trading shows only
 * where the application is started for trading; any other shows in every mode.
 */
public class TemplateMenu extends JMenu {

    private static final long serialVersionUID = 1L;

    public TemplateMenu(Tag title, ApplicationMode mode) {
        super(title.getText());
        ClientContext context = ClientContext.getInstance();
        ApplicationMode current = context != null ? context.getApplicationMode() : null;
        setVisible(mode != ApplicationMode.TRADING || (current != null && current.allowsTrading()));
    }
}
