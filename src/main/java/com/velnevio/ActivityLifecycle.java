/*
 * Callbacks an implementer gets on resume, pause and destroy.
 */
package com.velnevio;

public interface ActivityLifecycle
{
    void zOnResume();

    void zOnPause();

    void zOnDestroy();
}
