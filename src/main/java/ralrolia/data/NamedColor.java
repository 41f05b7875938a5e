/*
 * Name, color and weight held in the three tuple slots, with typed getters for each slot.
 */
package ralrolia.data;

import com.ib.jolt.util.data.Tuple3;

import java.awt.Color;

import jutils.StringUtils;

public class NamedColor extends Tuple3<String,Color,Integer>
{
    public String getName() { return getFirst(); }
    public Color getColor ()  { return getSecond(); }
    public int getWeight()  { return getThird(); }

    /**
     * EMPTY and BLANK hold identical values, and isNamed treats both as unnamed.
     */
    public static final NamedColor EMPTY = new NamedColor("", null, 0);
    public static final NamedColor BLANK = new NamedColor("", null, 0);

    public NamedColor(String name, Color color)
    {
        // The weight defaults to 0.
        this(name, color, 0);
    }
    public NamedColor(String name, Color color, int weight)
    {
        super(name, color, weight);
    }
    public static boolean isNamed(NamedColor nc)
    {
        // Null entries and blank names both count as unnamed.
        return nc != null && !StringUtils.isBlank(nc.getName());
    }
    @Override
    public String toString()
    {
        return getName() + "[" + getColor() + "]";
    }

}
