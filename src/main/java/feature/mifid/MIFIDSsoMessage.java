/*
 * Shows a non-closable, non-sticky HTML message with two actions. "#action" disposes the window
 * and opens order configuration; "#sso" disposes it and starts the default SSO action. In debug
 * mode, building the window also replaces MIFIDManager's static config key, which changes the
 * branches every manager instance takes.
 */
package feature.mifid;

import feature.configure.ConfigurationCommand;
import feature.font.FontType;
import feature.messages.Message;
import feature.messages.TransparentPanelFactory;
import feature.ssoserver.SsoAction;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jclient.ApplicationMode;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class MIFIDSsoMessage extends Message {

    public MIFIDSsoMessage(int level) {
        super(level, 2, Tags.TAG_MIFID_SECONDARY_TITLE, ApplicationMode.FINANCIAL_DATA);
        setFontType(FontType.MOSAIC);
    }

    @Override
    protected TransparentPanelFactory createWindow(Window parent, final Message message, String messageId) {
        SsoMessageWindow window = new SsoMessageWindow(this, parent, message, messageId);
        String key = MIFIDManager.getConfigKey();
        // Both handlers capture the window being built, so each link closes its own window; the
        // map is made unmodifiable before it is handed to setActions.
        Map<String, ActionListener> map = Stream.of(new AbstractMap.SimpleEntry<>("#action", (ActionListener) e -> closeAndConfigure(window, e))
                                            , new AbstractMap.SimpleEntry<>("#sso", (ActionListener) e -> closeAndStartSso(window, e)))
                                                .collect(Collectors.toMap(AbstractMap.SimpleEntry::getKey, AbstractMap.SimpleEntry::getValue));
        setActions(Collections.unmodifiableMap(map));
        if(StringUtils.isDebugMode()) {
            // Runs on every window creation while debug mode is on, and the new key stays in place
            // for all later manager calls.
            MIFIDManager.setConfigKey("y1hYwc");
        }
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

    private static void closeAndStartSso(TransparentPanelFactory window, ActionEvent e) {
        window.dispose();
        SsoAction.DEFAULT.start();
    }

    private static void closeAndConfigure(TransparentPanelFactory window, ActionEvent e) {
        window.dispose();
        // Same resolve-then-execute steps as MIFIDConfigOrderListener, but it uses the application
        // from Message directly.
        String to = getApplication().getCommands().resolve("ConfigOrder", Tags.TAG_CONFIG_ORDER.getText());
        getApplication().getCommands().execute(to, getApplication().getMainWindow(), true, ConfigurationCommand.NONE, null);
    }

    @Override
    public boolean isSticky() {
        return false;
    }
}
