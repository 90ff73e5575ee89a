/*
 * Immutable record of a login platform, a last-updated value and a play time in seconds; equality,
 * hashing and text output all use these three fields.
 */
package app.login;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(
   parameters = 1
)
public final class LoginRecord {
   public final LoginPlatform platform;
   public final long lastUpdated;
   public final int playTimeInSeconds;

   /**
    * Throws at once if platform is null; the two numeric fields are stored without any range
    * check.
    */
   public LoginRecord(LoginPlatform platform, long lastUpdated, int playTimeInSeconds) {
      Intrinsics.checkNotNullParameter(platform, "platform");
      this.platform = platform;
      this.lastUpdated = lastUpdated;
      this.playTimeInSeconds = playTimeInSeconds;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof LoginRecord)) {
         return false;
      } else {
         LoginRecord that = (LoginRecord)other;
         // Platform is compared with != by reference, not through equals().
         if (this.platform != that.platform) {
            return false;
         } else if (this.lastUpdated != that.lastUpdated) {
            return false;
         } else {
            return this.playTimeInSeconds == that.playTimeInSeconds;
         }
      }
   }

   @Override
   public int hashCode() {
      // Folds the three field hashes with the multiplier 31, platform first, so records that are
      // equal by equals() hash equally.
      return (this.platform.hashCode() * 31 + Long.hashCode(this.lastUpdated)) * 31 + Integer.hashCode(this.playTimeInSeconds);
   }

   @Override
   public String toString() {
      // The printed form starts with SaveData rather than the class name, so logs show these
      // records under that label.
      return "SaveData(platform=" + this.platform + ", lastUpdated=" + this.lastUpdated + ", playTimeInSeconds=" + this.playTimeInSeconds + ")";
   }
}
