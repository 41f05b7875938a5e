package feature.bot;

import jutils.StringUtils;

public interface CoilTypeResolver {
	
    String key();
    
    /**
     * Returns the first element whose key equals the given key. The result is null for an empty
     * key or no match. With duplicate keys, the earliest element in the array wins.
     */
    public static <T extends CoilTypeResolver> T find(String key, T[] values)
    {
        if (StringUtils.isEmpty(key))
            return null;

        for (T value : values) {
            if (StringUtils.areEqual(key, value.key()))
                return value;
        }
        
        return null;
    }
    
    /**
     * Falls back to defaultValue both when nothing matches and when the key is empty.
     */
    public static <T extends CoilTypeResolver> T findOrDefault(String key, T[] values, T defaultValue)
    {
    	T matched = CoilTypeResolver.find(key, values);
        return (matched != null) ? matched : defaultValue;
    }

    /**
     * Like find, but a key that matches no element exactly is tried again ignoring case, so
     * "day" resolves to the element keyed "DAY". Null when neither matches.
     */
    public static <T extends CoilTypeResolver> T resolve(String key, T[] values)
    {
        T matched = CoilTypeResolver.find(key, values);
        if (matched != null || StringUtils.isEmpty(key))
            return matched;
        for (T value : values) {
            if (key.trim().equalsIgnoreCase(value.key()))
                return value;
        }
        return null;
    }

    /** resolve, falling back to defaultValue when nothing matches. */
    public static <T extends CoilTypeResolver> T resolve(String key, T[] values, T defaultValue)
    {
        T matched = CoilTypeResolver.resolve(key, values);
        return (matched != null) ? matched : defaultValue;
    }
}
