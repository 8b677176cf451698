/*
 * Runnable that passes a finished load's response bytes, callback id and status code to the
 * loader's nativeAsyncLoadFinished on whatever thread runs it.
 */
package com.velnevio;

class AsyncLoadFinishedTask implements Runnable
{
    final ZURLLoader loader;
    final byte[] data;
    final int callbackId;
    final int statusCode;

    AsyncLoadFinishedTask(ZURLLoader loader, byte[] data, int callbackId, int statusCode)
    {
        this.loader = loader;
        this.data = data;
        this.callbackId = callbackId;
        this.statusCode = statusCode;
    }

    public void run()
    {
        loader.nativeAsyncLoadFinished(data, callbackId, statusCode);
    }
}
