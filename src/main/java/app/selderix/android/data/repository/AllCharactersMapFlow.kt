/*
 * Presents an entity-list flow as a domain-character flow. Each collect call collects the source
 * again, through a new AllCharactersMapCollector that converts every emission.
 */
package app.selderix.android.data.repository

import app.selderix.android.data.local.CharacterEntity
import app.selderix.android.domain.model.Character
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AllCharactersMapFlow(
    private val source: Flow<List<CharacterEntity>>,
) : Flow<List<Character>> {
    override suspend fun collect(collector: FlowCollector<List<Character>>) =
        source.collect(AllCharactersMapCollector(collector))
}
