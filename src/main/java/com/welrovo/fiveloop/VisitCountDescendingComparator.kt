package com.welrovo.fiveloop

import java.util.Comparator

class VisitCountDescendingComparator<T>: Comparator<T> {
        override fun compare(a: T, b: T): Int =
                compareValues((b as websiteHistory).visitCount, (a as websiteHistory).visitCount)
}
