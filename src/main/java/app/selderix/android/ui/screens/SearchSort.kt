/*
 * Sort orders that the search screens can apply to their result lists.
 */
package app.selderix.android.ui.screens

enum class SearchSort { RELEVANCE, NEWEST, POPULAR }
