/*
 * Queued by AsyncPreferences.putString: writes the string, which may be null, through the shared
 * editor and commits right away only when the flag is true.
 */
package com.velnevio;

class PutStringTask implements Runnable
{
    final AsyncPreferences owner;
    final String key;
    final String value;
    final boolean commit;

    PutStringTask(AsyncPreferences owner, String key, String value, boolean commit)
    {
        this.owner = owner;
        this.key = key;
        this.value = value;
        this.commit = commit;
    }

    public void run()
    {
        owner.editor.putString(key, value);

        if (commit)
        {
            owner.editor.commit();
        }
    }
}
