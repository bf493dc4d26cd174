package app.selderix.android.data.repository

import app.selderix.android.data.local.CharacterEntity
import app.selderix.android.domain.model.Character
import kotlinx.coroutines.flow.FlowCollector

internal class AllCharactersMapCollector(
    private val collector: FlowCollector<List<Character>>,
) : FlowCollector<List<CharacterEntity>> {
    /**
     * An empty entity list is still forwarded, as an empty list.
     */
    override suspend fun emit(value: List<CharacterEntity>) = collector.emit(value.map { it.toDomain() })
}
