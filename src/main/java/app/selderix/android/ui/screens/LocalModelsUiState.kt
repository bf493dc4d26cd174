/*
 * Holds the local model list plus used and available storage in megabytes.
 */
package app.selderix.android.ui.screens

data class LocalModelsUiState(
    val models: List<LocalModelInfo> = emptyList(),
    val storageUsedMB: Long = 0L,
    val availableStorageMB: Long = 0L,
)
