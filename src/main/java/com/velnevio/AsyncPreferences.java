/*
 * Mirrors a SharedPreferences file in an in-memory map. The constructor copies every stored entry
 * into the map. Each put or remove updates the map at once, then queues a task on a background
 * executor that makes the same change through the one shared editor. The boolean passed to each
 * write becomes that task's commit flag: true commits right away, and false leaves the edit
 * pending until flush or a later committing task. Getters read only the map, so they see new
 * values before those values reach disk, and waitForPending blocks until the queued tasks have
 * run.
 */
package com.velnevio;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnevio.util.ExecutorFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class AsyncPreferences
{
    private Map<String, Object> cache;
    private SharedPreferences prefs;
    /**
     * Package-visible so the queued tasks can share it; edits from several tasks build up here
     * until one of them, or commit(), commits them.
     */
    SharedPreferences.Editor editor;
    private ThreadPoolExecutor executor = ExecutorFactory.createExecutor(1, 59);

    public AsyncPreferences(Context ctx, String feedName)
    {
        prefs = ctx.getSharedPreferences(feedName, Context.MODE_PRIVATE);
        cache = new HashMap<String, Object>();
        Map<String, ?> data = prefs.getAll();

        if (data != null)
        {
            Map.Entry<String, ?> entry;

            // cache.put is the loop's update step, run after next() assigns entry.
            for (Iterator iterator = data.entrySet().iterator(); iterator.hasNext(); cache.put(entry.getKey(), entry.getValue()))
            {
                entry = (Map.Entry)iterator.next();
            }
        }

        editor = prefs.edit();
    }

    public void remove(String name, boolean async)
    {
        cache.remove(name);
        executor.execute(new RemoveKeyTask(this, name, async));
    }

    public void clear(boolean async)
    {
        cache.clear();
        executor.execute(new ClearPreferencesTask(this, async));
    }

    public void removeByPrefix(String prefix, boolean async)
    {
        // Matches are collected first and removed in a second loop, because removing from cache
        // while walking its entry set would throw ConcurrentModificationException; an empty prefix
        // matches every key. For example, with keys lvl_1, lvl_2 and coins, the prefix lvl_
        // removes the first two.
        ArrayList<String> removed = new ArrayList<String>();
        Iterator iterator;
        String key;

        for (iterator = cache.entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry<String, ?> entry = (Map.Entry) iterator.next();
            key = entry.getKey();

            if (key.startsWith(prefix))
            {
                removed.add(key);
            }
        }

        for (iterator = removed.iterator(); iterator.hasNext();)
        {
            cache.remove(iterator.next());
        }

        executor.execute(new RemoveKeysTask(this, removed, async));
    }

    public void putInt(String name, int value, boolean async)
    {
        cache.put(name, Integer.valueOf(value));
        executor.execute(new PutIntTask(this, name, value, async));
    }

    public void putLong(String name, long value, boolean async)
    {
        cache.put(name, Long.valueOf(value));
        executor.execute(new PutLongTask(this, name, value, async));
    }

    public void putFloat(String name, float value, boolean async)
    {
        cache.put(name, Float.valueOf(value));
        executor.execute(new PutFloatTask(this, name, value, async));
    }

    public void putBoolean(String name, boolean value, boolean async)
    {
        cache.put(name, Boolean.valueOf(value));
        executor.execute(new PutBooleanTask(this, name, value, async));
    }

    public void putString(String name, String value, boolean async)
    {
        cache.put(name, value);
        executor.execute(new PutStringTask(this, name, value, async));
    }

    public void flush()
    {
        executor.execute(new CommitPreferencesTask(this));
    }

    /**
     * Commits on the calling thread; CommitPreferencesTask reaches this from the executor.
     */
    public void commit()
    {
        editor.commit();
    }

    public int getInt(String name, int default_value)
    {
        Object value = cache.get(name);

        // Any Number is narrowed, so a stored Long or Float also answers here; for example, 3.9f
        // gives 3.
        if (value != null && (value instanceof Number))
        {
            return ((Number)value).intValue();
        }
        else
        {
            return default_value;
        }
    }

    public int getInt(String name)
    {
        return getInt(name, 0);
    }

    public long getLong(String name)
    {
        Object value = cache.get(name);

        // Only a Long matches, so a value stored with putInt comes back as 0L.
        if (value != null && (value instanceof Long))
        {
            return ((Long)value).longValue();
        }
        else
        {
            return 0L;
        }
    }

    public float getFloat(String name)
    {
        Object value = cache.get(name);

        // Any Number is converted; for example, an int 5 gives 5.0f.
        if (value != null && (value instanceof Number))
        {
            return ((Number)value).floatValue();
        }
        else
        {
            return 0.0F;
        }
    }

    public boolean getBoolean(String name)
    {
        Object value = cache.get(name);

        if (value != null && (value instanceof Boolean))
        {
            return ((Boolean)value).booleanValue();
        }
        else
        {
            return false;
        }
    }

    public String getString(String name)
    {
        Object value = cache.get(name);

        // Any stored type is turned into text, so an Integer 7 gives "7", and an absent key gives
        // null.
        if (value != null)
        {
            return value.toString();
        }
        else
        {
            return null;
        }
    }

    public void waitForPending()
    {
        try
        {
            do
            {
                // Polls every 500 ms until the executor has completed as many tasks as were
                // submitted; an interrupt during sleep is printed and ends the wait early.
                if (executor.getTaskCount() == executor.getCompletedTaskCount())
                {
                    break;
                }

                Thread.sleep(500L);
            }
            while (true);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
