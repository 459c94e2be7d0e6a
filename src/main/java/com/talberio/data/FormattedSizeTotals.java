/*
 * Holds a total size and a used size, each split into value and unit strings; the getters join the
 * two parts with no space between them.
 */
package com.talberio.data;

public class FormattedSizeTotals {
    public String totalValue;
    public String totalUnit;
    /** checked = used */
    public String checkedValue;
    public String checkedUnit;

    public String getUsed() {
        return checkedValue + checkedUnit;
    }

    public String getTotal() {
        return totalValue + totalUnit;
    }
}
