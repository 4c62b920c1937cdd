/*
 * Settings screen for hymn text size and night mode, with a link to ExchangeActivity. onCreateView
 * builds the binding and loads stored values through HimnarioApplication. It sets the seek bar and
 * the switch from those values before attaching their listeners, then wires the exchange entry.
 * Moving the seek bar saves the size at once and updates the preview; toggling night mode saves
 * the choice and restarts MainActivity.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import app.binding.FragmentConfigBinding;

import com.tornelin.himnarioadventista.Activities.ExchangeActivity;
import com.tornelin.himnarioadventista.Activities.HimnarioApplication;
import com.tornelin.himnarioadventista.Activities.MainActivity;
import com.tornelin.himnarioadventista.R;

public class SettingsFragment extends Fragment {

    private FragmentConfigBinding binding;
    private HimnarioApplication preferences;
    private View rootView;

    private void bindExchangeButton() {
        binding.llExchangeAds.setOnClickListener(view -> openExchange(view));
    }

    private void setupPreferences() {
        preferences = new HimnarioApplication(rootView.getContext());
        // The progress is set before setupSeekBar attaches its listener, so restoring the stored
        // size neither fires onProgressChanged nor writes the size back. The stored value is
        // truncated: 18.7 gives progress 18.
        binding.sbConfigChangeSize.setProgress((int) preferences.getTextSizeHymn());
        setupSeekBar();
        bindExchangeButton();
    }

    private void setupSeekBar() {
        // The first preview uses the stored value unrounded while the label shows it truncated;
        // the listener only updates both once the bar moves.
        binding.tvConfigTextSizeExample.setTextSize(preferences.getTextSizeHymn());
        binding.tvConfigTextSizeCurrent.setText("" + (int) preferences.getTextSizeHymn());

        binding.sbConfigChangeSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setTextSize(float) takes scaled pixels, so progress 20 shows the preview at
                // 20sp. Each change is saved immediately, without waiting for the touch to end.
                binding.tvConfigTextSizeExample.setTextSize(progress);
                binding.tvConfigTextSizeCurrent.setText("" + progress);
                preferences.setTextSizeHymn(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
    }

    private void openExchange(View view) {
        Intent intent = new Intent(getActivity(), ExchangeActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    private void onNightModeChanged(CompoundButton buttonView, boolean isChecked) {
        preferences.setNightMode(isChecked);
        restartMain();
    }

    private void restartMain() {
        Intent i = new Intent(getContext(), MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity in the
        // task. In standard launch mode that instance is also finished and recreated, so the main
        // screen is rebuilt with the new mode.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentConfigBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        setupPreferences();
        // The checked state is set before the listener is attached, so showing the saved mode does
        // not trigger a restart.
        binding.swModeNight.setChecked(preferences.getNightMode());
        binding.swModeNight.setOnCheckedChangeListener((buttonView, isChecked) -> onNightModeChanged(buttonView, isChecked));
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.nav_config));
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.nav_config));
    }

}
