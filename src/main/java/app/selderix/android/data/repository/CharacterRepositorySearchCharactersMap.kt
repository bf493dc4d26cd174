package app.selderix.android.data.repository

import app.selderix.android.data.local.CharacterEntity
import app.selderix.android.domain.model.Character
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Every collect starts a new collection of the untyped upstream flow through a fresh collector.
 */
@Suppress("UNCHECKED_CAST")
class CharacterRepositorySearchCharactersMap(private val thisUnsafeTransformInlined: Flow<Any?>) :
    Flow<List<Character>> {
        override suspend fun collect(collector: FlowCollector<List<Character>>) {
            (thisUnsafeTransformInlined as Flow<List<CharacterEntity>>).collect(
                    CharacterRepositorySearchCharactersCollector(collector)
            )
        }
    }
