// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.js;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A script object: the properties the program puts on it. */
public final class JsObject {
    private final Map<String, Object> properties = new ConcurrentHashMap<>();

    public boolean putProperty(String name, Object value) {
        properties.put(name, value);
        return true;
    }

    /** Calls the function held under the name; the stand-in runs no scripts, so only functions the program put answer. */
    @SuppressWarnings("unchecked")
    public Object call(String name, Object... args) {
        Object function = properties.get(name);
        return function instanceof java.util.function.Function ? ((java.util.function.Function<Object[], Object>) function).apply(args) : null;
    }
}
