package app.selderix.android.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.selderix.android.R
import java.time.LocalDate
import java.time.Period

/**
 * Date-of-birth entry (day / month / year). [onAgeVerified] runs only for a date at least 18 years
 * back; a younger date shows the under-18 error and stays on this screen.
 */
@Composable
fun AgeGateScreen(onAgeVerified: () -> Unit) {
    var day by rememberSaveable { mutableStateOf("") }
    var month by rememberSaveable { mutableStateOf("") }
    var year by rememberSaveable { mutableStateOf("") }
    var refused by rememberSaveable { mutableStateOf(false) }
    val birth = dateOfBirth(day, month, year)

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.age_gate_title), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(R.string.age_gate_body), style = MaterialTheme.typography.bodyMedium)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf(
                Triple(R.string.age_gate_day, day) { v: String -> day = v },
                Triple(R.string.age_gate_month, month) { v: String -> month = v },
                Triple(R.string.age_gate_year, year) { v: String -> year = v },
            ).forEach { (label, value, onChange) ->
                OutlinedTextField(
                    value = value,
                    onValueChange = { onChange(it.filter(Char::isDigit).take(if (label == R.string.age_gate_year) 4 else 2)); refused = false },
                    label = { Text(stringResource(label)) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.weight(if (label == R.string.age_gate_year) 1.5f else 1f),
                )
            }
        }
        if (refused) {
            Text(stringResource(R.string.age_gate_under_18_error), color = MaterialTheme.colorScheme.error)
        }
        Button(
            onClick = { if (birth != null && isAdult(birth)) onAgeVerified() else refused = true },
            enabled = birth != null,
            modifier = Modifier.fillMaxWidth(),
        ) { Text(stringResource(R.string.age_gate_confirm)) }
    }
}

/** The date the three fields name, or null while they don't make a real date. */
internal fun dateOfBirth(day: String, month: String, year: String): LocalDate? =
    runCatching { LocalDate.of(year.toInt(), month.toInt(), day.toInt()) }.getOrNull()

/** True when [birth] lies at least 18 full years before [today]. */
internal fun isAdult(birth: LocalDate, today: LocalDate = LocalDate.now()): Boolean =
    Period.between(birth, today).years >= 18
