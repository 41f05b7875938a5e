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
}
