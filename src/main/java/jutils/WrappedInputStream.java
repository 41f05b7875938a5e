package jutils;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * A stream that reads through another; a subclass may look at what passes.
 */
public class WrappedInputStream extends FilterInputStream {
  public WrappedInputStream(InputStream in) {
    super(in);
  }
}
