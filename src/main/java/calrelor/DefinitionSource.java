package calrelor;

import java.util.function.Function;

import belvalio.IniFile;

/**
 * Where the gateway's web addresses are defined: the gateway gets none from a logged-in client, so
 * each one is read from the Urls section of the settings file by its key.
 */
class DefinitionSource implements Function<String, String> {

    static final String SECTION = "Urls";

    /** The address set for the key, or null when the settings define none. */
    @Override
    public String apply(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        IniFile ini = new IniFile();
        if (!ini.load(IniFile.getDefaultPath(), false)) {
            return null;
        }
        String url = ini.getString(SECTION, key);
        return url == null || url.trim().isEmpty() ? null : url.trim();
    }
}
