/*
 * Wraps the entity source as a domain-character flow. Each collect call collects the source once
 * more, through a new UserCharactersMapCollector created for that call.
 */
package app.selderix.android.data.repository

import app.selderix.android.data.local.CharacterEntity
import app.selderix.android.domain.model.Character
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UserCharactersMapFlow(
    private val source: Flow<List<CharacterEntity>>,
) : Flow<List<Character>> {
    override suspend fun collect(collector: FlowCollector<List<Character>>) =
        source.collect(UserCharactersMapCollector(collector))
}
