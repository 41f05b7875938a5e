package feature.formatter.rcpttime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import feature.formatter.rcpttime.ReceiptTimeFieldNotation.FieldType;

/**
 * A receipt time pattern: formats and parses receipt times, and knows the fields its letters
 * stand for. From it come the pattern of the time fields alone, for receipts of today, and the
 * pattern of the date fields alone, for older receipts. A pattern SimpleDateFormat rejects is
 * kept, marked invalid, and formats with the default pattern.
 */
public class Converter extends SimpleDateFormat {
    private static final long serialVersionUID = 1L;

    /** The pattern used in place of one that cannot be read. */
    static final String DEFAULT_PATTERN = "yyyyMMdd HH:mm:ss";

    private static final Set<FieldType> TIME_FIELDS = EnumSet.of(FieldType.HOUR, FieldType.MINUTE, FieldType.SECOND,
            FieldType.MILLISECOND, FieldType.ZONE);
    private static final Set<FieldType> DATE_FIELDS = EnumSet.of(FieldType.YEAR, FieldType.MONTH, FieldType.DAY);

    /** One run of a pattern: a run of one letter, or literal text as written in the pattern. */
    static final class Token {
        final ReceiptTimeFieldNotation notation;
        final String text;

        Token(ReceiptTimeFieldNotation notation, String text) {
            this.notation = notation;
            this.text = text;
        }
    }

    private final String source;
    private final List<Token> tokens;
    private final boolean readable;

    public Converter(String pattern) {
        super(DEFAULT_PATTERN);
        this.source = pattern == null ? "" : pattern;
        this.tokens = tokenize(source);
        boolean ok;
        try {
            applyPattern(source);
            ok = !source.trim().isEmpty();
        } catch (IllegalArgumentException e) {
            ok = false;
        }
        this.readable = ok;
        setLenient(false);
    }

    /** The pattern as given. */
    public String getSource() {
        return source;
    }

    /** Whether SimpleDateFormat accepts the pattern. */
    public boolean isReadable() {
        return readable;
    }

    /** The field notations of the pattern, in pattern order, literals left out. */
    public List<ReceiptTimeFieldNotation> getNotations() {
        List<ReceiptTimeFieldNotation> result = new ArrayList<>();
        for (Token token : tokens) {
            if (token.notation != ReceiptTimeFieldNotation.LITERAL) {
                result.add(token.notation);
            }
        }
        return Collections.unmodifiableList(result);
    }

    /** The pattern of the time fields alone; this pattern when it has none. */
    public Converter timeOnly() {
        return subset(TIME_FIELDS);
    }

    /** The pattern of the date fields alone; this pattern when it has none. */
    public Converter reduced() {
        return subset(DATE_FIELDS);
    }

    private Converter subset(Set<FieldType> fields) {
        int first = -1;
        int last = -1;
        for (int i = 0; i < tokens.size(); i++) {
            if (fields.contains(tokens.get(i).notation.type())) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        if (first < 0 || !readable) {
            return this;
        }
        StringBuilder pattern = new StringBuilder();
        for (int i = first; i <= last; i++) {
            Token token = tokens.get(i);
            // Literals between kept fields stay; fields of other kinds are dropped.
            if (token.notation == ReceiptTimeFieldNotation.LITERAL || fields.contains(token.notation.type())) {
                pattern.append(token.text);
            }
        }
        return new Converter(pattern.toString().trim());
    }

    private static List<Token> tokenize(String pattern) {
        List<Token> result = new ArrayList<>();
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            if (c == '\'') {
                int end = pattern.indexOf('\'', i + 1);
                end = end < 0 ? pattern.length() : end + 1;
                result.add(new Token(ReceiptTimeFieldNotation.LITERAL, pattern.substring(i, end)));
                i = end;
            } else if (Character.isLetter(c)) {
                int end = i;
                while (end < pattern.length() && pattern.charAt(end) == c) {
                    end++;
                }
                result.add(new Token(ReceiptTimeFieldNotation.bySymbol(c), pattern.substring(i, end)));
                i = end;
            } else {
                result.add(new Token(ReceiptTimeFieldNotation.LITERAL, String.valueOf(c)));
                i++;
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Converter && ((Converter) obj).source.equals(source) && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return source.hashCode();
    }
}
