package toolkit.print;

import java.io.File;

/** File names for the HTML output of a print dialog. */
final class HtmlFileNames {
  private HtmlFileNames() {
  }

  /** The file with ".html" added when its name has neither an .html nor an .htm ending. */
  static File normalizeFile(File file) {
    String name = file.getName().toLowerCase();
    if (name.endsWith(".html") || name.endsWith(".htm")) {
      return file;
    }
    return new File(file.getPath() + ".html");
  }
}
