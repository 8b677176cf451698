/*
 * Queued by AsyncPreferences.putFloat: puts the float into the shared editor on the executor; when
 * the flag is false, the edit waits for a later commit.
 */
package com.velnevio;

class PutFloatTask implements Runnable
{
    final AsyncPreferences owner;
    final String key;
    final float value;
    final boolean commit;

    PutFloatTask(AsyncPreferences owner, String key, float value, boolean commit)
    {
        this.owner = owner;
        this.key = key;
        this.value = value;
        this.commit = commit;
    }

    public void run()
    {
        owner.editor.putFloat(key, value);

        if (commit)
        {
            owner.editor.commit();
        }
    }
}
