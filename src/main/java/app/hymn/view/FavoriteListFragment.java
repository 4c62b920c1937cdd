/*
 * Shows the user's favorite hymns in a RecyclerView with a search action and an optional banner
 * ad. onCreateView runs setupViews, which creates the repository and loads favorites, before
 * setupList wraps that list in a HymnAdapter. Each search keystroke refills the list from the
 * repository and redraws it; tapping a row opens a detail fragment on the back stack.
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
import app.binding.ZalrilinFavoriteListBinding;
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
 * Displays favorite hymns and allows filtering them.
 */
public class FavoriteListFragment extends Fragment implements SearchView.OnQueryTextListener {
    private View rootView;
    private ZalrilinFavoriteListBinding binding;
    /**
     * After setupViews this is the repository's own list object, which the repository clears and
     * refills on every query and which is handed to the adapter.
     */
    private List<Hymn> hymns = new ArrayList<>();
    private HymnRepository repository;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private HimnarioApplication prefs;

    public FavoriteListFragment() {
    }

    private void loadAd() {
        MobileAds.initialize(rootView.getContext(), initializationStatus -> {});
        AdRequest adRequest = new AdRequest.Builder().build();
        binding.adView.loadAd(adRequest);
    }

    private void setupViews() {
        // Without this flag onCreateOptionsMenu is never called and no search action appears.
        setHasOptionsMenu(true);
        prefs = new HimnarioApplication(rootView.getContext());
        repository = new HymnRepository(getContext());
        recyclerView = rootView.findViewById(R.id.rvZalrilinFavoriteList);
        // Loaded before setupList so the adapter is built around the favorites, not the initial
        // empty list.
        hymns = repository.getFavorites();
        // The banner is requested only when the stored ad-start value equals this exact marker and
        // isSabbath reports false.
        if (prefs.getDateStartAd().equals("parse1") && prefs.isSabbath() == false) {
            loadAd();
        }
    }

    /**
     * Navigates to the details of the selected favorite hymn.
     *
     * @param hymn Selected favorite hymn.
     * @param position Adapter position of the selected item.
     */
    private void openFavoriteDetail(Hymn hymn, int position) {
        Fragment fr = new HymnDetailFragment();
        final Bundle bn = new Bundle();
        // The detail screen gets the hymn's old number, not its _id, as text under "him", and the
        // title under "namHim".
        bn.putString("him", String.valueOf(hymn.getOldNumber()));
        bn.putString("namHim", hymn.getTitle());
        fr.setArguments(bn);
        FragmentManager fman = getActivity().getSupportFragmentManager();
        FragmentTransaction ftran = fman.beginTransaction();
        ftran.replace(R.id.content_frame, fr, "getFavoriteHymn");
        // Back returns to this list instead of leaving the activity.
        ftran.addToBackStack(null);
        ftran.commit();
    }

    private void setupList() {
        RecyclerView.LayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(rootView.getContext());
        adapter = new HymnAdapter(hymns, R.layout.zalrilin_list, (hymn, position) -> openFavoriteDetail(hymn, position), getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onQueryTextChange(String searchTerm) {
        // An empty term, such as a cleared box, reruns the plain favorites query.
        if(TextUtils.isEmpty(searchTerm)){
            hymns = repository.getFavorites();
        } else {
            hymns = repository.searchFavorites(searchTerm);
        }
        // The adapter sees the new rows because both repository calls refill and return the same
        // list object it received at setup.
        adapter.notifyDataSetChanged();
        // False lets SearchView also show any suggestions.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String searchTerm) {
        // Filtering already happens per keystroke, so submit is left to SearchView's default
        // action.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
        MenuItem searchViewItem = menu.findItem(R.id.search);
        final SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = null;
        if(searchViewItem != null){
            searchView = (SearchView) searchViewItem.getActionView();
        }
        if(searchView != null){
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        }
        searchView.setOnQueryTextListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = ZalrilinFavoriteListBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();

        setupViews();
        setupList();
        return rootView;
    }

    /**
     * Re-applies the title on every return to the foreground; the cast requires the host to be
     * MainActivity.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.nav_favhymna));
    }

}
