package feature.bot.ui.template.natives;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A paragraph of text, one entry per line.
 */
public class ParagraphWidget extends NativeWidget {
    private final List<String> lines;

    public ParagraphWidget(List<String> lines) {
        super("paragraph");
        this.lines = lines == null ? new ArrayList<>() : new ArrayList<>(lines);
    }

    public List<String> getLines() {
        return Collections.unmodifiableList(lines);
    }

    /** The lines joined by line breaks. */
    public String getText() {
        return String.join("\n", lines);
    }
}
