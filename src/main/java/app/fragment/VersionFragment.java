/*
 * Inflates the version history layout. On pause and on resume it picks the action bar title by
 * comparing a stored value with the current app version.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.download.AppHelper;

import com.tornelin.himnarioadventista.Activities.HimnarioApplication;
import com.tornelin.himnarioadventista.Activities.MainActivity;
import com.tornelin.himnarioadventista.R;

public class VersionFragment extends Fragment {

    private View rootView;
    private HimnarioApplication preferences;
    private AppHelper appInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_version, container, false);
        // Both helpers are created here because onPause and onResume read them, and those run only
        // after onCreateView.
        preferences = new HimnarioApplication(rootView.getContext());
        appInfo = new AppHelper(rootView.getContext());
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // When getRate matches the current version string from AppHelper, the title is
        // nav_versiones, otherwise nav_recently_changes. equals is called on the stored value, so
        // that value must not be null.
        if (preferences.getRate().equals(appInfo.getAppVersion()))
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.nav_versiones));
        else ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.nav_recently_changes));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (preferences.getRate().equals(appInfo.getAppVersion()))
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.nav_versiones));
        else ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.nav_recently_changes));
    }

}
