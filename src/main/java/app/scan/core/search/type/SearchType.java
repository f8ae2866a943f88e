/*
 * Lists the four field sets a search can look in, with ALL at ordinal 0.
 */
package app.scan.core.search.type;

/**
 * Which document fields a search looks in. The order follows R.array.search_type, so a popup
 * position maps to the constant at that ordinal.
 */
public enum SearchType {
    ALL,
    TITLE,
    TAG,
    CONTENT
}
