/*
 * Static helpers for basket messages. notifyUser shows text through RecorderUtil, passing a new
 * MessageCallback and a settings page for the order-message section. buildConfig looks that
 * section up in the client's settings dialog and makes a new page on each call, getConfig
 * included.
 */
package tordenex;

import feature.configure.ConfigurationCommand;
import feature.configure.ConfigurationPage;
import feature.configure.SettingsDialog;
import feature.configure.plugins.generic.GenericSettings;
import feature.messages.Message2;
import feature.messages.Messages;
import feature.search.recorder.RecorderUtil;

import jclient.ClientContext;

import jcolumn.Layout;

public class MessageUtil {

    private static final Message2 messages = Messages.BASKET;

    private static final ClientContext getClient() {
        return ClientContext.getInstance();
    }

    private MessageUtil() {}

    /**
     * Delegates the layout check to the BasketMessages singleton.
     */
    public static boolean isLayoutVisible(Layout layout) {
        return BasketMessages.getInstance().applyLayoutRule(layout);
    }

    private static void showMessage(String text) {
        ConfigurationPage config = buildConfig();
        RecorderUtil.showMessage(config, text, null, new MessageCallback());
    }

    private static ConfigurationPage buildConfig() {
        SettingsDialog dialog = MessageUtil.getClient().getSettingsDialog();

        return dialog.createPage(dialog.findSection("ConfigOrder", GenericSettings.ORDER_MESSAGE),
                MessageUtil.getClient().getConfigRoot(), true, ConfigurationCommand.NONE, null);
    }

    static Message2 getMessages() {
        return messages;
    }

    static ConfigurationPage getConfig() {
        return buildConfig();
    }

    static void notifyUser(String text) {
        showMessage(text);
    }
}
