/*
 * Gson type token that keeps the MutableList<websiteHistory> generic type for deserializing
 * history lists.
 */
package com.welrovo.fiveloop

import com.google.gson.reflect.TypeToken

class StoreWebsiteHistoryType: TypeToken<MutableList<websiteHistory>>() {}
