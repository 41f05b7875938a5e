package feature.pattern;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Text patterns: literal text, {name} placeholders filled from a context and [code:value] operators over nested parts. */
class PatternParserTest {

    private static String[] evaluate(String pattern, Map<String, Object> values) {
        return PatternParser.compile(pattern).evaluateAll(values::get);
    }

    @Test
    void placeholdersAndOperatorsAreFilledInPatternOrder() {
        String pattern = "Buy { qty } {symbol}[opt: @ {price}]";
        assertArrayEquals(new String[] {"Buy ", "100", " ", "AAPL", " @ 12.5"},
                evaluate(pattern, Map.of("qty", 100, "symbol", "AAPL", "price", 12.5)));
        assertArrayEquals(new String[] {"Buy ", "100", " ", "AAPL", ""},
                evaluate(pattern, Map.of("qty", 100, "symbol", "AAPL")), "opt drops its text when a value is missing");
        assertArrayEquals(new String[] {"", " "}, evaluate("{unknown} ", Map.of()), "an unknown name gives empty text");
    }

    @Test
    void operatorValuesNestAndAreEvaluatedFirst() {
        assertArrayEquals(new String[] {"XABY"}, evaluate("[upper:x[LOWER:AB]y]", Map.of()));
        assertArrayEquals(new String[] {"<", "ibm", ">"}, evaluate("<[lower:[trim:  {s} ]]>", Map.of("s", "IBM")));
    }

    @Test
    void unknownOperatorsAndOpenPartsStayAsText() {
        assertArrayEquals(new String[] {"[bold:x]", " ", "[bold:y"}, evaluate("[bold:x] [bold:y", Map.of()));
        assertArrayEquals(new String[] {"a ", "{name"}, evaluate("a {name", Map.of("name", "n")));
        assertArrayEquals(new String[] {"[upper] {x}"}, evaluate("[upper] {x}", Map.of("x", 1)), "without a colon the rest is text");
    }
}
