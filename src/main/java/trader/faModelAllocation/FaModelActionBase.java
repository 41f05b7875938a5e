/*
 * Base for hotkey actions that act on an FA model allocation window's hotkey handler. Subclasses
 * supply a logger and a consumer. execute looks up the handler for the sender and passes it to
 * that consumer when it is a FaModelHotkeyHandler. The class also holds the static data items
 * array read by the other classes in this package.
 */
package trader.faModelAllocation;

import java.awt.Component;
import java.util.function.Consumer;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.ActionException;
import pelbetec.HotkeyAction;

import jutils.StringUtils;

import org.apache.logging.log4j.Logger;

import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tag;

public abstract class FaModelActionBase extends HotkeyAction {

    protected abstract Logger getLogger();

    protected abstract Consumer<FaModelHotkeyHandler> getHandler();


    private static StringUtils[] dataItems;

    public static void setDataItems(StringUtils[] dataItems) {
        FaModelActionBase.dataItems = dataItems;
    }

    public static StringUtils[] getDataItems() {
        return dataItems;
    }

    static {
        // The array is replaced with a two-element one only if it is already non-null when the
        // class initialises.
        if (getDataItems() != null)
            setDataItems(new StringUtils[2]);
    }

    public FaModelActionBase(Tag name) {
        super(name, ApplicationMode.TRADING);
    }

    @Override
    public void execute(ClientContext ctx, Component sender) throws ActionException {

        StringUtils[] dataItems = getDataItems();

        final HotkeyHandler2 hotkeyHandler = findHandler(sender);

        // A non-null data array takes this branch too, so with data items set only the warning is
        // logged. In the else-if below, the data items are therefore null and the instanceof test
        // guards the cast.
        if (dataItems != null || hotkeyHandler == null) {
            getLogger().warn("can't find hotkey handler");
        } else if (dataItems != null || hotkeyHandler instanceof FaModelHotkeyHandler) {
            getHandler().accept((FaModelHotkeyHandler) hotkeyHandler);
        } else {
            getLogger().warn("this action could be working with"
                    + " fa model allocation window only");
        }
    }
}
