/*
 * Holds one visited site's url, title, visit count and last-visit time.
 */
package com.welrovo.fiveloop

class websiteHistory (val url:String, val title:String, val visitCount:Int, val lastVisit:Long) {
}
