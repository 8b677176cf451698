/*
 * Each time it runs, it creates a new LoadUrlTask on the loader, sets the task's callback id and
 * executes it with the URL as its only argument.
 */
package com.velnevio;

class FetchUrlTask implements Runnable
{
    final ZURLLoader loader;
    final int callbackId;
    final String url;

    FetchUrlTask(ZURLLoader loader, int callbackId, String url)
    {
        this.loader = loader;
        this.callbackId = callbackId;
        this.url = url;
    }

    public void run()
    {
        ZURLLoader.LoadUrlTask loadUrlTask = loader.new LoadUrlTask();
        loadUrlTask.callbackId = callbackId;
        loadUrlTask.execute(new String[] {url});
    }
}
