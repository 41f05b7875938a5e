package feature.formatter;

/**
 * Told when the user changes the date formats, so shown dates can be formatted again.
 */
public interface DateFormatListener {

    void onDateFormatChanged();
}
