package app.selderix.android.data.repository

import app.selderix.android.data.local.CharacterEntity
import app.selderix.android.domain.model.Character
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Every collect starts a new collection of the upstream flow through a fresh collector.
 */
class SearchCharactersMapFlow(private val source: Flow<List<CharacterEntity>>) :
    Flow<List<Character>> {
        override suspend fun collect(collector: FlowCollector<List<Character>>) {
            source.collect(
                    SearchCharactersMapCollector(collector)
            )
        }
    }
