package app.installations;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.InstallationTokenResult;

/**
 * Both lookups return Task results rather than plain values; callers wait on those.
 */
public interface InstallationIdProvider {
    Task<String> getInstallationId();

    Task<InstallationTokenResult> getInstallationToken(boolean refresh);
}
