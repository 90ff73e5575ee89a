/*
 * Renders a name as white text inside a rounded card whose background comes from a theme shadow
 * color. The text is read from a shared mutable reference each time the composable runs.
 */
package app.login

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Ref

internal class NameCard(private val name: Ref.ObjectRef<String>) {
    @Composable
    fun AnimatedVisibilityScope.nameCard() {
        // Being an extension on AnimatedVisibilityScope, this can only be called inside
        // animated-visibility content. The name is read from a plain reference, so writing to it
        // does not by itself trigger recomposition.
        Card(
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color(ThemeColors.colorShadow.toULong())),
        ) { Text(name.element, modifier = Modifier.padding(vertical = 16.dp, horizontal = 32.dp), color = Color.White) }
    }
}
