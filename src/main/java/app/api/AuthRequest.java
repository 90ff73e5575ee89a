/*
 * Holds an authorization request in which only platformType, an AuthPlatform enum serialized under
 * grant_type, is required; seven string fields are optional with null defaults. The static
 * childSerializers table supplies the enum serializer at index 0 to both write$Self and
 * Serializer, while the string elements use StringSerializer directly. Serializer.deserialize
 * collects an eight-bit mask of keys read and passes it to the mask constructor. That constructor
 * throws without bit 1 and nulls each optional field whose bit is clear. Encoding writes
 * grant_type every time and each other element only when set or when the encoder asks for
 * defaults. lif is the one field that can change after construction, through setLif.
 */
package app.api;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.lang.annotation.Annotation;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.EnumsKt;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
@StabilityInferred(parameters = 0)
public final class AuthRequest {
   public static final int stabilityFlag = 8;
   /**
    * Required element 0, key grant_type, encoded through childSerializers[0].
    */
   public final AuthPlatform platformType;
   /**
    * Element 1, serialized under the key client_id.
    */
   public final String phoneNumber;
   /**
    * Element 2, serialized under the key auth_code.
    */
   public final String verifyCode;
   /**
    * Element 3, key openid.
    */
   public final String openId;
   /**
    * Element 4, key unionid.
    */
   public final String unionId;
   /**
    * Element 5, key token.
    */
   public final String token;
   /**
    * Element 6, key platform.
    */
   public final String platform;
   /**
    * Element 7 and the only non-final field. Changing it through setLif also changes equals and
    * hashCode, so an instance should not be mutated while used as a hash key.
    */
   public String lif;
   public static final AuthRequest.AuthRequestCompanion Companion = new AuthRequest.AuthRequestCompanion((DefaultConstructorMarker)null);
   /**
    * Per-element serializer table built once in the static block. The enum serializer matches the
    * five serial names to AuthPlatform.values() by position. Indices 1 to 7 are null, so only
    * index 0 may be used.
    */
   public static final KSerializer<Object>[] childSerializers;

   static {
      // Only the enum field needs its own serializer; the string fields use StringSerializer
      childSerializers = new KSerializer[]{EnumsKt.createAnnotatedEnumSerializer("com.ixtafen.login.api.AuthPlatform", AuthPlatform.values(),
              new String[]{"authorization_code", "phone", "weixin", "qq", "ios"},
              new Annotation[][]{null, null, null, null, null}, null), null, null, null, null, null, null, null};
   }

   /**
    * Decode-side constructor: bit 1 of seen is grant_type and bits 2, 4, ..., 128 are elements 1
    * to 7. The marker is passed as null.
    */
   public AuthRequest(int seen, AuthPlatform platformType, String phoneNumber, String verifyCode, String openId, String unionId, String token, String platform, String lif, SerializationConstructorMarker serializationConstructorMarker) {
      // Only the platform type is required in the input
      if (1 != (seen & 1)) {
         // For example a structure with client_id and auth_code but no grant_type gives seen = 2 |
         // 4 = 6, and 6 & 1 = 0, so this throws.
         PluginExceptionsKt.throwMissingFieldException(seen, 1, AuthRequest.Serializer.INSTANCE.getDescriptor());
      }

      this.platformType = platformType;
      // Each clear bit means the key was absent, and the field falls back to null. For example
      // seen = 3 keeps platformType and phoneNumber and nulls the other six fields.
      if ((seen & 2) == 0) {
         this.phoneNumber = null;
      } else {
         this.phoneNumber = phoneNumber;
      }

      if ((seen & 4) == 0) {
         this.verifyCode = null;
      } else {
         this.verifyCode = verifyCode;
      }

      if ((seen & 8) == 0) {
         this.openId = null;
      } else {
         this.openId = openId;
      }

      if ((seen & 16) == 0) {
         this.unionId = null;
      } else {
         this.unionId = unionId;
      }

      if ((seen & 32) == 0) {
         this.token = null;
      } else {
         this.token = token;
      }

      if ((seen & 64) == 0) {
         this.platform = null;
      } else {
         this.platform = platform;
      }

      if ((seen & 128) == 0) {
         this.lif = null;
      } else {
         this.lif = lif;
      }

   }

