/*
 * Queued by AsyncPreferences.remove: removes one key through the shared editor and commits right
 * away only when the flag is true.
 */
package com.velnevio;

class RemoveKeyTask implements Runnable
{
    final AsyncPreferences owner;
    final String key;
    final boolean commit;

    RemoveKeyTask(AsyncPreferences owner, String key, boolean commit)
    {
        this.owner = owner;
        this.key = key;
        this.commit = commit;
    }

    public void run()
    {
        owner.editor.remove(key);

        if (commit)
        {
            owner.editor.commit();
        }
    }
}
