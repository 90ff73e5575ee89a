/*
 * Holds the credential pair sent to obtain a token and carries its serializer, which writes appId
 * and appSecret under the keys app_id and app_secret. Outgoing requests are built with the
 * two-argument constructor and written by Serializer.serialize through write$Self. On the decoding
 * side, deserialize reads the two keys in any order and records each as a bit. It passes that mask
 * to the four-argument constructor, which throws unless both were found. Equality, hashing and
 * printing use both fields.
 */
package app.api;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
@StabilityInferred(parameters = 1)
public final class ApiTokenRequest {
   public static final ApiTokenRequest.ApiTokenRequestCompanion Companion = new ApiTokenRequest.ApiTokenRequestCompanion((DefaultConstructorMarker)null);
   public final String appId;
   public final String appSecret;

   /**
    * Decode-side constructor: bit 1 stands for appId and bit 2 for appSecret. The marker is passed
    * as null and only separates this signature.
    */
   public ApiTokenRequest(int seen, String appId, String appSecret, SerializationConstructorMarker serializationConstructorMarker) {
      // Both fields are required in the input
      if (3 != (seen & 3)) {
         // For example input with only app_id gives seen = 1, and 1 & 3 = 1, so this throws naming
         // the missing element.
         PluginExceptionsKt.throwMissingFieldException(seen, 3, ApiTokenRequest.Serializer.INSTANCE.getDescriptor());
      }

      this.appId = appId;
      this.appSecret = appSecret;
   }

   /**
    * For building a request in code. Each null argument is rejected by checkNotNullParameter, and
    * no mask check is needed since both values are supplied.
    */
   public ApiTokenRequest(String appId, String appSecret) {
      Intrinsics.checkNotNullParameter(appId, "appId");
      Intrinsics.checkNotNullParameter(appSecret, "appSecret");
      this.appId = appId;
      this.appSecret = appSecret;
   }

   public static final void write$Self(ApiTokenRequest self, CompositeEncoder output, SerialDescriptor serialDesc) {
      // Both strings are written every time, at indices 0 then 1, matching the descriptor order.
      output.encodeStringElement(serialDesc, 0, self.appId);
      output.encodeStringElement(serialDesc, 1, self.appSecret);
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ApiTokenRequest)) {
         return false;
      } else {
         ApiTokenRequest request = (ApiTokenRequest)other;
         if (!Intrinsics.areEqual(this.appId, request.appId)) {
            return false;
         } else {
            if (!Intrinsics.areEqual(this.appSecret, request.appSecret)) {
               return false;
            }

            return true;
         }
      }
   }

   public int hashCode() {
      // Both fields are non-null through either constructor, so no null checks are needed here.
      return this.appId.hashCode() * 31 + this.appSecret.hashCode();
   }

   public String toString() {
      return "ApiTokenRequest(appId=" + this.appId + ", appSecret=" + this.appSecret + ")";
   }

   public static final class ApiTokenRequestCompanion {
      public final KSerializer<ApiTokenRequest> serializer() {
         return ApiTokenRequest.Serializer.INSTANCE;
      }

      public ApiTokenRequestCompanion() {
      }

      public ApiTokenRequestCompanion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }

   @StabilityInferred(
      parameters = 0
   )
   public static final class Serializer implements GeneratedSerializer<ApiTokenRequest> {
      public static final ApiTokenRequest.Serializer INSTANCE;
      public static final SerialDescriptor descriptor;
      public static final int stabilityFlag = 8;

      @Override
      public KSerializer[] childSerializers() {
         // Two non-null string serializers, in element order.
         return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE};
      }

      @Override
      public ApiTokenRequest deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor serialDesc = this.getDescriptor();
         CompositeDecoder input = decoder.beginStructure(serialDesc);
         String appId;
         String appSecret;
         int seen;
         // In-order decoding reads app_id then app_secret and sets the mask to 3 directly.
         if (input.decodeSequentially()) {
            appId = input.decodeStringElement(serialDesc, 0);
            appSecret = input.decodeStringElement(serialDesc, 1);
            seen = 3;
         } else {
            boolean reading = true;
            appId = null;
            appSecret = null;

            // Bit mask of the fields read so far
            for(seen = 0; reading; ) {
               // Next key's index, or -1 at the end of the structure.
               int index = input.decodeElementIndex(serialDesc);
               switch(index) {
               case -1:
                  reading = false;
                  break;
               case 0:
                  appId = input.decodeStringElement(serialDesc, 0);
                  seen |= 1;
                  break;
               case 1:
                  // A repeated key replaces the earlier value.
                  appSecret = input.decodeStringElement(serialDesc, 1);
                  seen |= 2;
                  break;
               default:
                  // Indices outside 0 and 1 are rejected.
                  throw new UnknownFieldException(index);
               }
            }
         }

         input.endStructure(serialDesc);
         // appId or appSecret may still be null here if its key never appeared; the constructor's
         // mask check catches that.
         return new ApiTokenRequest(seen, appId, appSecret, (SerializationConstructorMarker)null);
      }

      @Override
      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      @Override
      public void serialize(Encoder encoder, ApiTokenRequest value) {
         // A null encoder or value fails at once, before any structure is opened.
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor serialDesc = this.getDescriptor();
         CompositeEncoder output = encoder.beginStructure(serialDesc);
         ApiTokenRequest.write$Self(value, output, serialDesc);
         output.endStructure(serialDesc);
      }

      @Override
      public KSerializer[] typeParametersSerializers() {
         return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
      }

      static {
         // INSTANCE must be set before the descriptor is built, because the descriptor references
         // it.
         ApiTokenRequest.Serializer serializer = new ApiTokenRequest.Serializer();
         INSTANCE = serializer;
         PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.ixtafen.login.api.ApiTokenRequest", INSTANCE, 2);
         // Serialized key names differ from the Java field names, so code reading raw JSON must
         // use app_id and app_secret.
         serialDescriptor.addElement("app_id", false);
         serialDescriptor.addElement("app_secret", false);
         descriptor = serialDescriptor;
      }
   }
}
