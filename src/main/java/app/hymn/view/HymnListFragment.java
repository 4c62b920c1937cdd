/*
 * Shows the full hymn index in a RecyclerView with a search action and an optional banner ad.
 * onCreateView inflates the binding, sets up the repository, loads every hymn and only then builds
 * the adapter around that list. Each search keystroke refills the same repository-owned list,
 * either with all hymns or with up to 50 matches ordered by old number, and the adapter is told to
 * redraw. Tapping a row replaces the content frame with a navigation fragment on the back stack.
 */
package app.hymn.view;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HymnAdapter;
import app.binding.ZalrilinListBinding;
import app.zalrilin.data.HymnRepository;
import app.model.Hymn;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.tornelin.himnarioadventista.Activities.HimnarioApplication;
import com.tornelin.himnarioadventista.Activities.MainActivity;
import com.tornelin.himnarioadventista.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders the searchable hymn index screen.
 */
public class HymnListFragment extends Fragment implements SearchView.OnQueryTextListener {
    private View rootView;
    private ZalrilinListBinding binding;
    /**
     * After onCreateView this is the repository's shared list object, the one the adapter holds;
     * reassigning it in onQueryTextChange yields that same object again.
     */
    private List<Hymn> hymns = new ArrayList<>();
    private HimnarioApplication prefs;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private HymnRepository repository;

    public HymnListFragment() {
    }

    /**
     * Initializes the ads SDK and requests a banner ad.
     */
    private void loadAd() {
        MobileAds.initialize(rootView.getContext(), initializationStatus -> {});
        AdRequest adRequest = new AdRequest.Builder().build();
        binding.adView.loadAd(adRequest);
    }

    /**
     * Initializes shared collaborators and view references.
     */
    private void setupViews() {
        setHasOptionsMenu(true);
        prefs = new HimnarioApplication(rootView.getContext());
        recyclerView = rootView.findViewById(R.id.rvZalrilinList);
        repository = new HymnRepository(getContext());
        // The banner is requested only when the stored ad-start value equals this exact marker and
        // isSabbath reports false.
        if (prefs.getDateStartAd().equals("parse1") && prefs.isSabbath() == false) {
            loadAd();
        }
    }

    /**
     * Creates and binds the hymn list adapter.
     */
    private void setupList() {
        RecyclerView.LayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(rootView.getContext());
        adapter = new HymnAdapter(hymns, R.layout.zalrilin_list, new HymnAdapter.HymnClickListener() {
            @Override
            public void onHymnClick(Hymn hymn, int position) {
                // Opens a navigation fragment rather than the detail fragment used by the
                // favorites screen, passing the old hymn number under "him" and the title under
                // "namHim".
                Fragment fr = new HymnNavigationFragment();
                final Bundle bn = new Bundle();
                bn.putString("him", String.valueOf(hymn.getOldNumber()));
                bn.putString("namHim", hymn.getTitle());
                fr.setArguments(bn);
                FragmentManager fman = getActivity().getSupportFragmentManager();
                FragmentTransaction ftran = fman.beginTransaction();
                ftran.replace(R.id.content_frame, fr, "getHymn");
                // Back returns to this list instead of leaving the activity.
                ftran.addToBackStack(null);
                ftran.commit();
            }
        }, rootView.getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onQueryTextChange(String searchTerm) {
        // A cleared box brings back the whole index with no cap; any other term goes through the
        // LIKE search, which caps results at 50.
        if (TextUtils.isEmpty(searchTerm)) {
            hymns = repository.getAllHymns();
        } else {
            hymns = repository.searchAllHymns(searchTerm);
        }
        adapter.notifyDataSetChanged();
        // False lets SearchView also show any suggestions.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String searchTerm) {
        // Filtering happens per keystroke, so submit is left to SearchView's default action.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
        MenuItem searchViewItem = menu.findItem(R.id.search);
        final SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = null;
        if (searchViewItem != null) {
            searchView = (SearchView) searchViewItem.getActionView();
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        }
        searchView.setQueryHint(getString(R.string.frag_hyms_search_hint));
        searchView.setOnQueryTextListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = ZalrilinListBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();

        // Keeps this fragment instance across configuration changes, so its fields outlive a
        // rotation while the view and binding are rebuilt.
        setRetainInstance(true);
        setupViews();
        // Must run after setupViews creates the repository and before setupList, so the adapter
        // wraps the repository's list rather than the initial empty one.
        hymns = repository.getAllHymns();
        setupList();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the destroyed view hierarchy; with the retained instance the
        // fragment object can outlive its views.
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.nav_hymna));
    }

    /**
     * Re-applies the title on each return to the foreground; the cast requires the host to be
     * MainActivity.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.nav_hymna));
    }
}
