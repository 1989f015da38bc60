// Stand-in for Play services' ClientSettings (not served): no settings are needed here.
package com.google.android.gms.common.internal;

public final class ClientSettings {
}
