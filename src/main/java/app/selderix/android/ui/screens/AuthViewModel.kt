package app.selderix.android.ui.screens

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selderix.android.data.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class AuthUiState(
    val email: String = "",
    val password: String = "",
    val confirmPassword: String = "",
    val isSignUp: Boolean = false,
    val isLoading: Boolean = false,
    val passwordMismatch: Boolean = false,
    val error: String? = null,
    /** Sign-up went through but the account waits for its email confirmation. */
    val checkEmail: Boolean = false,
    /** Signed in (email, or Google through the callback deep link) or continuing as guest. */
    val isComplete: Boolean = false,
)

/**
 * Drives AuthScreen through [AuthRepository]: Google (browser, completed by the deep link),
 * email sign-in and sign-up, and guest mode.
 */
@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(AuthUiState())
    val uiState: StateFlow<AuthUiState> = _uiState.asStateFlow()

    init {
        // Google sign-in finishes outside this view model, when the callback link stores the login.
        viewModelScope.launch {
            authRepository.isLoggedIn.collect { loggedIn -> if (loggedIn) _uiState.update { it.copy(isComplete = true) } }
        }
    }

    fun onEmailChange(value: String) = _uiState.update { it.copy(email = value, error = null) }
    fun onPasswordChange(value: String) = _uiState.update { it.copy(password = value, error = null, passwordMismatch = false) }
    fun onConfirmPasswordChange(value: String) = _uiState.update { it.copy(confirmPassword = value, passwordMismatch = false) }
    fun toggleSignUp() = _uiState.update { it.copy(isSignUp = !it.isSignUp, error = null, passwordMismatch = false, checkEmail = false) }

    fun signInWithGoogle(context: Context) {
        viewModelScope.launch {
            authRepository.signInWithGoogle(context).onFailure { e -> _uiState.update { it.copy(error = e.message) } }
        }
    }

    /** Signs in, or in sign-up mode creates the account once both passwords match. */
    fun submitEmail() {
        val s = _uiState.value
        if (s.isLoading) return
        if (s.isSignUp && s.password != s.confirmPassword) {
            _uiState.update { it.copy(passwordMismatch = true) }
            return
        }
        _uiState.update { it.copy(isLoading = true, error = null, checkEmail = false) }
        viewModelScope.launch {
            val email = s.email.trim()
            if (s.isSignUp) {
                authRepository.signUpWithEmail(email, s.password)
                    .onSuccess { needsConfirmation ->
                        _uiState.update { it.copy(isLoading = false, checkEmail = needsConfirmation, isComplete = !needsConfirmation) }
                    }
                    .onFailure { e -> _uiState.update { it.copy(isLoading = false, error = e.message) } }
            } else {
                authRepository.signInWithEmail(email, s.password)
                    .onSuccess { _uiState.update { it.copy(isLoading = false, isComplete = true) } }
                    .onFailure { e -> _uiState.update { it.copy(isLoading = false, error = e.message) } }
            }
        }
    }

    fun continueAsGuest() {
        viewModelScope.launch {
            authRepository.continueAsGuest()
            _uiState.update { it.copy(isComplete = true) }
        }
    }
}
