package feature.company.fundamentals.types;

import java.util.ArrayList;

import cybezo.financials.CompanyFinancialsEntryType;

/** The entry types the financial summary chart shows, in order. */
public class ListOfFinancialEntryType extends ArrayList<CompanyFinancialsEntryType> {

    private static final long serialVersionUID = 1L;
}
