/*
 * Builds the display text for a contract: a FormattedValue renders the name under a date-format
 * setting, the text is passed through Expiry.normalize, and then an optional suffix and an expired
 * label are appended. The shorter constructors fill in DateFormatType.CONTRACT_DESCRIPTION as the
 * setting source, with no expiration mode, no suffix and no contract; delayed is true unless a
 * caller passes it.
 */
package feature.description;

import com.ib.jolt.util.Functions;

import feature.formatter.DateFormatOption;
import feature.formatter.DateFormatSetting;
import feature.formatter.DateFormatType;
import feature.formatter.FormattedValue;
import feature.formatter.SettingLookup;

import java.util.Objects;
import java.util.function.Function;

import jclient.ContractDetails;

import jutils.StringUtils;

import optionmodel.Expiry;

import trader.common.tag.Tags;

public final class ContractDescription
{
    private static final Function<DateFormatSetting,DateFormatSetting> IDENTITY = Functions.identity();
    /**
     * Adds the hour-and-minute option to a setting; it is chosen over IDENTITY only when a
     * contract is given and reports an expiry time.
     */
    private static final Function<DateFormatSetting,DateFormatSetting> WITH_HOUR_MINUTE = s -> s.withOptions( DateFormatOption.INCLUDE_HOUR_MINUTE);

    private final String name;
    private final FormattedValue formatter;
    private final boolean delayed;
    private final ContractDetails contract;
    private final DateValue$ExpirationDisplayMode expirationMode;
    private final String suffix;

    public ContractDescription( String name) {
        this( name, DateFormatType.CONTRACT_DESCRIPTION);
    }

    public ContractDescription( String name, SettingLookup lookup) {
        this( name, lookup, DateValue$ExpirationDisplayMode.NONE, null, null, true);
    }

    public ContractDescription( String name, DateValue$ExpirationDisplayMode expirationDisplayModeProvider, String suffixDesc,  ContractDetails contractProvider) {
        this( name, DateFormatType.CONTRACT_DESCRIPTION, expirationDisplayModeProvider, suffixDesc, contractProvider, true);
    }

    public ContractDescription( String name, DateValue$ExpirationDisplayMode expirationDisplayModeProvider, String info,  ContractDetails contractProvider, boolean delayed) {
        this( name, DateFormatType.CONTRACT_DESCRIPTION, expirationDisplayModeProvider, info, contractProvider, delayed);
    }

    public ContractDescription( String name, SettingLookup settingProvider, DateValue$ExpirationDisplayMode expirationDisplayModeProvider, String suffixDesc,  ContractDetails contractProvider, boolean delayed) {
        this.name = name;
        this.delayed = delayed;
        expirationMode = expirationDisplayModeProvider;
        suffix = suffixDesc;
        contract = contractProvider;

        // The setting transform is chosen once, at construction; a null contract always gets
        // IDENTITY.
        formatter = new FormattedValue( settingProvider, this.name, ( contract != null && contract.hasExpiryTime()) ? WITH_HOUR_MINUTE : IDENTITY );

    }

    @Override
    public String toString() {
        String localName = Expiry.normalize( formatter.toString() );

        StringBuilder builder = new StringBuilder( localName);
        // Whether the suffix appears depends on the formatter's hour-and-minute support, not only
        // on the suffix being set; a null or empty suffix is skipped either way.
        if (formatter.supports( DateFormatOption.INCLUDE_HOUR_MINUTE) ){
            if (StringUtils.isNotEmpty(suffix)) {
                builder.append(" ").append(suffix);
            }
        }
        // the expired label is only shown in the expired modes
        if ((expirationMode == DateValue$ExpirationDisplayMode.SHOW_EXPIRED_TWS) || (expirationMode == DateValue$ExpirationDisplayMode.SHOW_EXPIRED_BACKEND)) {
            builder.append(" ");
            // Delayed descriptions wrap the upper-cased expired tag name in a red HTML font tag;
            // otherwise the plain upper-cased name follows the space.
            if (delayed) {
                builder.append("<font color='red'>").append(Tags.EXPIRED.getName().toUpperCase()).append("</font>");
            }else{
                builder.append(Tags.EXPIRED.getName().toUpperCase());
            }
        }

        return builder.toString();
    }

    @Override
    public boolean equals( Object other) {
        if (other == this) return true;

        // Only the name is compared, so two descriptions that differ in suffix, mode, contract or
        // delay are equal; this matches hashCode, which also uses only the name.
        return (other instanceof ContractDescription)
                && StringUtils.areEqual( this.name, ((ContractDescription)other).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode( name);
    }

}
