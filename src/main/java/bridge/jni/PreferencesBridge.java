/*
 * Holds the AsyncPreferences for the engine; the reference is set once in the constructor and
 * never replaced.
 */
package bridge.jni;

import com.velnevio.AsyncPreferences;

/**
 * The engine's way to the game's preferences: ZView registers it under "preferences", and the
 * engine reads and writes through the AsyncPreferences it holds.
 */
public class PreferencesBridge {
    protected final AsyncPreferences preferences;

    public PreferencesBridge(AsyncPreferences preferences) {
        this.preferences = preferences;
    }
}
