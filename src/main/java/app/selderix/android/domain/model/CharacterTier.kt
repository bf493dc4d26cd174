/*
 * Maps a count to one of four tiers, each with a star rating, a label and an inclusive upper
 * bound.
 */
package app.selderix.android.domain.model

enum class CharacterTier(val stars: Int, val label: String, val maxChars: Int) {
    STARTER(1, "Starter", 8300),
    RISING(2, "Rising", 16600),
    ESTABLISHED(3, "Established", 24900),
    FEATURED(4, "Featured", 33200);

    companion object {
        /**
         * Bounds are checked in ascending order, so 8301 gives RISING; any count above 24900, even
         * one past 33200, gives FEATURED.
         */
        fun fromCount(count: Int): CharacterTier = when {
            count <= STARTER.maxChars -> STARTER
            count <= RISING.maxChars -> RISING
            count <= ESTABLISHED.maxChars -> ESTABLISHED
            else -> FEATURED
        }
    }
}
