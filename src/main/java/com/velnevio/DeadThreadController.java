/*
 * Uncaught-exception handler that logs a dead thread's exception and then runs one registered
 * recovery action. The action is chosen by matching the registered keys against the throwable's
 * stack frames.
 */
package com.velnevio;

import com.velnevio.util.Logger;

import java.util.Map;
import java.util.TreeMap;

public class DeadThreadController implements Thread.UncaughtExceptionHandler
{
    static final String TAG = "ZDeadThreadController";

    public interface ThreadRecoveryAction
    {
        void recover();
    }

    /**
     * Keys are matched as substrings of a frame's class or method name; for example, the key
     * "Audio" matches a class named com.x.AudioThread. TreeMap keeps the keys in alphabetical
     * order, so when several keys match the same frame, the first in that order wins.
     */
    public Map<String, ThreadRecoveryAction> handlers;

    public DeadThreadController()
    {
        handlers = new TreeMap<String, ThreadRecoveryAction>();
    }

    public void registerHandler(String threadName, ThreadRecoveryAction action)
    {
        // Registering the same name again replaces the earlier action.
        handlers.put(threadName, action);
    }

    /**
     * If no frame matches any key, nothing is recovered and the method simply returns.
     */
    public void uncaughtException(Thread thread, Throwable throwable)
    {
        Logger.log(TAG, "Thread " + thread.getName() + " died, exception was: ");
        throwable.printStackTrace();
        Logger.log(TAG, "Trying to handling exception");

        // The first stack frame whose class or method name contains a registered key picks the handler
        for (StackTraceElement frame : throwable.getStackTrace())
        {
            for (String key : handlers.keySet())
            {
                if (frame.getClassName().contains(key) || frame.getMethodName().contains(key))
                {
                    Logger.log(TAG, "Handle found! I hope, we will not die!");
                    handlers.get(key).recover();
                    return;
                }
            }
        }
    }
}
