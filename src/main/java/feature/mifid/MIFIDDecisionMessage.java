/*
 * Defines an HTML message that asks the user to set MIFID order defaults; it is neither closable
 * nor sticky. When its window is built, a single "#action" handler is registered that disposes
 * that window and opens order configuration. The three static context getters all return the same
 * application from Message, which gives classes in this package access to it.
 */
package feature.mifid;

import feature.font.FontType;
import feature.messages.Message;
import feature.messages.TransparentPanelFactory;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Map;

import jclient.ApplicationMode;
import jclient.AppContext;

import trader.common.tag.Tags;

public class MIFIDDecisionMessage extends Message {

    public MIFIDDecisionMessage(int level) {
        super(level, 2, Tags.TAG_MIFID_PRIMARY_TITLE, ApplicationMode.FINANCIAL_DATA);
        setFontType(FontType.MOSAIC);
    }

    @Override
    protected TransparentPanelFactory createWindow(Window parent, final Message message, String messageId) {
        MouseHandler window = new MouseHandler(this, parent, message, messageId);
        // The listener needs the window it will dispose, so the map is built only after the window
        // exists; singletonMap makes it the only action.
        Map<String, ActionListener> map = Collections.singletonMap("#action", new MIFIDConfigOrderListener(this, window));
        setActions(map);
        return window;
    }

    @Override
    public boolean isHtml() {
        return true;
    }

    @Override
    public boolean isClosable() {
        return false;
    }

    static AppContext getLookupContext() {
        return getApplication();
    }

    static AppContext getParentContext() {
        return getApplication();
    }

    static AppContext getOpenContext() {
        return getApplication();
    }

    @Override
    public boolean isSticky() {
        return false;
    }
}
