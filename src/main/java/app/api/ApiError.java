/*
 * Holds an error reported as a required name and message, and carries the kotlinx.serialization
 * serializer that converts it to and from a two-element structure. Serializer.deserialize reads
 * the elements either in fixed order or by index. It sets one bit per field read and hands that
 * mask to the four-argument constructor, which throws if either bit is clear. Serializer.serialize
 * opens a structure, delegates the two string elements to write$Self and closes it. The Companion
 * and every serializer call share the single Serializer.INSTANCE and the descriptor built in its
 * static block.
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
public final class ApiError {
   /**
    * serializer() on this companion returns the shared Serializer.INSTANCE.
    */
   public static final ApiError.ApiErrorCompanion Companion = new ApiError.ApiErrorCompanion((DefaultConstructorMarker)null);
   public final String name;
   public final String message;

   /**
    * Used by Serializer.deserialize: bit 1 of seen means name was read and bit 2 means message was
    * read. The marker argument only tells this signature apart and is passed as null.
    */
   public ApiError(int seen, String name, String message, SerializationConstructorMarker serializationConstructorMarker) {
      // Both fields are required in the input
      if (3 != (seen & 3)) {
         // For example seen = 1 (only name read) gives 1 & 3 = 1, not 3, so this throws, reporting
         // the missing element by name from the descriptor.
         PluginExceptionsKt.throwMissingFieldException(seen, 3, ApiError.Serializer.INSTANCE.getDescriptor());
      }

      this.name = name;
      this.message = message;
   }

   public final String getName() {
      return this.name;
   }

   /**
    * Indices 0 and 1 must match the order of the addElement calls in the static block; both
    * strings are written every time.
    */
   public static final void write$Self(ApiError self, CompositeEncoder output, SerialDescriptor serialDesc) {
      output.encodeStringElement(serialDesc, 0, self.name);
      output.encodeStringElement(serialDesc, 1, self.message);
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ApiError)) {
         return false;
      } else {
         ApiError error = (ApiError)other;
         if (!Intrinsics.areEqual(this.name, error.name)) {
            return false;
         } else {
            if (!Intrinsics.areEqual(this.message, error.message)) {
               return false;
            }

            return true;
         }
      }
   }

   public int hashCode() {
      // Both fields are dereferenced here. They are non-null because decodeStringElement returns
      // strings and the mask check rejects input lacking either key.
      return this.name.hashCode() * 31 + this.message.hashCode();
   }

   public String toString() {
      return "ApiError(name=" + this.name + ", message=" + this.message + ")";
   }

   public static final class ApiErrorCompanion {
      public final KSerializer<ApiError> serializer() {
         return ApiError.Serializer.INSTANCE;
      }

      public ApiErrorCompanion() {
      }

      public ApiErrorCompanion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }

   @StabilityInferred(
      parameters = 0
   )
   public static final class Serializer implements GeneratedSerializer<ApiError> {
      public static final ApiError.Serializer INSTANCE;
      public static final SerialDescriptor descriptor;
      public static final int stabilityFlag = 8;

      @Override
      public KSerializer[] childSerializers() {
         // One serializer per element, in descriptor order; neither element is nullable.
         return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE};
      }

      @Override
      public ApiError deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor serialDesc = this.getDescriptor();
         // Every path that returns must pass through endStructure below to close what this opens.
         CompositeDecoder input = decoder.beginStructure(serialDesc);
         String name;
         String message;
         int seen;
         // When the decoder reads elements strictly in order, both are read directly and the mask
         // is set to 3 without looking at keys.
         if (input.decodeSequentially()) {
            name = input.decodeStringElement(serialDesc, 0);
            message = input.decodeStringElement(serialDesc, 1);
            seen = 3;
         } else {
            boolean reading = true;
            name = null;
            message = null;

            // Bit mask of the fields read so far
            for(seen = 0; reading; ) {
               // Yields the index of the next key found, or -1 when the structure ends, so keys
               // can arrive in any order.
               int index = input.decodeElementIndex(serialDesc);
               switch(index) {
               case -1:
                  reading = false;
                  break;
               case 0:
                  // If a key repeats, the later value overwrites the earlier one and the bit stays
                  // set.
                  name = input.decodeStringElement(serialDesc, 0);
                  seen |= 1;
                  break;
               case 1:
                  message = input.decodeStringElement(serialDesc, 1);
                  seen |= 2;
                  break;
               default:
                  // Any index other than the two declared elements stops decoding with an
                  // exception.
                  throw new UnknownFieldException(index);
               }
            }
         }

         input.endStructure(serialDesc);
         // A field whose key never appeared is still null here; the constructor's mask check turns
         // that into a missing-field exception.
         return new ApiError(seen, name, message, (SerializationConstructorMarker)null);
      }

      @Override
      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      @Override
      public void serialize(Encoder encoder, ApiError value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor serialDesc = this.getDescriptor();
         CompositeEncoder output = encoder.beginStructure(serialDesc);
         // Field order and encoding live only in write$Self.
         ApiError.write$Self(value, output, serialDesc);
         output.endStructure(serialDesc);
      }

      @Override
      public KSerializer[] typeParametersSerializers() {
         // ApiError takes no type parameters, so the interface's default answer is used.
         return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
      }

      static {
         // INSTANCE is assigned before the descriptor is built because the descriptor takes it as
         // its owning serializer; in the other order null would be passed.
         Serializer serializer = new Serializer();
         INSTANCE = serializer;
         PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.ixtafen.login.api.ApiError", INSTANCE, 2);
         // false marks each element as not optional, which matches the mask 3 required by the
         // constructor.
         serialDescriptor.addElement("name", false);
         serialDescriptor.addElement("message", false);
         descriptor = serialDescriptor;
      }
   }
}
