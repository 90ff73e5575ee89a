package fields;

import android.content.Context;

import kotlin.jvm.functions.Function1;

import sdk.SdkHolder;
import storage.StoredValue;

/**
 * An event field whose value a provider computes from the app's Context.
 */
public final class ValueField<K, V> extends StoredValue<K, V> {
    private final Function1<Context, V> provider;

    public ValueField(Function1<Context, V> provider) {
        this.provider = provider;
    }

    @Override
    public V read(K storeName) {
        return provider.invoke(SdkHolder.getContext());
    }
}
