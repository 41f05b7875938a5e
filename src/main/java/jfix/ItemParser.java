/*
 * Parses a delimiter-separated string of tag=value pairs into a list of exercise-rule entries, all
 * in the constructor. Tag 6068 opens a new entry and the tags after it fill that entry's fields.
 * The entry is stored at tag 6008, or as a copy at tag 6066 in validating mode. Account name and
 * code tags carry over between entries and feed a cached spec lookup. A number opened by tag 6628
 * takes its value from the 6629, 6630, 6645 or 100 tag that follows it.
 */
package jfix;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import feature.slb.TagValue;
import talnozo.Fraction;
import jutils.CalendarDate;
import jutils.StringUtils;

public class ItemParser extends FixMessageBase
{
    /**
     * Chooses when entries are stored: true stores a copy at tag 6066, false stores the live entry
     * at tag 6008.
     */
    private final boolean validating;

    public boolean isValidating()
    {
        return validating;
    }

    /**
     * Set by tag 6529 during parsing, kept after construction, and passed to each spec lookup.
     */
    private String name;
    /**
     * Sizes the list from the message length: a 1000-character message starts with room for 5
     * entries, and one under 200 characters starts with 0.
     */
    private static final int ITEM_CAPACITY_DIVISOR = 200;
    private final List<ExerciseTypes.ExerciseRules> items;

    public int size()
    {
        return items.size();
    }

    /**
     * Returns the internal list itself, so changes made through it alter this parser's items.
     */
    public List<ExerciseTypes.ExerciseRules> getItems()
    {
        return items;
    }

    public String getName()
    {
        return name;
    }

    public ItemParser(String fixMessage)
    {
        this(fixMessage, false);
    }

