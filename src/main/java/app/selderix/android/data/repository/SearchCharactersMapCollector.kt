package app.selderix.android.data.repository

import app.selderix.android.data.local.CharacterEntity
import app.selderix.android.domain.model.Character
import kotlinx.coroutines.flow.FlowCollector

internal class SearchCharactersMapCollector(
    private val collector: FlowCollector<List<Character>>,
) : FlowCollector<List<CharacterEntity>> {
    /**
     * Every entity is converted with none filtered out, so each list is forwarded once.
     */
    override suspend fun emit(value: List<CharacterEntity>) = collector.emit(value.map { it.toDomain() })
}
