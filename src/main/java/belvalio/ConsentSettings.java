package belvalio;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jutils.CalendarDate;

/**
 * The consents the user gave to disclaimers, by disclaimer key: the date of the last consent,
 * saved with the settings.
 */
public class ConsentSettings implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Map<String, String> lastConsents = new ConcurrentHashMap<>();

    /** The date (yyyyMMdd) of the last consent to the disclaimer; null when none was given. */
    public String getLastConsentDate(String key) {
        return key == null ? null : lastConsents.get(key);
    }

    public void setLastConsentDate(String key, String date) {
        if (key == null) {
            return;
        }
        if (date == null || date.isEmpty()) {
            lastConsents.remove(key);
        } else {
            lastConsents.put(key, date);
        }
    }

    /** Records a consent to the disclaimer given today. */
    public void recordConsent(String key) {
        setLastConsentDate(key, CalendarDate.today().toDateString());
    }
}
