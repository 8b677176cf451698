/*
 * Queued by AsyncPreferences.putInt: puts the int into the shared editor on the executor and
 * commits immediately only when the flag is true.
 */
package com.velnevio;

class PutIntTask implements Runnable
{
    final AsyncPreferences owner;
    final String key;
    final int value;
    final boolean commit;

    PutIntTask(AsyncPreferences owner, String key, int value, boolean commit)
    {
        this.owner = owner;
        this.key = key;
        this.value = value;
        this.commit = commit;
    }

    public void run()
    {
        owner.editor.putInt(key, value);

        if (commit)
        {
            owner.editor.commit();
        }
    }
}
