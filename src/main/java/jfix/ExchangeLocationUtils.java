package jfix;

import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import trader.common.tag.Tag;

/**
 * The locations exchanges belong to: a country (or region) code as the exchange codes of a
 * contract start with, the location code, its display name and its flag.
 */
public final class ExchangeLocationUtils {

    private ExchangeLocationUtils() {
    }

    /** A location by the country code its exchanges are listed under. */
    public enum ExchangeLocation {
        UNITED_STATES("US", "TP_US"),
        AUSTRALIA("AU", "TP_Australia"),
        AUSTRIA("AT", "TP_Austria"),
        BELGIUM("BE", "TP_Belgium"),
        CANADA("CA", "TP_Canada"),
        GERMANY("DE", "TP_Germany"),
        HONG_KONG("HK", "TP_Hong_Kong"),
        INDIA("IN", "TP_India"),
        ITALY("IT", "TP_Italy"),
        JAPAN("JP", "TP_Japan"),
        MEXICO("MX", "TP_Mexico"),
        NETHERLANDS("NL", "TP_Netherlands"),
        NORWAY("NO", "TP_Norway"),
        PORTUGAL("PT", "TP_Portugal"),
        SINGAPORE("SG", "TP_Singapore"),
        SPAIN("ES", "TP_Spain"),
        SWEDEN("SE", "TP_Sweden"),
        SWITZERLAND("CH", "TP_Switzerland"),
        UNITED_KINGDOM("GB", "TP_United Kingdom"),
        HUNGARY("HU", "TP_Hungary"),
        LATVIA("LV", "TP_Latvia"),
        ESTONIA("EE", "TP_Estonia"),
        LITHUANIA("LT", "TP_Lithuania"),
        POLAND("PL", "TP_Poland"),
        EUROPEAN_UNION("EU", "TP_EU"),
        ISRAEL("IL", "TP_Israel"),
        RUSSIAN_FEDERATION("RU", "TP_Russian_Federation"),
        FRANCE("FR", "TP_France"),
        SOUTH_KOREA("KR", "TP_South_Korea"),
        TAIWAN("TW", "TP_Taiwan"),
        BRAZIL("BR", "TP_Brazil"),
        CHINA("CN", "TP_China"),
        SOUTH_AFRICA("ZA", "TP_SouthAfrica"),
        CZECH_REPUBLIC("CZ", "TP_Czech"),
        DENMARK("DK", "TP_Denmark"),
        FINLAND("FI", "TP_Finland"),
        GLOBAL("GL", "TP_Global");

        /** The country code the exchange codes start with, e.g. "US" in "US/NYSE". */
        final String _exchange;
        /** The location code, e.g. "TP_US". */
        final String _code;
        /** The display name, the text of the tag named like the location code. */
        final Tag _name;
        /** The flag shown with the location. */
        final FlagIcon _icon;

        ExchangeLocation(String exchange, String code) {
            _exchange = exchange;
            _code = code;
            _name = new Tag(code);
            _icon = new FlagIcon(exchange);
        }
    }

    /**
     * The flag of a country, read once from /images/flags/&lt;code&gt;.png on the class path; a blank
     * icon of flag size when there is no such image.
     */
    static final class FlagIcon {
        private static final int WIDTH = 16;
        private static final int HEIGHT = 11;

        private final String country;
        private Icon icon;

        FlagIcon(String country) {
            this.country = country;
        }

        synchronized Icon getIcon() {
            if (icon == null) {
                URL url = ExchangeLocationUtils.class.getResource("/images/flags/" + country.toLowerCase() + ".png");
                icon = url != null ? new ImageIcon(url) : new BlankIcon();
            }
            return icon;
        }
    }

    private static final class BlankIcon implements Icon {
        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // a blank flag paints nothing
        }

        @Override
        public int getIconWidth() {
            return FlagIcon.WIDTH;
        }

        @Override
        public int getIconHeight() {
            return FlagIcon.HEIGHT;
        }
    }
}
