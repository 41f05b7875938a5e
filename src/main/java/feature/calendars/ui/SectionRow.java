package feature.calendars.ui;

/**
 * The heading row of a section of a calendar table.
 */
public class SectionRow extends CalendarRow
{
    private final CalendarSectionType sectionType;


    public SectionRow(CalendarSectionType sectionType)
    {
        super(null);
        this.sectionType = sectionType;
    }


    public CalendarSectionType getSectionType()
    {
        return sectionType;
    }


    @Override
    public boolean isSection()
    {
        return true;
    }
}
