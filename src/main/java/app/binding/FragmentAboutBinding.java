/*
 * Inflates fragment_about into an optional parent and finds the version label and the contact and
 * credit rows. The version and WhatsApp rows are typed TextView because their text is set or read;
 * the others only need clicks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tornelin.himnarioadventista.R;

/**
 * View binding for the fragment_about layout.
 */
public final class FragmentAboutBinding {

    private final View rootView;
    public final TextView tvVersionAbout;
    public final TextView tvWhatsApp;
    public final View tvCredit;
    public final View tvSiteWeb;
    public final View tvGmail;
    public final View tvFacebook;
    public final View tvTwitter;
    public final View tvInstagram;
    public final View tvYouTube;
    public final View tvSkype;

    private FragmentAboutBinding(View rootView) {
        this.rootView = rootView;
        tvVersionAbout = rootView.findViewById(R.id.tvVersionAbout);
        tvWhatsApp = rootView.findViewById(R.id.tvWhatsApp);
        tvCredit = rootView.findViewById(R.id.tvCredit);
        tvSiteWeb = rootView.findViewById(R.id.tvSiteWeb);
        tvGmail = rootView.findViewById(R.id.tvGmail);
        tvFacebook = rootView.findViewById(R.id.tvFacebook);
        tvTwitter = rootView.findViewById(R.id.tvTwitter);
        tvInstagram = rootView.findViewById(R.id.tvInstagram);
        tvYouTube = rootView.findViewById(R.id.tvYouTube);
        tvSkype = rootView.findViewById(R.id.tvSkype);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true and parent is not null, inflate returns the parent rather than
     * the layout's root, so the lookups search the parent's tree and getRoot returns the parent.
     */
    public static FragmentAboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentAboutBinding(inflater.inflate(R.layout.fragment_about, parent, attachToParent));
    }
}
