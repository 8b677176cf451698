/*
 * Starts the given activity class from the stored activity with an explicit intent. Any exception,
 * such as ActivityNotFoundException for a class not declared in the manifest, is printed and
 * swallowed rather than thrown to the caller.
 */
package com.velnevio;

import android.content.Intent;

class StartActivityTask implements Runnable
{
    final ZActivities activities;
    final Class activityClass;

    StartActivityTask(ZActivities activities, Class activityClass)
    {
        this.activities = activities;
        this.activityClass = activityClass;
    }

    public void run()
    {
        try
        {
            Intent intent = new Intent(activities.activity, activityClass);
            activities.activity.startActivity(intent);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
