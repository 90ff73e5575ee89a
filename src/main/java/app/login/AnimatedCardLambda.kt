/*
 * Draws a rounded card whose background comes from the theme shadow colour, holding a padded row
 * with an optional provider icon followed by white text. It extends AnimatedVisibilityScope, so it
 * can only be called inside animated visibility content, though the body never uses that scope.
 */
package app.login

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun AnimatedVisibilityScope.ShowCard(showIcon: Boolean, text: String) {
    // The theme value is turned into a ULong and read as Compose's packed colour value, not as an
    // ARGB integer.
    val cardColors = CardDefaults.cardColors(
        containerColor = Color(ThemeColors.colorShadow.toULong()),
    )
    Card(
        shape = RoundedCornerShape(12.dp),
        colors = cardColors,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 32.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon comes before the text, with 8dp between them; when it is hidden, the row
            // holds only the text.
            if (showIcon) {
                ProviderIconH()
            }
            Text(text, color = Color.White)
        }
    }
}
