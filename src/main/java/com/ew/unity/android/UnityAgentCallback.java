package com.ew.unity.android;

/**
 * Answers an asynchronous agent call (ads, purchases) with its result.
 */
public interface UnityAgentCallback<T extends NativeData> {

    void call(T data);
}
