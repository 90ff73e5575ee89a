/*
 * Passed to Json construction as a Function1 over JsonBuilder, invoke runs configure. That lets
 * decoding skip unknown keys rather than throw and makes encoding drop properties whose value is
 * null.
 */
package app.api;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.json.JsonBuilder;

public final class JsonConfigSecondary implements Function1<JsonBuilder, Unit> {
   public static final JsonConfigSecondary INSTANCE = new JsonConfigSecondary();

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
