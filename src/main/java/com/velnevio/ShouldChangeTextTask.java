/*
 * Asks native code whether a text edit should be accepted and stores the answer in textAccepted.
 * It then opens mCondition. The field must be written before open(), otherwise a thread released
 * by the condition could read the previous answer.
 */
package com.velnevio;

class ShouldChangeTextTask implements Runnable
{
    final ZActivities activities;
    final String text;
    final String replace;
    final int start;
    final int count;

    ShouldChangeTextTask(ZActivities activities, String text, String replace, int start, int count)
    {
        this.activities = activities;
        this.text = text;
        this.replace = replace;
        this.start = start;
        this.count = count;
    }

    public void run()
    {
        activities.textAccepted = activities.nativeShouldChangeText(text, replace, start, count);
        activities.mCondition.open();
    }
}
