/*
 * Wraps a non-null name; equality, hashing and the string form depend only on that name, and of()
 * is a plain factory over the constructor.
 */
package app.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Encoding representation.
 */
public final class Encoding {

  public final String name;

  public Encoding(@NonNull String name) {
    // Null is rejected explicitly because the NonNull annotation is not enforced at runtime.
    if (name == null) {
      throw new NullPointerException("name is null");
    }
    this.name = name;
  }

  public static Encoding of(@NonNull String name) {

    return new Encoding(name);
  }

  /**
   * Returns encoding's name.
   */
  public String getName() {
    return name;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Encoding)) {
      return false;
    }
    Encoding other = (Encoding) obj;
    return name.equals(other.name);
  }

  @Override
  public int hashCode() {
    // XORs the name's hash with 1000003, so equal names give equal hashes, consistent with equals.
    return 1000003 ^ name.hashCode();
  }

  @NonNull
  @Override
  public String toString() {
    return "Encoding{" + "name=\"" + name + "\"" + "}";
  }
}
