/*
 * Handles user-message proxy messages: it stores the account specs they carry in the client's
 * account data and colours the toolbar's user-messages button when unread messages exist.
 * isMessageType selects messages of USER_MESSAGE_TYPE. A static cachedArgs array, null when the
 * class loads, changes these checks in each method.
 */
package jconnection.acctmsg;

import jclient.ClientContext;

import jconnection.MessageHandler2;
import jconnection.usermsg.SessionTag;

import jfix.UserMessageAccounts;
import jfix.FixRequestBase;
import jfix.ProxyMessage;

import jtoolbar.JtsToolbar;

import jutils.ColorPalette;

public class UserMessageHandler implements MessageHandler2  {
    public static final int USER_MESSAGE_TYPE = SessionTag.encode("UM");

    private static ClientContext getContext() {
        return ClientContext.getInstance();
    }

    @Override
    public boolean isMessageType(int arg0)  {
        String[] args = getCachedArgs();
        int flag = USER_MESSAGE_TYPE;
        // With cachedArgs null, the flag becomes 1 for a matching type and 0 otherwise; with
        // cachedArgs set, the low bit of the encoded type itself decides the result.
        if (args == null) {
            flag = (flag == arg0) ? 1 : 0;
        }
        return (flag & 1) != 0;
    }

    @Override
    public void handleMessage(int arg0, ProxyMessage proxymessage) {
        String[] args = getCachedArgs();

        // check login
        if(!getContext().isLoggedIn()) {
            return;
        } else {
            UserMessageAccounts accountspecs = new UserMessageAccounts(proxymessage.getBody());
            getContext().getAccountData().setAccountSpecs(accountspecs);

            // The toolbar is refreshed only when cachedArgs is null and the message carried at
            // least one account; the specs are stored in either case.
            if( (args != null) || FixRequestBase.isEmpty(accountspecs.getAccounts())) {
                return;
            } else {
                updateToolbar();
            }
        }
    }

    private void updateToolbar() {
        String[] args = getCachedArgs();

        boolean enabled = getContext().isIntegrated();
        // With cachedArgs null, an integrated client skips the update; otherwise the update needs
        // a toolbar.
        if (args == null) {
            if (enabled)
                return;
            enabled = getContext().hasToolbar();
        }
        if (!enabled)
            return;
        // Passing null resets the button colour when nothing is unread; ALERT marks unread
        // messages.
        getContext().getMainWindow().getToolbar().setButtonColor(JtsToolbar.USER_MESSAGES,
                !getContext().getAccountData().getState().getMessages().hasUnread() ? null : ColorPalette.ALERT);
    }

    //---------------------------------------------------------- argumnets caching -----

    private static String[] cachedArgs;

    static {
        setCachedArgs(null);
    }

    public static void setCachedArgs(String[] args) {
        cachedArgs = args;
    }
    public static String[] getCachedArgs() {
        return cachedArgs;
    }

}
