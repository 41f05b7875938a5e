package feature.bot.nlp;

import java.util.Locale;

/**
 * A date or time the user gave that could not be read in the user's locale; the message names
 * the texts that failed.
 */
public class ParseException2 extends Exception {
    public ParseException2(String date, String time, Locale locale) {
        super("Cannot parse date [" + date + "] time [" + time + "] for locale " + locale);
    }
}
