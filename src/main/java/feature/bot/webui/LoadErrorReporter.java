/*
 * Runnable that logs a page-loading failure together with the web engine's current location. It
 * uses the error's message, or a localized generic text when no error is given, and reaches the
 * panel through PanelLoader's owner chain.
 */
package feature.bot.webui;

import ji18n.Language;

import jutils.StringUtils;

@SuppressWarnings("NonJREEmulationClassesInClientCode")
class LoadErrorReporter implements Runnable {
    final Throwable error;
    final PanelLoader owner;

    LoadErrorReporter(PanelLoader aPanelLoader, Throwable aError) {
        this.owner = aPanelLoader;
        this.error = aError;
    }

    @Override
    public void run() {
        boolean lTag = BotWebMainPanel.getTag() != null;
        String lErrorMess;
        if(error != null) {
            lErrorMess = BotWebMainPanel.getWebEngine(owner.owner.panel).getLocation() + "\n" + error.getMessage();
        } else {
            lErrorMess = BotWebMainPanel.getWebEngine(owner.owner.panel).getLocation() +"\n"+ Language.get("Unexpected_error") +".";
        }
        // The localized prefix goes first, so the logged text reads prefix, location, newline,
        // detail.
        lErrorMess = Language.get("Loading_error:") + lErrorMess;
        BotWebMainPanel.getLogger().error(lErrorMess);
        // Only when the tag is null does the debug-mode check run after logging.
        if(!lTag) {
            StringUtils.check(StringUtils.isDebugMode());
        }
    }
}
