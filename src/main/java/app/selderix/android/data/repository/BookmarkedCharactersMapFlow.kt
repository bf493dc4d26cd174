/*
 * Adapts a flow of entity lists into a flow of domain characters. Every collect call subscribes to
 * the source anew and routes emissions through a fresh BookmarkedCharactersMapCollector.
 */
package app.selderix.android.data.repository

import app.selderix.android.data.local.CharacterEntity
import app.selderix.android.domain.model.Character
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BookmarkedCharactersMapFlow(
    private val source: Flow<List<CharacterEntity>>,
) : Flow<List<Character>> {
    override suspend fun collect(collector: FlowCollector<List<Character>>) =
        source.collect(BookmarkedCharactersMapCollector(collector))
}