    public ItemParser(String fixMessage, boolean validating)
    {
        this.validating = validating;
        items = new ArrayList<ExerciseTypes.ExerciseRules>(fixMessage.length() / ITEM_CAPACITY_DIVISOR);
        // Receives any tags that arrive before the first 6068, and is stored only if a storing tag
        // reaches it first.
        ExerciseTypes.ExerciseRules entry = new ExerciseTypes.ExerciseRules();
        // This number is attached to no entry, so values from 6629, 6630, 6645 or 100 before any
        // 6628 are set on it and go nowhere.
        TagValue number = new TagValue(-1, null, null);
        String code = null;
        AccountSpec spec = null;
        // the spec is looked up again only after the account code or name changed
        boolean update = true;

        for (StringTokenizer t = new StringTokenizer(fixMessage, FixMessageBase.DELIMITER); t.hasMoreElements();)
        {
            String fix = t.nextToken();
            int eq = fix.indexOf('=');

            // Skips tokens that have no '=' or an empty tag; a tag that is not an integer still
            // throws from parseInt below.
            if (eq <= 0)
            {
                continue;
            }

            int tag = Integer.parseInt(fix.substring(0, eq));
            String value = fix.substring(eq + 1);

            // Key and alias go to the current entry, so they must follow the 6068 that opens it or
            // they land on the previous entry.
            if (tag == 8001)
            {
                entry.setKey(value);
            }
            else
            {
                if (tag == 8002)
                {
                    entry.setAlias(value);
                }
                else
                {
                    if (tag == 8004)
                    {
                        // The code is only remembered here and takes effect at the next 6068
                        // lookup.
                        code = value;
                        update = true;
                    }
                    else
                    {
                        if (tag == 6068)
                        {
                            // A fresh object is required because non-validating mode has already
                            // stored the previous entry by reference.
                            entry = new ExerciseTypes.ExerciseRules();
                            entry.setCode(value.trim());
                            if (update)
                            {
                                // Entries opened while name and code stay unchanged all share this
                                // one spec object.
                                spec = jalrotor.AccountSpecs.of(name, code, null);
                                update = false;
                            }
                            entry.setSpec(spec);
                        }
                        else
                        {
                            if (tag == 6064)
                            {
                                // One Fraction instance serves as both the fraction and the
                                // minimum fraction.
                                Fraction tick = new Fraction(value);

                                entry.setFraction(tick);
                                entry.setMinFraction(tick);
                            }
                            else
                            {
                                if (tag == 15)
                                {
                                    entry.setLabel(value);
                                }
                                else if (tag == 6483)
                                {
                                    entry.setField(FixFieldReader.readValue(value));
                                }
                                else if (tag == 6066)
                                {
                                    // Stores the raw text first, then tries to replace it with a
                                    // date formatted from the entry's raw value read as an
                                    // integer; any exception puts the raw text back.
                                    entry.setExtra(value);
                                    try
                                    {
                                        entry.setExtra(CalendarDate.formatDate(Integer.parseInt(entry.getRawValue())));
                                    }
                                    catch (Exception e)
                                    {
                                        entry.setExtra(fix.substring(eq + 1));
                                    }

                                    if (validating)
                                    {
                                        // A copy is stored, so tags after 6066 change the working
                                        // entry but not the stored item.
                                        ExerciseTypes.ExerciseRulesEntry entryCopy = new ExerciseTypes.ExerciseRulesEntry(entry.getSource());

                                        entryCopy.copyFrom(entry);
                                        items.add(entryCopy);
                                    }
                                }
                                else if (tag == 6065)
                                {
                                    entry.setLow(parseValue(tag, fix.substring(eq + 1), entry));
                                }
                                else if (tag == 8136)
                                {
                                    entry.setHigh(parseValue(tag, fix.substring(eq + 1), entry));
                                }
                                else if (tag == 6067)
                                {
                                    double parsed = parseValue(tag, value, entry);
                                    // Values that StringUtils.isZero accepts are stored as exactly
                                    // 0.
                                    entry.setDoubleValue((StringUtils.isZero(parsed)? 0 : parsed));
                                }
                                else if (tag == 6008)
                                {
                                    try
                                    {
                                        // A bad count is logged instead of aborting the parse, and
                                        // the entry is still stored below.
                                        entry.setCount(Integer.parseInt(value));
                                    }
                                    catch (NumberFormatException exception)
                                    {
                                        StringUtils.logError("Error", exception);
                                    }

                                    if (!validating)
                                    {
                                        // The live entry is stored, so tags after 6008 and before
                                        // the next 6068 still change it.
                                        items.add(entry);
                                    }
                                }
                                else if (tag == 6100)
                                {
                                    entry.setMin(parseValue(tag, value, entry));
                                }
                                else if (tag == 6099)
                                {
                                    entry.setMax(parseValue(tag, value, entry));
                                }
                                else if (tag == 6101)
                                {
                                    entry.setRate(parseValue(tag, value, entry));
                                }
                                else if (tag == 9821)
                                {
                                    // Only a value equal to 1 sets the flag: "1.0" sets it, "2"
                                    // does not, and a non-number throws.
                                    entry.setFlag(Double.parseDouble(value) == 1);
                                }
                                else if (tag == 6235)
                                {
                                    entry.setWeight(parseValue(tag, value, entry));
                                }
                                else if (tag == 8152)
                                {
                                    // A blank amount becomes null rather than the parseValue
                                    // sentinel.
                                    entry.setAmount((FixField.isBlank(value))? null : Double.parseDouble(value));
                                }
                                else if (tag == 6288)
                                {
                                    // the value is only checked to be a number
                                    if (Integer.parseInt(value) != 0)
                                    {
                                    }
                                }
                                else if (tag == 167)
                                {
                                    entry.setType(ColumnFilter.parse(value));
                                }
                                else if (tag == 6529)
                                {
                                    // Like tag 8004, this forces a new spec lookup at the next
                                    // 6068.
                                    name = value;
                                    update = true;
                                }
                                else if (tag == 6627)
                                {
                                    entry.setStep(parseValue(tag, value, entry));
                                }
                                else if (tag == 6920)
                                {
                                    entry.setTolerance(parseValue(tag, value, entry));
                                }
                                else if (tag == 6628)
                                {
                                    // Opens a new number tied to the current entry's id, and the
                                    // value tags that follow fill it until the next 6628.
                                    number = new TagValue(entry.getId(), value);
                                    entry.setTagValue(number);
                                }
                                else if (tag == 6629)
                                {
                                    number.setValue(Integer.parseInt(value));
                                }
                                else if (tag == 6630)
                                {
                                    number.setValue(parseValue(tag, value, entry));
                                }
                                else if (tag == 6645)
                                {
                                    number.setValue(FixFieldReader.readText(value));
                                }
                                else if (tag == 100)
                                {
                                    number.setValue(value);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Non-blank text must parse as a double, or NumberFormatException escapes the constructor;
     * blank text logs a warning and yields Double.MAX_VALUE as a sentinel in place of an
     * exception.
     */
    private static double parseValue(int tag, String value, ExerciseTypes.ExerciseRules entry)
    {
        if (!FixField.isBlank(value))
        {
            return Double.parseDouble(value);
        }

        StringUtils.warn("Unexpected CM value: '" + value + "' t" + tag + " for:" + entry);
        return Double.MAX_VALUE;
    }

    /**
     * Returns null for any index outside 0..size()-1, such as -1 or size().
     */
    public ExerciseTypes.ExerciseRules getItem(final int atIndex)
    {
        if ((atIndex < 0) || (atIndex >= items.size()))
        {
            return null;
        }

        return items.get(atIndex);
    }

    public AccountSpec getSpec()
    {
        ExerciseTypes.ExerciseRules entry = getItem(0);

        // Falls back to AccountSpec.EMPTY when no entry was stored; otherwise only the first entry
        // is consulted.
        return ((entry == null)? AccountSpec.EMPTY : entry.getAccountSpec());
    }
}
