package jclient;

import java.util.prefs.Preferences;

/**
 * Small things the client remembers for the logged-in user between sessions, kept in the user's
 * preferences under the user's name.
 */
public class UserData {

    private final Preferences node;
    private final TicketImportData ticketImport;

    public UserData(String user) {
        Preferences root = Preferences.userNodeForPackage(UserData.class);
        this.node = root.node(user == null || user.isEmpty() ? "default" : user);
        this.ticketImport = new TicketImportData(node.node("ticketImport"));
    }

    /** What the ticket imports remember. */
    public TicketImportData ticketImport() {
        return ticketImport;
    }
}
