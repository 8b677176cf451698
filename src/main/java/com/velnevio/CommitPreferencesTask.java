/*
 * Queued by AsyncPreferences.flush to commit the shared editor on its executor.
 */
package com.velnevio;

class CommitPreferencesTask implements Runnable
{
    final AsyncPreferences owner;

    CommitPreferencesTask(AsyncPreferences owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        owner.commit();
    }
}
