/*
 * Shows three cards: one opens AdsActivity and one opens SupportActivity, each with a slide
 * transition, and the third shows a construction-notice toast. The binding is created in
 * onCreateView, where the AppHelper and the listeners are set up, and cleared in onDestroyView.
 * The action bar title is set to nav_ads on pause and on resume.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.binding.FragmentAdBinding;
import app.download.AppHelper;

import com.tornelin.himnarioadventista.Activities.MainActivity;
import com.tornelin.himnarioadventista.Activities.support.AdsActivity;
import com.tornelin.himnarioadventista.Activities.support.SupportActivity;
import com.tornelin.himnarioadventista.R;

public class AdsFragment extends Fragment {

    private View rootView;
    private AppHelper appInfo;
    private FragmentAdBinding binding;

    public AdsFragment() { }

    private void initView() {
        appInfo = new AppHelper(rootView.getContext());
        setClickListeners();
    }

    private void setClickListeners() {
        binding.cvAds.setOnClickListener(view -> openAds(view));
        binding.cvSupport.setOnClickListener(view -> openSupport(view));
        binding.cvSubscription.setOnClickListener(view -> showUnderConstruction(view));
    }

    private void openAds(View view) {
        Intent intent = new Intent(getActivity(), AdsActivity.class);
        startActivity(intent);
        // overridePendingTransition must directly follow startActivity to apply to that launch.
        // The new screen slides in from the left while the current one slides out to the right.
        getActivity().overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    private void openSupport(View view) {
        Intent intent = new Intent(getActivity(), SupportActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    /**
     * The subscription card only shows this toast; the view argument is not read.
     */
    private void showUnderConstruction(View view) { appInfo.showToast("En construcción"); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAdBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.nav_ads));
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.nav_ads));
    }

}
