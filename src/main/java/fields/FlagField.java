package fields;

import android.content.Context;

import kotlin.jvm.functions.Function1;

import sdk.SdkHolder;
import storage.StoredValue;

/**
 * An event field for a yes/no provider: 1 or 0, null when the provider has no answer.
 */
public final class FlagField<K> extends StoredValue<K, Object> {
    private final Function1<Context, Object> provider;

    public FlagField(Function1<Context, Object> provider) {
        this.provider = provider;
    }

    @Override
    public Object read(K storeName) {
        Object value = provider.invoke(SdkHolder.getContext());
        return value == null ? null : Boolean.TRUE.equals(value) ? 1 : 0;
    }
}