   /**
    * For building requests in code. Only platformType is checked non-null; every string argument
    * may be null.
    */
   public AuthRequest(AuthPlatform platformType, String phoneNumber, String verifyCode, String openId, String unionId, String token, String platform, String lif) {
      Intrinsics.checkNotNullParameter(platformType, "platformType");
      this.platformType = platformType;
      this.phoneNumber = phoneNumber;
      this.verifyCode = verifyCode;
      this.openId = openId;
      this.unionId = unionId;
      this.token = token;
      this.platform = platform;
      this.lif = lif;
   }

   /**
    * Replaces lif after construction; the new value is what the next serialization writes.
    */
   public final void setLif(String lif) {
      this.lif = lif;
   }

   /**
    * Static accessor that Serializer uses to reach the shared table.
    */
   public static final KSerializer[] getChildSerializers() {
      return childSerializers;
   }

   public static final void write$Self(AuthRequest self, CompositeEncoder output, SerialDescriptor serialDesc) {
      // grant_type is written every time, since it is required.
      output.encodeSerializableElement(serialDesc, 0, childSerializers[0], self.platformType);
      // Optional fields are written only when set or when defaults are to be encoded
      if (output.shouldEncodeElementDefault(serialDesc, 1) || self.phoneNumber != null) {
         // The nullable encoder is needed because the field can still be null when the encoder
         // asks for defaults to be written.
         output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, self.phoneNumber);
      }

