package scanner.sidecar;

import java.util.ArrayList;
import java.util.Collection;

import belvalio.ScannerContent;

/**
 * The scanner contents of a sidecar scanner, in the order the scan returned them; saved with the
 * sidecar's content.
 */
public class ScannerContentList extends ArrayList<ScannerContent> {

  private static final long serialVersionUID = 1L;

  public ScannerContentList() {
  }

  /** A list holding the given contents, in their order. */
  public ScannerContentList(Collection<? extends ScannerContent> contents) {
    super(contents);
  }
}
