package app.fragments;

import android.content.Context;

import com.lantadex.utils.NetworkUtils;

import java.io.File;

/**
 * The status tab's grid over the app's saved-status folder; it re-reads on resume, so a status saved
 * in FullViewActivity shows on return.
 */
public class SavedFragment extends StatusFragment {

    /** The app's saved-status folder (created). */
    public static File savedFolder(Context context) {
        return new File(NetworkUtils.getFolderPath(context, "SavedStatus"));
    }

    @Override
    protected File folder() {
        return savedFolder(requireContext());
    }
}
