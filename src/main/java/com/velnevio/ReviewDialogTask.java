/*
 * Shows the review prompt as an alert dialog with the given title and message and three buttons:
 * positive (yes), neutral (remind) and negative (never). Each button has its own listener, which
 * queues the matching choice back onto the request's view. The dialog is built with the static
 * newAlertDialogBuilder on the request's activity.
 */
package com.velnevio;

class ReviewDialogTask implements Runnable
{
    final ZReviewRequest request;
    final String title;
    final String message;
    final String yes;
    final String remind;
    final String never;

    ReviewDialogTask(ZReviewRequest request, String title, String message, String yes, String remind, String never)
    {
        this.request = request;
        this.title = title;
        this.message = message;
        this.yes = yes;
        this.remind = remind;
        this.never = never;
    }

    public void run()
    {
        ZReviewRequest.newAlertDialogBuilder(request.activity).setTitle(title).setMessage(message).setPositiveButton(yes, new YesClickListener(this)).setNeutralButton(remind, new RemindLaterClickListener(this)).setNegativeButton(never, new DontAskClickListener(this)).show();
    }
}
