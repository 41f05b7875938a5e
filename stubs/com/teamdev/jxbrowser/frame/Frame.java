// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.frame;

import com.teamdev.jxbrowser.js.JsObject;

/** A frame of a page. Scripts don't run: a global name gives an empty object of that name. */
public final class Frame {
    private final java.util.Map<String, JsObject> globals = new java.util.concurrent.ConcurrentHashMap<>();

    public Object executeJavaScript(String script) {
        return globals.computeIfAbsent(script, name -> new JsObject());
    }

    /** The frame's markup; no page is loaded, so it is empty. */
    public String html() {
        return "";
    }
}
