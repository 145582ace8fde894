/*
 * Sorts entries by visitCount, highest first: with counts 5 and 2, compareValues(2, 5) is
 * negative, so 5 leads.
 */
package com.welrovo.fiveloop

import java.util.Comparator

class VisitCountDescendingComparator: Comparator<websiteHistory> {
        override fun compare(a: websiteHistory, b: websiteHistory): Int =
                compareValues(b.visitCount, a.visitCount)
}
