/*
 * Forwards a menu key press to the renderer's native menu handler.
 */
package com.velnevio;

class MenuPressTask implements Runnable
{
    final ZView view;

    MenuPressTask(ZView view)
    {
        this.view = view;
    }

    public void run()
    {
        view.renderer.nativeMenuPressed();
    }
}
