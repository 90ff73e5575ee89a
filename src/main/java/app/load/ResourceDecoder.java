package app.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * Decodes resources of a particular type from a data type.
 *
 * @param <T> The type of the input data.
 * @param <Z> The type of the output resource.
 */
public interface ResourceDecoder<T, Z> {

  /** Returns {@code true} if this decoder can decode the given source. */
  boolean handles(@NonNull T source, @NonNull Options options) throws IOException;

  /**
   * Decodes a resource from the given source.
   *
   * @param source The data to decode from.
   * @param width The requested width of the resource.
   * @param height The requested height of the resource.
   * @param options The requested options on the load for the resource.
   * @return A new decoded resource or {@code null} if no suitable resource could be decoded.
   * @throws IOException If reading the source fails.
   */
  @Nullable
  Resource<Z> decode(@NonNull T source, int width, int height, @NonNull Options options)
      throws IOException;
}
