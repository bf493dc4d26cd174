/*
 * Shows one character's detail page from CharacterDetailViewModel. Author name, like count, like
 * state, comments and the current user id are collected as lifecycle-aware flows, while the
 * character, load flag, locale and remote flag are read straight off the view model on each
 * composition. The Scaffold body is a three-way choice: a progress bar, a not-found message, or a
 * LazyColumn of header, actions, bio, gallery and comments. The full-screen image viewer and the
 * report dialog are drawn after the Scaffold and appear only while their local state is set. Every
 * user action goes back to the view model.
 */
package app.selderix.android.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.selderix.android.R
import app.selderix.android.domain.model.Character
import app.selderix.android.domain.model.CharacterComment
import app.selderix.android.domain.model.CharacterTier
import app.selderix.android.domain.usecase.GalleryManager
import app.selderix.android.domain.usecase.localeToLanguageName
import app.selderix.android.navigation.NavRoutes
import app.selderix.android.ui.components.AvatarCircle
import app.selderix.android.ui.components.TierBadge
import coil3.compose.AsyncImage

private val DetailSingletons = CharacterDetailScreenComposableSingletons

/**
 * A character's page: header with tier and NSFW badges, the author (for another user's
 * character), likes, bookmark, start chat, share (own characters), report, about,
 * gallery with a full-screen viewer, and comments with reply, like and delete.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CharacterDetailScreen(
    navController: NavController,
    viewModel: CharacterDetailViewModel = hiltViewModel(),
) {
    // Captured here so the share collector below can use it to start the share.
    val context = LocalContext.current
    val authorName by viewModel.authorName.collectAsStateWithLifecycle()
    val likeCount by viewModel.likeCount.collectAsStateWithLifecycle()
    val isLiked by viewModel.isLiked.collectAsStateWithLifecycle()
    val comments by viewModel.comments.collectAsStateWithLifecycle()
    val currentUserId by viewModel.currentUserId.collectAsStateWithLifecycle()
    // Kept as a MutableState object rather than a delegated var so CharacterImageItem can receive
    // it and set it. Any non-null value opens the full-screen dialog further down, and setting it
    // back to null closes it.
    val fullscreenUri = remember { mutableStateOf<String?>(null) }
    var showReport by remember { mutableStateOf(false) }
    // This flag lives only in this composition and is lost when the screen is left. While it is
    // true, the flag icon is hidden and a disabled "submitted" label shows instead.
    var reported by remember { mutableStateOf(false) }
    var commentText by remember { mutableStateOf("") }
    var bioExpanded by remember { mutableStateOf(false) }

    // Keyed on the view model, so the collection starts once, lasts as long as this composition,
    // and restarts only if a different view model instance is passed in.
    LaunchedEffect(viewModel) { viewModel.shareUri.collect(ShareUriCollector(context)) }

    // Read once per composition. Every lambda below captures this snapshot, which is why the
    // Kotlin smart cast to non-null holds inside the else branch.
    val character = viewModel.character
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(character?.name.orEmpty()) },
                navigationIcon = { IconButton(onClick = { navController.navigateUp() }, content = DetailSingletons.backIcon) },
                actions = {
                    if (character != null) {
                        // Both the icon and its content description flip on the same isBookmarked
                        // value, so the label always names the action the tap will perform.
                        IconButton(onClick = viewModel::toggleBookmark) {
                            Icon(
                                if (character.isBookmarked) Icons.Default.Bookmark else Icons.Default.BookmarkBorder,
                                contentDescription = stringResource(
                                    if (character.isBookmarked) R.string.action_remove_bookmark else R.string.action_bookmark,
                                ),
                            )
                        }
                        // After a report is confirmed, the icon disappears so the same character
                        // cannot be reported again from this screen.
                        if (!reported) {
                            IconButton(onClick = { showReport = true }, content = DetailSingletons.reportIcon)
                        }
                    }
                },
            )
        },
    ) { padding ->
        when {
            // Loading is checked first. A null character while loading shows the progress bar, not
            // the not-found message.
            !viewModel.isLoaded -> LinearProgressIndicator(Modifier.fillMaxWidth().padding(padding))
            // Only once loading has finished does a null character mean it does not exist.
            character == null -> Column(
                Modifier.fillMaxSize().padding(padding).padding(32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                Text(stringResource(R.string.detail_character_not_found), style = MaterialTheme.typography.titleMedium)
                Button(onClick = { navController.navigateUp() }, content = DetailSingletons.backButtonText)
            }
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // takeIf passes null unless the character is remote and the name is non-empty, and
                // DetailHeader then leaves out the author button. A click opens the public profile
                // for remoteUserId.
                item { DetailHeader(character, viewModel.appLocale, authorName.takeIf { viewModel.isRemoteCharacter && it.isNotEmpty() }) {
                    navController.navigate(NavRoutes.PublicCreatorProfile.createRoute(character.remoteUserId))
                } }
                item {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        IconButton(onClick = viewModel::toggleLike) {
                            Icon(
                                if (isLiked) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                                contentDescription = stringResource(if (isLiked) R.string.action_unlike else R.string.action_like),
                                tint = MaterialTheme.colorScheme.error,
                            )
                        }
                        // The count and the localized label are joined with a space, so a count of
                        // 3 shows as "3 " followed by the likes label.
                        Text("$likeCount " + stringResource(R.string.char_detail_likes), style = MaterialTheme.typography.labelLarge)
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Button(
                            onClick = { navController.navigate(NavRoutes.Chat.createRoute(character.id)) },
                            content = DetailSingletons.startChatText,
                        )
                        // Export is offered only for characters that are not remote, meaning the
                        // user's own.
                        if (!viewModel.isRemoteCharacter) {
                            OutlinedButton(onClick = viewModel::exportCharacter, content = DetailSingletons.shareCharacterText)
                        }
                    }
                    // This button has an empty onClick and is disabled, so it acts only as a
                    // confirmation label.
                    if (reported) TextButton(onClick = {}, enabled = false, content = DetailSingletons.reportSubmittedText)
                }
                // The translated bio for the app locale wins, and the stored publicBio is used
                // when there is no translation. If the result is blank, the whole About section is
                // skipped.
                val bio = character.getTranslatedField(viewModel.appLocale, "publicBio") ?: character.publicBio
                if (bio.isNotBlank()) {
                    item {
                        Text(stringResource(R.string.char_detail_about), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                        // The bio is collapsed to 4 lines. The toggle appears only above 200
                        // characters, judged by character count, not by measured line count.
                        Text(bio, style = MaterialTheme.typography.bodyMedium, maxLines = if (bioExpanded) Int.MAX_VALUE else 4)
                        if (bio.length > 200) {
                            TextButton(onClick = { bioExpanded = !bioExpanded }) {
                                Text(stringResource(if (bioExpanded) R.string.action_show_less else R.string.action_show_more))
                            }
                        }
                    }
                }
                // The gallery is parsed again on every composition of this list. An empty result
                // leaves out the whole section.
                val gallery = GalleryManager.parseGallery(character.imageGallery)
                if (gallery.isNotEmpty()) {
                    item {
                        Text(stringResource(R.string.section_gallery), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                        // Built once per item composition from the gallery and the full-screen
                        // state. Each LazyRow index is then rendered by calling it with the row's
                        // item scope.
                        val imageContent = CharacterImageItem(gallery, fullscreenUri)
                        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            items(gallery.size) { imageContent(this, it) }
                        }
                    }
                }
                item {
                    Text(stringResource(R.string.comment_section_title), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        OutlinedTextField(
                            value = commentText,
                            onValueChange = { commentText = it },
                            placeholder = DetailSingletons.commentHint,
                            modifier = Modifier.weight(1f),
                        )
                        // The draft is posted and then cleared. The enabled check keeps empty or
                        // whitespace-only text from being posted.
                        TextButton(
                            onClick = { viewModel.postComment(commentText); commentText = "" },
                            enabled = commentText.isNotBlank(),
                        ) { Text(stringResource(R.string.action_comment)) }
                    }
                    // This empty-state text sits under the input field, so the field stays visible
                    // even when there are no comments yet.
                    if (comments.isEmpty()) Text(stringResource(R.string.comments_empty), style = MaterialTheme.typography.bodySmall)
                }
                // Keyed by comment id, so rows keep their identity when comments are added or
                // removed. isOwn needs a non-empty userId, so a blank id never matches a blank
                // current user. Reply replaces the whole draft with "@username ".
                items(comments, key = { it.id }) { comment ->
                    DetailCommentRow(
                        comment = comment,
                        isOwn = comment.userId.isNotEmpty() && comment.userId == currentUserId,
                        onReply = { commentText = "@${comment.username} " },
                        onLike = { viewModel.likeComment(comment.id) },
                        onDelete = { viewModel.deleteComment(comment.id) },
                    )
                }
            }
        }
    }

    // usePlatformDefaultWidth = false lets the black box cover the full screen width. Both a
    // dismiss request and the close button clear the URI, which removes the dialog.
    fullscreenUri.value?.let { uri ->
        Dialog(onDismissRequest = { fullscreenUri.value = null }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            Box(Modifier.fillMaxSize().background(Color.Black)) {
                AsyncImage(model = uri, contentDescription = null, contentScale = ContentScale.Fit, modifier = Modifier.fillMaxSize())
                IconButton(
                    onClick = { fullscreenUri.value = null },
                    modifier = Modifier.align(Alignment.TopEnd).padding(8.dp),
                    content = DetailSingletons.closeFullscreenIcon,
                )
            }
        }
    }

    // reason is remembered inside this if, so it is dropped when the dialog closes and each new
    // report starts empty. Confirm sends the report, closes the dialog and sets reported. Confirm
    // stays disabled while the reason is blank.
    if (showReport) {
        var reason by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { showReport = false },
            title = DetailSingletons.reportDialogTitle,
            text = { OutlinedTextField(value = reason, onValueChange = { reason = it }, placeholder = DetailSingletons.reportReasonHint) },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.reportCharacter(reason)
                        showReport = false
                        reported = true
                    },
                    enabled = reason.isNotBlank(),
                ) { Text(stringResource(R.string.action_report)) }
            },
            dismissButton = { TextButton(onClick = { showReport = false }) { Text(stringResource(R.string.action_cancel)) } },
        )
    }
}

/**
 * An exhaustive when over the enum with no else branch, so adding a CharacterTier fails to compile
 * until a label is mapped here.
 */
