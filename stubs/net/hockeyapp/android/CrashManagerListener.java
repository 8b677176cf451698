// Stand-in for the HockeyApp crash-reporting SDK (an outside crash service): its crash-manager
// listener, which HockeyApp.CrashPolicy extends. shouldAutoUploadCrashes() says whether stored
// crash reports are sent without asking the user.
package net.hockeyapp.android;

public abstract class CrashManagerListener {
    public boolean shouldAutoUploadCrashes() {
        return false;
    }
}
