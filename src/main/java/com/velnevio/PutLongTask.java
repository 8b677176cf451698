/*
 * Queued by AsyncPreferences.putLong: puts the long into the shared editor on the executor; when
 * the flag is false, the write stays uncommitted until a later commit.
 */
package com.velnevio;

class PutLongTask implements Runnable
{
    final AsyncPreferences owner;
    final String key;
    final long value;
    final boolean commit;

    PutLongTask(AsyncPreferences owner, String key, long value, boolean commit)
    {
        this.owner = owner;
        this.key = key;
        this.value = value;
        this.commit = commit;
    }

    public void run()
    {
        owner.editor.putLong(key, value);

        if (commit)
        {
            owner.editor.commit();
        }
    }
}
