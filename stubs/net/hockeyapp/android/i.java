// Stand-in for the HockeyApp crash-reporting SDK (an outside crash service): its crash-manager
// listener, under the obfuscated name that HockeyApp.CrashPolicy extends. a() says whether stored
// crash reports are sent without asking the user.
package net.hockeyapp.android;

public abstract class i {
    public boolean a() {
        return false;
    }
}
