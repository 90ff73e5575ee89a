// Stand-in for the Unity engine's IUnityPlayerLifecycleEvents (unity-classes.jar, not served by
// any registry): how the player tells its host that it was unloaded or quit.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {

    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
