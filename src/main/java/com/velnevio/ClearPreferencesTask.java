/*
 * Queued by AsyncPreferences.clear: clears the shared editor on the executor and commits only when
 * the flag passed in is true.
 */
package com.velnevio;

class ClearPreferencesTask implements Runnable
{
    final AsyncPreferences owner;
    final boolean commit;

    ClearPreferencesTask(AsyncPreferences owner, boolean commit)
    {
        this.owner = owner;
        this.commit = commit;
    }

    public void run()
    {
        owner.editor.clear();

        if (commit)
        {
            owner.editor.commit();
        }
    }
}
