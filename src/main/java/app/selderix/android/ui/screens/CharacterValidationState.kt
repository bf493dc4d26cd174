/*
 * Holds one validation message per character field, where null means that field has no error.
 */
package app.selderix.android.ui.screens

data class CharacterValidationState(
    val genderError: String? = null,
    val nameError: String? = null,
    val greetingError: String? = null,
    val longDescriptionError: String? = null,
)
