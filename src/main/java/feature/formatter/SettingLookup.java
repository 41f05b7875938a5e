package feature.formatter;

/**
 * Finds the date format setting that is in force now for one kind of date. Formatted values ask
 * it again whenever they are shown, so a changed setting shows at once.
 */
public interface SettingLookup {

    DateFormatSetting lookup();
}
