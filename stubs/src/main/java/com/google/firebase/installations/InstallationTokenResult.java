// Stand-in for Firebase Installations' InstallationTokenResult (not served): type only.
package com.google.firebase.installations;

public abstract class InstallationTokenResult {
}
