/*
 * Renders one character card for a given list position. The character at that index is paired with
 * each stored callback, and the resulting actions plus a publishing flag go to CharacterCard. The
 * callbacks and the publishing id are fixed at construction, so a changed list or publishing state
 * needs a new instance.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import app.selderix.android.domain.model.Character
import app.selderix.android.navigation.NavRoutes

internal class CharactersTabItemContent {
    private val items: List<Character>
    private val navController: NavController
    private val onPlaytest: (Character) -> Unit
    private val onEdit: (Character) -> Unit
    private val onDelete: (Character) -> Unit
    private val onDuplicate: (Character) -> Unit
    private val onExport: (Character) -> Unit
    private val onTogglePublish: (Character) -> Unit
    /**
     * Compared with == against each character's id to decide which card gets the publishing flag.
     */
    private val publishingCharacterId: String?

    constructor(
        items: List<Character>,
        navController: NavController,
        onPlaytest: (Character) -> Unit,
        onEdit: (Character) -> Unit,
        onDelete: (Character) -> Unit,
        onDuplicate: (Character) -> Unit,
        onExport: (Character) -> Unit,
        onTogglePublish: (Character) -> Unit,
        publishingCharacterId: String?
    ) {
        this.items = items
        this.navController = navController
        this.onPlaytest = onPlaytest
        this.onEdit = onEdit
        this.onDelete = onDelete
        this.onDuplicate = onDuplicate
        this.onExport = onExport
        this.onTogglePublish = onTogglePublish
        this.publishingCharacterId = publishingCharacterId
    }

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Throws IndexOutOfBoundsException for an index outside items.
        val character = this.items[index]
        // Opens this character's detail route, built from its id.
        val navigate = NavigateToDetailAction(this.navController, character)
        // Each action binds one stored callback to this character, so the card can fire it without
        // passing arguments.
        val onPlaytest = PlaytestAction(this.onPlaytest, character)
        val edit = EditAction(this.onEdit, character)
        val delete = DeleteAction(this.onDelete, character)
        val duplicate = DuplicateAction(this.onDuplicate, character)
        val export = ExportAction(this.onExport, character)
        val togglePublish = { this.onTogglePublish(character) }
        // The last argument is true only where the ids are equal: with publishingCharacterId "c2",
        // only characters whose id is "c2" get true.
        CharacterCard(character, navigate, onPlaytest, edit, delete, duplicate, export, togglePublish, this.publishingCharacterId == character.id)
    }

}
