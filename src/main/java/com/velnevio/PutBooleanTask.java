/*
 * Queued by AsyncPreferences.putBoolean: writes the value through the shared editor on the
 * executor and commits at once only when the flag is true.
 */
package com.velnevio;

class PutBooleanTask implements Runnable
{
    final AsyncPreferences owner;
    final String key;
    final boolean value;
    final boolean commit;

    PutBooleanTask(AsyncPreferences owner, String key, boolean value, boolean commit)
    {
        this.owner = owner;
        this.key = key;
        this.value = value;
        this.commit = commit;
    }

    public void run()
    {
        owner.editor.putBoolean(key, value);

        if (commit)
        {
            owner.editor.commit();
        }
    }
}
