/*
 * Queued by AsyncPreferences.removeByPrefix: removes each collected key through the shared editor,
 * then commits once if the flag is true.
 */
package com.velnevio;

import java.util.ArrayList;
import java.util.Iterator;

class RemoveKeysTask implements Runnable
{
    final AsyncPreferences owner;
    final ArrayList keys;
    final boolean commit;

    RemoveKeysTask(AsyncPreferences owner, ArrayList keys, boolean commit)
    {
        this.owner = owner;
        this.keys = keys;
        this.commit = commit;
    }

    public void run()
    {
        String key;
        Iterator iterator;

        // The editor.remove call is the loop's update step and runs after next() assigns key; an
        // empty list removes nothing, yet a true flag still commits.
        for (iterator = keys.iterator(); iterator.hasNext(); owner.editor.remove(key))
        {
            key = (String) iterator.next();
        }

        if (commit)
        {
            owner.editor.commit();
        }
    }
}