      if (output.shouldEncodeElementDefault(serialDesc, 2) || self.verifyCode != null) {
         output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, self.verifyCode);
      }

      if (output.shouldEncodeElementDefault(serialDesc, 3) || self.openId != null) {
         output.encodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, self.openId);
      }

      if (output.shouldEncodeElementDefault(serialDesc, 4) || self.unionId != null) {
         output.encodeNullableSerializableElement(serialDesc, 4, StringSerializer.INSTANCE, self.unionId);
      }

      if (output.shouldEncodeElementDefault(serialDesc, 5) || self.token != null) {
         output.encodeNullableSerializableElement(serialDesc, 5, StringSerializer.INSTANCE, self.token);
      }

      if (output.shouldEncodeElementDefault(serialDesc, 6) || self.platform != null) {
         output.encodeNullableSerializableElement(serialDesc, 6, StringSerializer.INSTANCE, self.platform);
      }

      if (output.shouldEncodeElementDefault(serialDesc, 7) || self.lif != null) {
         // As with the other optional elements, a null lif is left out unless defaults are
         // requested.
         output.encodeNullableSerializableElement(serialDesc, 7, StringSerializer.INSTANCE, self.lif);
      }

   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AuthRequest)) {
         return false;
      } else {
         AuthRequest request = (AuthRequest)other;
         // Enum constants are compared by identity; the strings use null-aware equality.
         if (this.platformType != request.platformType) {
            return false;
         } else if (!Intrinsics.areEqual(this.phoneNumber, request.phoneNumber)) {
            return false;
         } else if (!Intrinsics.areEqual(this.verifyCode, request.verifyCode)) {
            return false;
         } else if (!Intrinsics.areEqual(this.openId, request.openId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.unionId, request.unionId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.token, request.token)) {
            return false;
         } else if (!Intrinsics.areEqual(this.platform, request.platform)) {
            return false;
         } else if (!Intrinsics.areEqual(this.lif, request.lif)) {
            return false;
         } else {
            return true;
         }
      }
   }

   public int hashCode() {
      // Each later field is folded in as (result + hash) * 31, with null adding 0. With only
      // platformType set, the result is platformType.hashCode() * 31^7, wrapping on int overflow.
      int result = this.platformType.hashCode() * 31;
      String value = this.phoneNumber;
      result = (result + (value == null ? 0 : value.hashCode())) * 31;
      value = this.verifyCode;
      result = (result + (value == null ? 0 : value.hashCode())) * 31;
      value = this.openId;
      result = (result + (value == null ? 0 : value.hashCode())) * 31;
      value = this.unionId;
      result = (result + (value == null ? 0 : value.hashCode())) * 31;
      value = this.token;
      result = (result + (value == null ? 0 : value.hashCode())) * 31;
      value = this.platform;
      result = (result + (value == null ? 0 : value.hashCode())) * 31;
      value = this.lif;
      return result + (value == null ? 0 : value.hashCode());
   }

   public String toString() {
      return "AuthRequest(platformType=" + this.platformType + ", phoneNumber=" + this.phoneNumber + ", verifyCode=" + this.verifyCode + ", openId=" + this.openId + ", unionId=" + this.unionId + ", token=" + this.token + ", platform=" + this.platform + ", lif=" + this.lif + ")";
   }

   // Bits set in defaults mark the arguments to be replaced by null
   public AuthRequest(AuthPlatform platformType, String phoneNumber, String verifyCode, String openId, String unionId, String token, String platform, String lif, int defaults, DefaultConstructorMarker constructorMarker) {
      // For example defaults = 2 | 128 = 130 passes null for phoneNumber and lif and keeps the
      // other arguments. Bit 1 is never read, so platformType always passes through and must still
      // be non-null.
      this(platformType, (defaults & 2) != 0 ? null : phoneNumber, (defaults & 4) != 0 ? null : verifyCode,
              (defaults & 8) != 0 ? null : openId, (defaults & 16) != 0 ? null : unionId,
              (defaults & 32) != 0 ? null : token, (defaults & 64) != 0 ? null : platform,
              (defaults & 128) == 0 ? lif : null);
   }

   public static final class AuthRequestCompanion {
      /**
       * Entry point for the shared Serializer.INSTANCE.
       */
      public final KSerializer<AuthRequest> serializer() {
         return AuthRequest.Serializer.INSTANCE;
      }

      public AuthRequestCompanion() {
      }

      public AuthRequestCompanion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }

   @StabilityInferred(
      parameters = 0
   )
   public static final class Serializer implements GeneratedSerializer<AuthRequest> {
      public static final AuthRequest.Serializer INSTANCE;
      public static final SerialDescriptor descriptor;
      public static final int stabilityFlag = 8;

      @Override
      public KSerializer[] childSerializers() {
         // Unlike the static table, this array has a serializer at every index: the enum at 0 and
         // nullable string serializers for elements 1 to 7.
         KSerializer[] serializers = AuthRequest.getChildSerializers();
         return new KSerializer[]{serializers[0], BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
      }

      @Override
      public AuthRequest deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor serialDesc = this.getDescriptor();
         CompositeDecoder input = decoder.beginStructure(serialDesc);
         // Index 0 of this table is the only entry read below.
         KSerializer[] serializers = AuthRequest.getChildSerializers();
         // Starts null; if grant_type never appears it stays null and the constructor's mask check
         // throws.
         AuthPlatform platformType = null;
         String phoneNumber;
         String verifyCode;
         String openId;
         String unionId;
         String token;
         String platform;
         String lif;
         int seen;
         if (input.decodeSequentially()) {
            // In-order decoding reads all eight elements with no previous values, so every field
            // counts as seen.
            platformType = (AuthPlatform)input.decodeSerializableElement(serialDesc, 0, serializers[0], null);
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            phoneNumber = (String)input.decodeNullableSerializableElement(serialDesc, 1, stringSerializer, null);
            verifyCode = (String)input.decodeNullableSerializableElement(serialDesc, 2, stringSerializer, null);
            openId = (String)input.decodeNullableSerializableElement(serialDesc, 3, stringSerializer, null);
            unionId = (String)input.decodeNullableSerializableElement(serialDesc, 4, stringSerializer, null);
            token = (String)input.decodeNullableSerializableElement(serialDesc, 5, stringSerializer, null);
            platform = (String)input.decodeNullableSerializableElement(serialDesc, 6, stringSerializer, null);
            lif = (String)input.decodeNullableSerializableElement(serialDesc, 7, stringSerializer, null);
            // 255 sets bits 1 through 128, one per element.
            seen = 255;
         } else {
            boolean reading = true;
            phoneNumber = null;
            verifyCode = null;
            openId = null;
            unionId = null;
            token = null;
            platform = null;
            lif = null;

            // Bit mask of the fields read so far
            for(seen = 0; reading; ) {
               // Index of the next key, or -1 when the structure ends; keys may arrive in any
               // order.
               int index = input.decodeElementIndex(serialDesc);
               switch(index) {
               case -1:
                  reading = false;
                  break;
               case 0:
                  // The current value is passed as the previous value in case grant_type repeats.
                  platformType = (AuthPlatform)input.decodeSerializableElement(serialDesc, 0, serializers[0], platformType);
                  seen |= 1;
                  break;
               case 1:
                  // An explicit null still sets the bit. The stored value is then null, the same
                  // as for an absent key.
                  phoneNumber = (String)input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, phoneNumber);
                  seen |= 2;
                  break;
               case 2:
                  verifyCode = (String)input.decodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, verifyCode);
                  seen |= 4;
                  break;
               case 3:
                  openId = (String)input.decodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, openId);
                  seen |= 8;
                  break;
               case 4:
                  unionId = (String)input.decodeNullableSerializableElement(serialDesc, 4, StringSerializer.INSTANCE, unionId);
                  seen |= 16;
                  break;
               case 5:
                  token = (String)input.decodeNullableSerializableElement(serialDesc, 5, StringSerializer.INSTANCE, token);
                  seen |= 32;
                  break;
               case 6:
                  platform = (String)input.decodeNullableSerializableElement(serialDesc, 6, StringSerializer.INSTANCE, platform);
                  seen |= 64;
                  break;
               case 7:
                  lif = (String)input.decodeNullableSerializableElement(serialDesc, 7, StringSerializer.INSTANCE, lif);
                  seen |= 128;
                  break;
               default:
                  // Indices beyond 7 are rejected.
                  throw new UnknownFieldException(index);
               }
            }
         }

         input.endStructure(serialDesc);
         // The mask, not the values, decides which fields the constructor treats as present.
         return new AuthRequest(seen, platformType, phoneNumber, verifyCode, openId, unionId, token, platform, lif, (SerializationConstructorMarker)null);
      }

      @Override
      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      @Override
      public void serialize(Encoder encoder, AuthRequest value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor serialDesc = this.getDescriptor();
         CompositeEncoder output = encoder.beginStructure(serialDesc);
         AuthRequest.write$Self(value, output, serialDesc);
         output.endStructure(serialDesc);
      }

      @Override
      public KSerializer[] typeParametersSerializers() {
         return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
      }

      static {
         AuthRequest.Serializer serializer = new AuthRequest.Serializer();
         INSTANCE = serializer;
         // Eight elements whose indices follow the addElement order below. That order must stay in
         // step with write$Self, the decode switch and the mask bits.
         PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.ixtafen.login.api.AuthRequest", INSTANCE, 8);
         // The only non-optional element, matching bit 1 required by the constructor.
         serialDescriptor.addElement("grant_type", false);
         // true marks elements 1 to 7 optional, so their absence is allowed and yields null.
         serialDescriptor.addElement("client_id", true);
         serialDescriptor.addElement("auth_code", true);
         serialDescriptor.addElement("openid", true);
         serialDescriptor.addElement("unionid", true);
         serialDescriptor.addElement("token", true);
         serialDescriptor.addElement("platform", true);
         serialDescriptor.addElement("lif", true);
         descriptor = serialDescriptor;
      }
   }
}
