/*
 * Holds a response envelope of a nullable TokenData and a nullable ApiError, and carries the
 * serializer that maps it to a two-element structure. Serialization nests TokenData.Serializer and
 * ApiError.Serializer, each wrapped to accept null, so the error object is parsed by ApiError's
 * own deserialize. Decoding records which keys appeared in a two-bit mask, and the constructor
 * throws unless both did. getData exposes the data element; the error is reachable through its
 * public field.
 */
package app.api;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

@Serializable
@StabilityInferred(parameters = 1)
public final class ApiToken {
   public static final ApiToken.ApiTokenCompanion Companion = new ApiToken.ApiTokenCompanion((DefaultConstructorMarker)null);
   /**
    * Nothing here requires exactly one of data and error to be set; both, either or neither may be
    * null.
    */
   public final TokenData data;
   public final ApiError error;

   /**
    * Called from deserialize with the mask of keys read: bit 1 for data, bit 2 for error. The
    * marker is passed as null.
    */
   public ApiToken(int seen, TokenData data, ApiError error, SerializationConstructorMarker serializationConstructorMarker) {
      // Both fields must be present in the input, even if null
      if (3 != (seen & 3)) {
         // For example a structure containing only error gives seen = 2, and 2 & 3 = 2, so this
         // throws even though data could have been null anyway.
         PluginExceptionsKt.throwMissingFieldException(seen, 3, ApiToken.Serializer.INSTANCE.getDescriptor());
      }

      this.data = data;
      this.error = error;
   }

   public final TokenData getData() {
      return this.data;
   }

   public static final void write$Self(ApiToken self, CompositeEncoder output, SerialDescriptor serialDesc) {
      // The nullable element encoder accepts a null value, so neither field needs a guard. A Json
      // configured with explicitNulls off leaves null-valued keys out of its output.
      output.encodeNullableSerializableElement(serialDesc, 0, TokenData.Serializer.INSTANCE, self.data);
      output.encodeNullableSerializableElement(serialDesc, 1, ApiError.Serializer.INSTANCE, self.error);
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ApiToken)) {
         return false;
      } else {
         ApiToken token = (ApiToken)other;
         if (!Intrinsics.areEqual(this.data, token.data)) {
            return false;
         } else {
            if (!Intrinsics.areEqual(this.error, token.error)) {
               return false;
            }

            return true;
         }
      }
   }

   public int hashCode() {
      // A null field adds 0, so a token with both fields null hashes to 0 * 31 + 0 = 0.
      int errorHash = 0;
      TokenData data = this.data;
      int dataHash;
      if (data == null) {
         dataHash = 0;
      } else {
         dataHash = data.hashCode();
      }

      ApiError error = this.error;
      if (error != null) {
         errorHash = error.hashCode();
      }

      return dataHash * 31 + errorHash;
   }

   public String toString() {
      return "ApiToken(data=" + this.data + ", error=" + this.error + ")";
   }

   public static final class ApiTokenCompanion {
      public final KSerializer<ApiToken> serializer() {
         return ApiToken.Serializer.INSTANCE;
      }

      public ApiTokenCompanion() {
      }

      public ApiTokenCompanion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }

   @StabilityInferred(
      parameters = 0
   )
   public static final class Serializer implements GeneratedSerializer<ApiToken> {
      public static final ApiToken.Serializer INSTANCE;
      public static final SerialDescriptor descriptor;
      public static final int stabilityFlag = 8;

      @Override
      public KSerializer[] childSerializers() {
         // getNullable wraps each nested serializer so that a null element value can be read and
         // written.
         return new KSerializer[]{BuiltinSerializersKt.getNullable(TokenData.Serializer.INSTANCE), BuiltinSerializersKt.getNullable(ApiError.Serializer.INSTANCE)};
      }

      @Override
      public ApiToken deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor serialDesc = this.getDescriptor();
         CompositeDecoder input = decoder.beginStructure(serialDesc);
         TokenData data;
         ApiError error;
         int seen;
         if (input.decodeSequentially()) {
            // Reading in order, there is no earlier value, so null is passed as the previous value
            // and the mask is set to 3.
            data = (TokenData)input.decodeNullableSerializableElement(serialDesc, 0, TokenData.Serializer.INSTANCE, null);
            error = (ApiError)input.decodeNullableSerializableElement(serialDesc, 1, ApiError.Serializer.INSTANCE, null);
            seen = 3;
         } else {
            boolean reading = true;
            data = null;
            error = null;

            // Bit mask of the fields read so far
            for(seen = 0; reading; ) {
               // Returns -1 when the structure ends; otherwise it returns the index of the key
               // just read.
               int index = input.decodeElementIndex(serialDesc);
               switch(index) {
               case -1:
                  reading = false;
                  break;
               case 0:
                  // The value decoded so far is passed as the previous value, for the case where
                  // the data key repeats.
                  data = (TokenData)input.decodeNullableSerializableElement(serialDesc, 0, TokenData.Serializer.INSTANCE, data);
                  seen |= 1;
                  break;
               case 1:
                  error = (ApiError)input.decodeNullableSerializableElement(serialDesc, 1, ApiError.Serializer.INSTANCE, error);
                  seen |= 2;
                  break;
               default:
                  // Only indices 0 and 1 exist in the descriptor; anything else aborts decoding.
                  throw new UnknownFieldException(index);
               }
            }
         }

         input.endStructure(serialDesc);
         // A key present with an explicit null value still sets its bit. Null values therefore
         // pass the mask check, while absent keys do not.
         return new ApiToken(seen, data, error, (SerializationConstructorMarker)null);
      }

      @Override
      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      @Override
      public void serialize(Encoder encoder, ApiToken value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor serialDesc = this.getDescriptor();
         CompositeEncoder output = encoder.beginStructure(serialDesc);
         // Element order and null handling come from write$Self.
         ApiToken.write$Self(value, output, serialDesc);
         output.endStructure(serialDesc);
      }

      @Override
      public KSerializer[] typeParametersSerializers() {
         return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
      }

      static {
         // The descriptor needs INSTANCE as its owner, so INSTANCE is set first.
         ApiToken.Serializer serializer = new ApiToken.Serializer();
         INSTANCE = serializer;
         PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.ixtafen.login.api.ApiToken", INSTANCE, 2);
         // Both elements are non-optional, although their values are nullable.
         serialDescriptor.addElement("data", false);
         serialDescriptor.addElement("error", false);
         descriptor = serialDescriptor;
      }
   }
}
