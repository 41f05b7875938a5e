package twslaunch;

import belvalio.IniFile;

/**
 * Applies ini settings given on the command line. An argument of the form
 * {@code Section/Key=value} sets that key for this run; the ini file on disk is left as it is.
 */
public final class CommandLine {

    private CommandLine() {
    }

    /** Returns how many arguments were applied. */
    public static int apply(String[] args, IniFile iniFile) {
        int applied = 0;
        if (args == null) {
            return applied;
        }
        for (String arg : args) {
            int slash = arg == null ? -1 : arg.indexOf('/');
            int equals = slash < 0 ? -1 : arg.indexOf('=', slash);
            if (slash > 0 && equals > slash + 1) {
                iniFile.setString(arg.substring(0, slash), arg.substring(slash + 1, equals), arg.substring(equals + 1));
                applied++;
            }
        }
        return applied;
    }
}
