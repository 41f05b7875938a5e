// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.net;

/** The data a request sends; its text form is what is logged. */
public interface UploadData {
}
