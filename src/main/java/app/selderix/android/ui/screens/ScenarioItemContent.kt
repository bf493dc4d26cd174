package app.selderix.android.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.selderix.android.domain.model.Scenario

// Item content for the scenarios list: one card per scenario, with a delete callback remembered per scenario.
fun ScenarioItemContent(
    items: List<Scenario>,
    onDelete: (Scenario) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit =
    { index ->
        val scenario = items[index]
        ScenarioListCard(
            scenario = scenario,
            onDelete = remember(onDelete, scenario) { ScenariosTabDeleteAction(onDelete, scenario) },
        )
    }
