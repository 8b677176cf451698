/*
 * Each time it runs, it starts a new CollectInfoTask on the system info object with no arguments.
 */
package com.velnevio;

class SystemInfoTask implements Runnable
{
    final ZSystemInfo systemInfo;

    SystemInfoTask(ZSystemInfo systemInfo)
    {
        this.systemInfo = systemInfo;
    }

    public void run()
    {
        (systemInfo.new CollectInfoTask()).execute(new Void[0]);
    }
}
