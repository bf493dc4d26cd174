package app.selderix.android.data.repository

import app.selderix.android.data.local.CharacterEntity
import app.selderix.android.domain.model.Character
import kotlinx.coroutines.flow.FlowCollector

internal class UserCharactersMapCollector(
    private val collector: FlowCollector<List<Character>>,
) : FlowCollector<List<CharacterEntity>> {
    /**
     * The mapped list has the same size and order as the entity list.
     */
    override suspend fun emit(value: List<CharacterEntity>) = collector.emit(value.map { it.toDomain() })
}
