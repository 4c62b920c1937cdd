/*
 * Inflates fragment_drive and finds its single WebView. In DriveTest this view opens a Google
 * Drive folder, reloads, steps back and hands downloads to a browser.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tornelin.himnarioadventista.R;

/**
 * View binding for the fragment_drive layout.
 */
public final class FragmentDriveBinding {

    private final View rootView;
    public final WebView wvDrive;

    private FragmentDriveBinding(View rootView) {
        this.rootView = rootView;
        wvDrive = rootView.findViewById(R.id.wvDrive);
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentDriveBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentDriveBinding(inflater.inflate(R.layout.fragment_drive, parent, attachToParent));
    }
}
