/*
 * Holds a localizable progress label and a step count. The constructor stores total plus one,
 * getPosition and the label report count plus one, and increment advances the count in place and
 * returns the same object for chaining.
 */
package feature.models.checkbalance;

import ji18n.Language;

import jutils.StringUtils;

public class ProgressMessage
{
    public static ProgressMessage PROCESSING_MODEL = new ProgressMessage("Processing_model", 1);
    public static ProgressMessage EMPTY = new ProgressMessage("", 0);
    public static ProgressMessage UNSET = new ProgressMessage("", 0);
    private final String label;
    private final int total;
    private int count;


    public int getTotal()
    {
        return total;
    }

    public int getPosition()
    {
        return count + 1;
    }


    public ProgressMessage(String label, int total)
    {
        this.label = label;
        this.total = total + 1;
    }

    ProgressMessage increment()
    {
        ++count;
        return this;
    }

    public String getLocalizedLabel() {
        if (StringUtils.isEmpty(label)) {
            return "";
        }
        // Example: PROCESSING_MODEL after one increment passes "2" and "2" as the label's
        // arguments.
        return Language.getString(label, new String[]{""+(count+1), ""+total});
    }
}
