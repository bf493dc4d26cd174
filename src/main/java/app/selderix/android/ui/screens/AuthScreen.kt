package app.selderix.android.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.selderix.android.R

/**
 * Google, email sign-in / sign-up and guest mode. [onAuthComplete] runs once the user is signed in
 * or continues as guest; a sign-up that waits for its email confirmation shows the check-your-email
 * note instead.
 */
@Composable
fun AuthScreen(
    onAuthComplete: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    LaunchedEffect(state.isComplete) {
        if (state.isComplete) onAuthComplete()
    }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.auth_title), style = MaterialTheme.typography.headlineMedium)
        Text(stringResource(R.string.auth_subtitle), style = MaterialTheme.typography.bodyMedium)

        Button(onClick = { viewModel.signInWithGoogle(context) }, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.auth_sign_in_google))
        }

        HorizontalDivider()
        Text(stringResource(R.string.auth_email_section_title), style = MaterialTheme.typography.titleMedium)
        OutlinedTextField(
            value = state.email,
            onValueChange = viewModel::onEmailChange,
            label = { Text(stringResource(R.string.auth_email_hint)) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            modifier = Modifier.fillMaxWidth(),
        )
        OutlinedTextField(
            value = state.password,
            onValueChange = viewModel::onPasswordChange,
            label = { Text(stringResource(R.string.auth_password_hint)) },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            modifier = Modifier.fillMaxWidth(),
        )
        if (state.isSignUp) {
            OutlinedTextField(
                value = state.confirmPassword,
                onValueChange = viewModel::onConfirmPasswordChange,
                label = { Text(stringResource(R.string.auth_confirm_password_hint)) },
                singleLine = true,
                isError = state.passwordMismatch,
                supportingText = if (state.passwordMismatch) {
                    { Text(stringResource(R.string.auth_password_mismatch)) }
                } else null,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                modifier = Modifier.fillMaxWidth(),
            )
        }
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        if (state.checkEmail) {
            Text(stringResource(R.string.auth_check_email), color = MaterialTheme.colorScheme.primary)
        }
        Button(
            onClick = viewModel::submitEmail,
            enabled = !state.isLoading && state.email.isNotBlank() && state.password.isNotEmpty(),
            modifier = Modifier.fillMaxWidth(),
        ) {
            if (state.isLoading) CircularProgressIndicator(modifier = Modifier.padding(2.dp))
            else Text(stringResource(if (state.isSignUp) R.string.auth_create_account else R.string.auth_sign_in_email))
        }
        TextButton(onClick = viewModel::toggleSignUp) {
            Text(stringResource(if (state.isSignUp) R.string.auth_have_account else R.string.auth_create_account))
        }

        HorizontalDivider()
        OutlinedButton(onClick = viewModel::continueAsGuest, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.auth_continue_guest))
        }
        Text(stringResource(R.string.auth_guest_note), style = MaterialTheme.typography.bodySmall)
    }
}
