package app.selderix.android.data.repository

import app.selderix.android.data.local.CharacterEntity
import app.selderix.android.domain.model.Character
import kotlinx.coroutines.flow.FlowCollector

internal class PublishedCharactersMapCollector(
    private val collector: FlowCollector<List<Character>>,
) : FlowCollector<List<CharacterEntity>> {
    /**
     * Builds a fresh list per emission; the incoming entity list is only read.
     */
    override suspend fun emit(value: List<CharacterEntity>) = collector.emit(value.map { it.toDomain() })
}
