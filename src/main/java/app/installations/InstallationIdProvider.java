package app.installations;

import h8.i_2;

/**
 * Both lookups return i_2 results rather than plain values; callers wait on those.
 */
public interface InstallationIdProvider {
    i_2<String> getInstallationId();

    i_2<com.google.firebase.installations.g_2> getInstallationToken(boolean refresh);
}
