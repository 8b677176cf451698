/*
 * Each time it runs, it creates a new PostUrlTask on the loader and sets the task's params, data
 * and callbackId fields from this task. It then executes the new task with the URL as its only
 * argument.
 */
package com.velnevio;

import java.util.Map;

class PostDataTask implements Runnable
{
    final ZURLLoader loader;
    final Map params;
    final byte[] data;
    final int callbackId;
    final String url;

    PostDataTask(ZURLLoader loader, Map params, byte[] data, int callbackId, String url)
    {
        this.loader = loader;
        this.params = params;
        this.data = data;
        this.callbackId = callbackId;
        this.url = url;
    }

    public void run()
    {
        ZURLLoader.PostUrlTask postUrlTask = loader.new PostUrlTask();
        postUrlTask.params = params;
        postUrlTask.data = data;
        postUrlTask.callbackId = callbackId;
        postUrlTask.execute(new String[] {url});
    }
}
