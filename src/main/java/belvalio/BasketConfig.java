package belvalio;

import java.io.Serializable;

/**
 * The saved choices of a basket: its name, shown after the titles of the basket's dialogs, and the
 * kind of trade the user last picked for it.
 */
public class BasketConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String tradeType;

    public BasketConfig() {
    }

    public BasketConfig(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The kind of trade last picked for the basket; null before the first choice. */
    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    /** Builds the titles of the basket's dialogs: the title, then the basket's name when it has one. */
    public TitleFormatter getTitleFormatter() {
        return new TitleFormatter(name);
    }

    /** Appends the basket's name to a dialog title. */
    public static final class TitleFormatter {
        private final String basketName;

        TitleFormatter(String basketName) {
            this.basketName = basketName;
        }

        public String format(String title) {
            if (basketName == null || basketName.trim().isEmpty()) {
                return title;
            }
            return title == null || title.isEmpty() ? basketName : title + " - " + basketName;
        }
    }
}
