/*
 * Shows the About screen: the app version and a set of tappable contact and social links.
 * onCreateView inflates the binding, makes this fragment the click listener of every link, and
 * creates the AppHelper used for the version string and for toasts. onClick dispatches by view id:
 * the credit link swaps in CreditFragment on the back stack, and the phone entry is copied to the
 * clipboard. Every other link builds an Intent, and a toast is shown if no app can handle it. The
 * action bar title is reset on both pause and resume.
 */
package app.fragment;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.binding.FragmentAboutBinding;
import app.download.AppHelper;

import com.tornelin.himnarioadventista.Activities.MainActivity;
import com.tornelin.himnarioadventista.R;

public class AboutFragment extends Fragment implements View.OnClickListener {

    private AppHelper appInfo;
    private View rootView;
    private FragmentAboutBinding binding;

    public AboutFragment() { }

    // Opens the page in the Facebook app when it is installed and enabled
    private String facebookUrl() {

        String publicPage = "https://www.facebook.com/SampleChurch";
        final String facebookPackage = "com.facebook.katana";
        // Lowest installed version code that gets the web-modal deep link form; older versions get
        // the page-id form.
        final int minVersion = 3002850;

        PackageManager packageManager = getContext().getPackageManager();

        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // skips to the plain web address below.
            int verCode = packageManager.getPackageInfo(facebookPackage, 0).versionCode;
            boolean appStatus = packageManager.getApplicationInfo(facebookPackage, 0).enabled;

            // An enabled app at version 3002850 or higher opens the page through the web-modal
            // link, and an older one through the page link. An app that is installed but disabled
            // falls through to the web address.
            if(appStatus) return verCode >= minVersion
                    ? "fb://facewebmodal/f?href=" + publicPage : "fb://page/SampleChurch";

        } catch (PackageManager.NameNotFoundException ignored) { }

        return publicPage;
    }

    private void initView() {
        setHasOptionsMenu(true);
        setClickListeners();
        // AppHelper needs rootView, so initView may run only after onCreateView has set binding
        // and rootView.
        appInfo = new AppHelper(rootView.getContext());
    }

    private void setClickListeners() {
        binding.tvCredit.setOnClickListener(this);
        binding.tvSiteWeb.setOnClickListener(this);
        binding.tvGmail.setOnClickListener(this);
        binding.tvFacebook.setOnClickListener(this);
        binding.tvTwitter.setOnClickListener(this);
        binding.tvInstagram.setOnClickListener(this);
        binding.tvYouTube.setOnClickListener(this);
        binding.tvWhatsApp.setOnClickListener(this);
        binding.tvSkype.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.tvCredit) {
            CreditFragment fragCredit = new CreditFragment();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The credit screen replaces whatever is in content_frame, and addToBackStack lets
            // Back bring this fragment back.
            transaction.replace(R.id.content_frame, fragCredit, "getCredit");
            transaction.addToBackStack(null);
            transaction.commit();
            return;
        }

        Intent intent;

        if (view.getId() == R.id.tvSiteWeb) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://samplechurch.example"));
        }
        else if (view.getId() == R.id.tvGmail) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.contact_email) });
            intent.putExtra(Intent.EXTRA_SUBJECT, "Escribe el Asunto");
            intent.putExtra(Intent.EXTRA_TEXT, "Escribe tu mensaje:\n\n");
            // The message/rfc822 type narrows the chooser to apps that accept that MIME type.
            // createChooser makes the user pick an app each time instead of using a default.
            intent.setType("message/rfc822");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent = Intent.createChooser(intent, "Escoge el correo: ");
        }
        else if (view.getId() == R.id.tvFacebook) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl()));
        }
        else if (view.getId() == R.id.tvTwitter) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/SampleChurch"));
        }
        else if (view.getId() == R.id.tvInstagram) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/sample.church/"));
        }
        else if (view.getId() == R.id.tvYouTube) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/c/SampleChurch"));
        }
        else if (view.getId() == R.id.tvWhatsApp) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The phone entry is not opened in any app. The text shown in the view is copied as
            // plain text, and the method returns without starting an Intent.
            ClipData clip = ClipData.newPlainText("celular", binding.tvWhatsApp.getText());
            clipboard.setPrimaryClip(clip);
            appInfo.showToast("Copiado al Clipboard");
            return;
        }
        else if (view.getId() == R.id.tvSkype) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:contact@samplechurch.example"));
        }
        else return;

        // If no installed app handles the Intent, startActivity throws ActivityNotFoundException,
        // and the user is told so.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            appInfo.showToast("No hay una aplicación para abrir este enlace");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAboutBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        initView();
        // The version is formatted into the app_version string resource, which needs appInfo; that
        // is why initView runs first.
        binding.tvVersionAbout.setText(getString(R.string.app_version, appInfo.getAppVersion()));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding drops the references to the view hierarchy once the view is
        // destroyed.
        binding = null;
    }

    /**
     * The title is set on pause as well as on resume. The cast requires the host activity to be
     * MainActivity, otherwise it throws ClassCastException.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.nav_acerca));
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.nav_acerca));
    }

}
