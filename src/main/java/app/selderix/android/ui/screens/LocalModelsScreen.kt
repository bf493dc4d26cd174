package app.selderix.android.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.selderix.android.R
import app.selderix.android.data.local.DownloadStatus

/**
 * On-device models: a disclaimer, the storage used and free, and one card per model with its size
 * and status: Download, progress, Ready (tap to load; Delete) or the failure with Retry.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LocalModelsScreen(
    navController: NavController,
    viewModel: LocalModelsViewModel = hiltViewModel()
) {
    val s = LocalModelsScreenComposableSingletons
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The model the user asked to load, shown as loading until the engine reports it loaded.
    var loadingId by remember { mutableStateOf<String?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = s.titleText,
                navigationIcon = { IconButton(onClick = { navController.popBackStack() }, content = s.backIcon) },
            )
        }
    ) { padding ->
        LazyColumn(
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier.padding(padding).fillMaxSize(),
        ) {
            item(content = s.disclaimerItem)
            item {
                Text(
                    stringResource(R.string.local_models_storage, state.storageUsedMB, state.availableStorageMB),
                    style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            items(state.models, key = { it.modelId }) { model ->
                val ready = model.status is DownloadStatus.Downloaded
                Card(
                    Modifier.fillMaxWidth().clickable(enabled = ready && !model.isLoaded) {
                        loadingId = model.modelId
                        viewModel.loadModel(model.modelId)
                    }
                ) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(model.displayName, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                        Text("${model.sizeMB} MB", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        when (val status = model.status) {
                            DownloadStatus.NotDownloaded ->
                                Button(onClick = { viewModel.downloadModel(model.modelId) }, content = s.downloadLabel)
                            is DownloadStatus.Downloading -> {
                                LinearProgressIndicator(progress = { status.progress / 100f }, modifier = Modifier.fillMaxWidth())
                                Text("${status.progress}%", style = MaterialTheme.typography.labelMedium)
                            }
                            DownloadStatus.Downloaded -> Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                Icon(Icons.Default.CheckCircle, contentDescription = null, tint = if (model.isLoaded) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant)
                                Text(stringResource(R.string.local_models_ready), Modifier.weight(1f))
                                if (loadingId == model.modelId && !model.isLoaded) {
                                    CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
                                    Text(stringResource(R.string.local_model_loading), style = MaterialTheme.typography.labelMedium)
                                }
                                OutlinedButton(onClick = { viewModel.deleteModel(model.modelId) }, content = s.deleteLabel)
                            }
                            is DownloadStatus.Failed -> {
                                Text(status.message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                                Button(onClick = { viewModel.downloadModel(model.modelId) }, content = s.retryLabel)
                            }
                        }
                    }
                }
            }
        }
    }
}
