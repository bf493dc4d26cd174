package app.selderix.android.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selderix.android.data.local.OfflineModelManager
import app.selderix.android.data.remote.LocalLlmEngine
import app.selderix.android.domain.SelderixModels
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LocalModelsViewModel @Inject constructor(
    private val offlineModelManager: OfflineModelManager,
    private val localLlmEngine: LocalLlmEngine
) : ViewModel() {

    private val _uiState = MutableStateFlow(LocalModelsUiState())
    val uiState: StateFlow<LocalModelsUiState> = _uiState.asStateFlow()

    init {
        // Every download progress change rebuilds the list.
        viewModelScope.launch { offlineModelManager.downloadProgress.collect { refresh() } }
    }

    /** Also the retry of a failed download. */
    fun downloadModel(modelId: String) {
        viewModelScope.launch { offlineModelManager.downloadModel(modelId) }
    }

    fun deleteModel(modelId: String) {
        viewModelScope.launch {
            if (localLlmEngine.isModelLoaded(modelId)) localLlmEngine.release()
            offlineModelManager.deleteModel(modelId)
            refresh()
        }
    }

    fun loadModel(modelId: String) {
        viewModelScope.launch {
            localLlmEngine.initialize(modelId)
            refresh()
        }
    }

    private fun refresh() {
        _uiState.value = LocalModelsUiState(
            models = SelderixModels.LOCAL_MODEL_URLS.keys.map { id ->
                LocalModelInfo(
                    modelId = id,
                    displayName = SelderixModels.LOCAL_MODEL_DISPLAY_NAMES[id] ?: id,
                    sizeMB = SelderixModels.LOCAL_MODEL_SIZES_MB[id] ?: 0,
                    status = offlineModelManager.getDownloadStatus(id),
                    isLoaded = localLlmEngine.isModelLoaded(id)
                )
            },
            storageUsedMB = offlineModelManager.getStorageUsedMB(),
            availableStorageMB = offlineModelManager.getAvailableStorageMB()
        )
    }
}
