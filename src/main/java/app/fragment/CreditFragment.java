/*
 * Inflates the static credits layout and sets the action bar title to the fixed string "Créditos"
 * on pause and on resume, casting the host to MainActivity.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tornelin.himnarioadventista.Activities.MainActivity;
import com.tornelin.himnarioadventista.R;

public class CreditFragment extends Fragment {

    /**
     * The empty public constructor lets the framework recreate the fragment after a configuration
     * change or process death.
     */
    public CreditFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        setHasOptionsMenu(true);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Créditos");
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Créditos");
    }
}
