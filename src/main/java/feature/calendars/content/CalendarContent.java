package feature.calendars.content;

import java.util.List;

import feature.calendars.content.data.ActualList;
import feature.calendars.content.data.CompanyInfo;
import feature.calendars.content.data.ContactInfo;
import feature.calendars.content.data.Earnings;
import feature.calendars.content.data.EconomicHeadline;
import feature.calendars.content.data.EventDetail;
import feature.calendars.content.data.FinancialDatum;
import feature.calendars.content.data.GuidanceList;
import feature.calendars.content.data.Security;

import jclient.Contract2;

/**
 * One entry of the street calendar: the company and sponsor it is about, its event and earnings
 * details, contact, guidance and actual figures, and the financial data that came with it.
 */
public interface CalendarContent {

    Earnings getEarnings();

    EventDetail getEvent();

    CompanyInfo getCompany();

    CompanyInfo getSponsor();

    ContactInfo getContact();

    String getUrl();

    String getIdentifier();

    GuidanceList getGuidanceList();

    EconomicHeadline getEconomicHeadline();

    List<FinancialDatum> getBinaryData();

    ActualList getActualList();

    Security getSecurity();

    boolean isStandard();

    boolean isConference();

    String getCountryName();

    /** Whether the entry has the name and code of its company. */
    boolean isComplete();

    String getCompanyName();

    String getCompanyCode();

    /** Takes the company name and code from the contract. */
    void loadFrom(Contract2 contract);
}
