// Stand-in for the remote trading server: the user accounts it accepts.
package standin.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The users the server logs in, read from a file of "user:password" lines ("#" starts a comment).
 * Each user has one trading account whose id is made from the user name.
 */
public class Accounts {

    private final Map<String, String> passwords = new LinkedHashMap<>();

    public static Accounts load(Path file) throws IOException {
        Accounts accounts = new Accounts();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String text = line.trim();
            int colon = text.indexOf(':');
            if (text.isEmpty() || text.startsWith("#") || colon <= 0) {
                continue;
            }
            accounts.add(text.substring(0, colon).trim(), text.substring(colon + 1));
        }
        return accounts;
    }

    public Accounts add(String user, String password) {
        passwords.put(user, password);
        return this;
    }

    /** True when the user is known and the password is his; an empty password never passes. */
    public boolean check(String user, String password) {
        if (user == null || password == null || password.isEmpty()) {
            return false;
        }
        return password.equals(passwords.get(user.trim()));
    }

    /** The trading account of the user: "DU" and the user name in capitals. */
    public String accountOf(String user) {
        return "DU" + user.trim().toUpperCase(java.util.Locale.ROOT);
    }

    public int size() {
        return passwords.size();
    }
}