internal fun characterTierLabelRes(tier: CharacterTier): Int = when (tier) {
    CharacterTier.STARTER -> R.string.label_tier_starter
    CharacterTier.RISING -> R.string.label_tier_rising
    CharacterTier.ESTABLISHED -> R.string.label_tier_established
    CharacterTier.FEATURED -> R.string.label_tier_featured
}

/**
 * Shows the translated "name" field for the locale, or the plain name when there is none. A null
 * authorName hides the author button. For any locale other than "en", a note names the language
 * via localeToLanguageName.
 */
@Composable
private fun DetailHeader(character: Character, locale: String, authorName: String?, onAuthorClick: () -> Unit) {
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        AvatarCircle(characterId = character.id, name = character.name, size = 112.dp, avatarUri = character.avatarUri)
        Text(
            character.getTranslatedField(locale, "name") ?: character.name,
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
        )
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            TierBadge(character)
            Text(stringResource(characterTierLabelRes(character.tier)), style = MaterialTheme.typography.labelMedium)
            if (character.isNsfw) {
                Surface(color = MaterialTheme.colorScheme.errorContainer, shape = RoundedCornerShape(4.dp), content = DetailSingletons.nsfwBadgeText)
            }
        }
        if (authorName != null) {
            TextButton(onClick = onAuthorClick) { Text(stringResource(R.string.author_name_format, authorName)) }
        }
        if (locale != "en") {
            Text(
                stringResource(R.string.detail_responses_in_language, localeToLanguageName(locale)),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/**
 * A blank username shows as "User". The like button always uses the outlined heart, whatever the
 * viewer's own like state, next to the count. Delete is shown only when isOwn is true.
 */
@Composable
private fun DetailCommentRow(
    comment: CharacterComment,
    isOwn: Boolean,
    onReply: () -> Unit,
    onLike: () -> Unit,
    onDelete: () -> Unit,
) {
    Column(Modifier.fillMaxWidth()) {
        Text(comment.username.ifEmpty { "User" }, style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.Bold)
        Text(comment.body, style = MaterialTheme.typography.bodyMedium)
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onLike) {
                Icon(Icons.Default.FavoriteBorder, contentDescription = stringResource(R.string.action_like), modifier = Modifier.size(14.dp))
                Text(" ${comment.likeCount}", style = MaterialTheme.typography.labelSmall)
            }
            TextButton(onClick = onReply, content = DetailSingletons.replyText)
            if (isOwn) TextButton(onClick = onDelete, content = DetailSingletons.deleteCommentText)
        }
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.3f))
    }
}
