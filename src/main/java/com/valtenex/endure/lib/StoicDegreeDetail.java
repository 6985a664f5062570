/*
 * Maps a day count to one of ten degrees and to that degree's string resources. getLevel finds the
 * degree's index by scanning the constants in declaration order, and getDegreeName and getDegree
 * turn an index or a day count into the title text. The lookups rely on the constants being
 * declared in ascending, gapless day ranges.
 */
package com.valtenex.endure.lib;

import android.content.Context;

import com.valtenex.endure.R;

/**
 * The ten degrees in ascending order, each with the days it spans (from start to end, both
 * included, counted from day 0) and its texts.
 */
public enum StoicDegreeDetail {
    NOVICE(R.string.degree0, 0, 2, R.string.degree0_exp, R.string.degree0_desc),
    APPRENTICE(R.string.degree1, 3, 6, R.string.degree1_exp, R.string.degree1_desc),
    DISCIPLE(R.string.degree2, 7, 13, R.string.degree2_exp, R.string.degree2_desc),
    ADEPT(R.string.degree3, 14, 20, R.string.degree3_exp, R.string.degree3_desc),
    GUARDIAN(R.string.degree4, 21, 29, R.string.degree4_exp, R.string.degree4_desc),
    KNIGHT(R.string.degree5, 30, 49, R.string.degree5_exp, R.string.degree5_desc),
    MASTER(R.string.degree6, 50, 69, R.string.degree6_exp, R.string.degree6_desc),
    SAGE(R.string.degree7, 70, 89, R.string.degree7_exp, R.string.degree7_desc),
    STOIC(R.string.degree8, 90, 119, R.string.degree8_exp, R.string.degree8_desc),
    /**
     * The end of 9999 closes the range; getLevel also returns this last index for any higher
     * count.
     */
    LEGEND(R.string.degree9, 120, 9999, R.string.degree9_exp, R.string.degree9_desc);

    private final int title;
    private final int start;
    private final int end;
    private final int explain;
    private final int description;

    StoicDegreeDetail(int title, int start, int end, int explain, int description) {
        this.title = title;
        this.start = start;
        this.end = end;
        this.explain = explain;
        this.description = description;
    }

    public int getTitle() {
        return title;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getExplain() {
        return explain;
    }

    public int getDescription() {
        return description;
    }

    /**
     * The index in values() of the degree that holds the given day; the last one past its end.
     */
    public static int getLevel(int days) {
        StoicDegreeDetail[] values = values();
        for (int i = 0; i < values.length; i++) {
            // Only end is compared, so the first degree whose end is not below days wins; e.g. 15
            // passes 2, 6 and 13 and stops at ADEPT, index 3. A negative count gives 0.
            if (days <= values[i].end) {
                return i;
            }
        }
        return values.length - 1;
    }

    /**
     * level must be an index into values(), 0 to 9, or an ArrayIndexOutOfBoundsException is
     * thrown.
     */
    public static String getDegreeName(Context context, int level) {
        return context.getString(values()[level].title);
    }

    public static String getDegree(Context context, int days) {
        return getDegreeName(context, getLevel(days));
    }
}
