/*
 * A JournalEntry that stands for a month heading, carrying its name, year and pr and rx counts;
 * all inherited entry fields stay at their defaults.
 */
package com.beldato.fitness.wodbox.objects;

public class JournalSectionHeader extends JournalEntry {


    public String monthName;
    public String year;
    public int rxCount;
    public int prCount;

    /**
     * The pr count comes before the rx count in the argument list.
     */
    public JournalSectionHeader(String MonthName, String Year, int PrCount, int RxCount) {
        super();
        this.monthName = MonthName;
        this.year = Year;
        this.prCount = PrCount;
        this.rxCount = RxCount;
    }




}
