// Stand-in for the Intercom Android SDK (io.intercom.android.sdk), because no registry serves it in a
// usable form (the served versions lack this API or need unserved Compose artifacts). Only the members
// the app calls; state is kept in memory and the messenger is logged, not shown.
package io.intercom.android.sdk;

public class IntercomError {
}
