/*
 * Shows a shared folder page in an embedded WebView with JavaScript on, and keeps navigation
 * inside it through DriveWebViewClient. The Back key and the goBack menu item both walk the
 * WebView history, and refresh reloads the page. Any download the page starts is handed to
 * openInBrowser, which opens the WebView's current page in an external app. The binding lives from
 * onCreateView to onDestroyView, and the action bar title is set on pause and resume.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.binding.FragmentDriveBinding;

import com.tornelin.himnarioadventista.Activities.MainActivity;
import com.tornelin.himnarioadventista.R;

public class DriveFragment extends Fragment {

    private View rootView;
    private FragmentDriveBinding binding;

    /**
     * Setting any WebViewClient makes links load inside the WebView instead of launching an
     * external browser; returning the super result keeps that default.
     */
    private class DriveWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // The download listener is set in onCreateView for the first page, and again on every
            // navigation.
            binding.wvDrive.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) ->
                    openInBrowser(webView, url, userAgent, contentDisposition, mimetype, contentLength));
            return super.shouldOverrideUrlLoading(webView, request);
        }

        /**
         * The download arguments are not read; it opens whatever page the WebView is currently
         * showing, not the file URL.
         */
        private void openInBrowser(WebView webView, String url, String userAgent, String contentDisposition,
                                   String mimetype, long contentLength) {
            try {
                Intent i = new Intent(Intent.ACTION_MAIN);
                // First tries one explicit activity named by its flattened component, as a
                // launcher main intent carrying the page URL. If no such activity exists, the
                // ActivityNotFoundException sends control to the generic view intent below.
                i.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.android.chrome.Main"));
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                i.setData(Uri.parse(webView.getUrl()));
                startActivity(i);
            }
            catch(ActivityNotFoundException e) {
                // Chrome is probably not installed
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl()));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This is called only because onCreateView sets setHasOptionsMenu(true). web_menu supplies
        // the goBack and refresh items handled in onOptionsItemSelected.
        inflater.inflate(R.menu.web_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDriveBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        setHasOptionsMenu(true);
        binding.wvDrive.loadUrl("https://drive.google.com/drive/folders/FOLDER_ID_PLACEHOLDER?usp=sharing");
        // The page's scripts run only with this setting on.
        binding.wvDrive.getSettings().setJavaScriptEnabled(true);
        DriveWebViewClient client = new DriveWebViewClient();
        binding.wvDrive.setWebViewClient(client);
        binding.wvDrive.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) ->
                client.openInBrowser(binding.wvDrive, url, userAgent, contentDisposition, mimetype, contentLength));
        binding.wvDrive.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // With history, Back is consumed and steps back once, on its release. With no
                // history it reaches the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK && binding.wvDrive.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        binding.wvDrive.goBack();
                    }
                    return true;
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding drops the references to the WebView and the other views once the
        // view is destroyed.
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Like the Back key, it steps back only when there is history; it reports the item as
        // handled either way.
        if (id == R.id.goBack) {
            if (binding.wvDrive.canGoBack())
                binding.wvDrive.goBack();
            return true;
        }
        else if (id == R.id.refresh) {
            binding.wvDrive.reload();
            return true;
        }
        // Ids other than goBack and refresh go to the default handling, which returns false.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.nav_drive));
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.nav_drive));
    }

}
