/*
 * Configures a kotlinx.serialization JsonBuilder when passed as a lambda. invoke calls configure,
 * which turns on ignoreUnknownKeys so unrecognized keys are skipped instead of failing, and turns
 * off explicitNulls so null-valued properties are omitted when encoding.
 */
package app.api;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.json.JsonBuilder;

public final class JsonConfigPrimary implements Function1<JsonBuilder, Unit> {
   public static final JsonConfigPrimary INSTANCE = new JsonConfigPrimary();

   public final void configure(JsonBuilder $this$Json) {
      Intrinsics.checkNotNullParameter($this$Json, "$this$Json");
      $this$Json.setIgnoreUnknownKeys(true);
      $this$Json.setExplicitNulls(false);
   }

   @Override
   public Unit invoke(JsonBuilder builder) {
      this.configure((JsonBuilder)builder);
      return Unit.INSTANCE;
   }
}
