package app.selderix.android

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Shows the phase-4 feature list. isFounder only picks the title resource; the bullet text is the
 * same for every user.
 */
@Composable
private fun Phase4WelcomeDialog(
    isFounder: Boolean,
    onDismiss: () -> Unit,
) {
    // Back, tapping outside and the confirm button all call onDismiss. The dialog keeps no state
    // of its own, so the caller must stop showing it there.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text("Entendi")
            }
        },
        title = {
            Text(
                text = stringResource(
                    id = if (isFounder) R.string.welcome_phase4_title_founder else R.string.welcome_phase4_title,
                ),
                style = MaterialTheme.typography.titleLarge,
            )
        },
        text = {
            Text(
                "• QR de conta e convite local para síncrono\n" +
                "• Linha do tempo clara com respostas por vídeo\n" +
                "• Painel de convivência e build reprodutível\n" +
                "• Acesso direto ao controle de no webcinza\n" +
                "• Export local e verificação criptográfica do diário"
            )
        },
    )
}

/**
 * Same layout and dismiss rules as the phase-4 dialog, with its own title pair and bullets.
 */
@Composable
private fun Phase4bWelcomeDialog(
    isFounder: Boolean,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("Entendi") }
        },
        title = {
            Text(
                text = stringResource(
                    when {
                        isFounder -> R.string.dialog_phase4b_founder_title
                        else -> R.string.dialog_phase4b_title
                    },
                ),
                style = MaterialTheme.typography.titleLarge,
            )
        },
        text = {
            Text(
                "• Diário atualizado com comandos Git/CI continuos.\n" +
                "• Verificação de repositório lê dados do WebDAV.\n" +
                "• QR Onboard atualizado para garantir pairing seguro e completo.\n" +
                "• Diagnóstico de relay e status no dashboard.\n" +
                "• Onboarding guiado em máquina nova e limpa.\n" +
                "• Template uniforme de PRs com o mesmo padrão dos módulos monetários."
            )
        },
    )
}
