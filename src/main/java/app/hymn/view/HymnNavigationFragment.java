/*
 * Shows a hymn and lets the user step to the previous or next one by old number, with favorites,
 * download, email report and audio playback. initViews loads the starting hymn from the "him"
 * argument, and each navigation tap reloads the hymn field, repaints through updateViews and stops
 * any playback. Playback follows the same flow as the single hymn screen: a local file or a
 * stream, asynchronous prepare, and a self-reposting one-second progress runnable on the shared
 * handler. The action bar title is taken from the current hymn, so it follows navigation, and
 * onDestroy clears the binding, the player and pending callbacks.
 */
package app.hymn.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.model.Hymn;
import app.zalrilin.data.HymnRepository;
import app.download.AppHelper;
import app.download.DownloadTask;
import app.binding.HymnNavigationBinding;

import com.tornelin.himnarioadventista.Activities.HimnarioApplication;
import com.tornelin.himnarioadventista.Activities.MainActivity;
import com.tornelin.himnarioadventista.R;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Same hymn screen with previous/next navigation by old number. The shown hymn changes in place
 * while the arguments stay as first given. A pausedPosition of -1 means "not paused".
 */
public class HymnNavigationFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the "him" argument; it is used only for the first lookup and does not change when the
     * user navigates.
     */
    private String hymnNumber;
    private AppHelper helper;
    private Hymn hymn;
    private HymnRepository database;
    private boolean progressEnabled = true;
    private final Handler handler = new Handler();

    /**
     * The progress loop: each run calls updateProgress, which reschedules this runnable for one
     * second later.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    private HimnarioApplication settings;
    private HymnNavigationBinding binding;
    private View rootView;
    private int pausedPosition = -1;
    /**
     * Kept in step with the shown hymn by starIconFor; decides whether a star tap removes or adds
     * the favorite.
     */
    private boolean isFavorite;
    private MediaPlayer player;

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.general_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Builds an email intent whose subject ends with the current hymn's old number, so after
        // navigating it names the hymn on screen.
        if (item.getItemId() == R.id.report_error) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.contact_email)});
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.error_en_himno) + hymn.getOldNumber());
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.escribe_error_himno));
            intent.setType("message/rfc822");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, "Escoge el correo: "));
            return true;
        } else if (item.getItemId() == R.id.mDownload) {
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
            // The same folder and file name are built for playback, so a hymn downloaded here is
            // played from disk afterwards.
            String apiPath = folder.getAbsolutePath() + "/Himnario Adventista - Lumen/" + helper.fileNameFor(hymn.getOldNumber()) + ".mp3";
            File file = new File(apiPath);
            if (!file.exists()) {
                // Check if user gave permission for access to storage
                if (checkStoragePermission()) {
                    helper.showMessage("Descargando...");
                    DownloadTask downloadTask = new DownloadTask(rootView.getContext());
                    String[] downloadParams = new String[2];
                    downloadParams[0] = hymn.getSongUrl();
                    // The second slot carries the file name, fileNameFor(oldNumber) plus ".mp3",
                    // matching the name the existence check looks for.
                    downloadParams[1] = helper.fileNameFor(hymn.getOldNumber()) + ".mp3";
                    downloadTask.execute(downloadParams);
                }
            } else helper.showMessage("Ya descargaste este himno");
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private boolean hasStoragePermission() {
        Objects.requireNonNull(getActivity());
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding and root are set before initViews, which reads both.
        binding = HymnNavigationBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        initViews();
        updateViews();
        return rootView;
    }

    /**
     * Gives the gold star and sets isFavorite for a value of 1; any other value gives the black
     * star and clears it.
     */
    private int starIconFor(int favorite) {
        final int starIcon;
        isFavorite =true;
        if (favorite == 1) {
            starIcon = R.drawable.ic_star_gold;
        } else {
            isFavorite=false;
            starIcon = R.drawable.ic_star_black;
        }
        return starIcon;
    }

    private String nextNumber() {
        // Moves up one but stops at 527: old number 12 gives "13", and 527 gives "527" again.
        return String.valueOf(hymn.getOldNumber() < 527 ? hymn.getOldNumber() + 1 : hymn.getOldNumber());
    }

    private String previousNumber() {
        // Moves down one but stops at 1: old number 1 gives "1", so tapping previous on the first
        // hymn reloads it.
        return String.valueOf(hymn.getOldNumber() > 1 ? hymn.getOldNumber() - 1 : hymn.getOldNumber());
    }

    private void initViews() {
        setHasOptionsMenu(true);
        // settings is created before applyTextSize, which reads the lyrics text size from it.
        settings = new HimnarioApplication(rootView.getContext());
        applyTextSize();
        setClickListeners();
        database = new HymnRepository(rootView.getContext());
        helper = new AppHelper(rootView.getContext());
        if (getArguments() != null) {
            hymnNumber = getArguments().getString("him");
        }
        // Without arguments hymnNumber stays null and is still passed to the lookup.
        hymn = database.getHymnById(hymnNumber);
    }

    private void setClickListeners() {
        binding.goPreHymn.setOnClickListener(this);
        binding.goNexHymn.setOnClickListener(this);
        binding.setFavoiteHymn.setOnClickListener(this);
        binding.bPlayHymn.setOnClickListener(this);
        binding.bPauseHymn.setOnClickListener(this);
        binding.bStopHymn.setOnClickListener(this);
        // Besides the buttons, the number, time and lyrics views also send taps to onClick.
        binding.tvHymnNew.setOnClickListener(this);
        binding.tvHymnOld.setOnClickListener(this);
        binding.tvTimeProgress.setOnClickListener(this);
        binding.tvTimeTotal.setOnClickListener(this);
        binding.hymnLyrics.setOnClickListener(this);
        binding.hymnLyricsTitle.setOnClickListener(this);
    }

    private void applyTextSize() {
        binding.hymnLyrics.setTextSize(settings.getTextSizeHymn());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // binding is cleared before the callback is removed, but both happen in this one
        // main-thread call, so no queued update runs in between.
        binding = null;
        releasePlayer();
        // Resets the flag for a later view of this instance.
        progressEnabled = true;
        handler.removeCallbacks(progressRunnable);
    }

    private void releasePlayer() {
        if (player != null) {
            try {
                player.release();
                player = null;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    private void startPlayback(String apiPath) throws IOException {
        releasePlayer();
        pausedPosition = -1;
        player = new MediaPlayer();
        player.setDataSource(apiPath);
        // Prepared off the main thread, so a stream that buffers does not freeze the screen.
        player.setOnPreparedListener(mp -> {
            // Uses the prepared duration in milliseconds as the seek bar maximum, the same unit
            // updateProgress passes to setProgress.
            binding.sbTimeHymn.setMax(player.getDuration());
            // The frag_hymn_time_progress resource gets minutes and remaining seconds: 200000 ms
            // gives 3 and 200 - 180 = 20.
            binding.tvTimeTotal.setText(getString(R.string.frag_hymn_time_progress,
                    TimeUnit.MILLISECONDS.toMinutes(player.getDuration()),
                    (TimeUnit.MILLISECONDS.toSeconds(player.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(player.getDuration())))));
            player.start();
        });
        player.prepareAsync();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Navigation loads the new hymn, repaints it and then stops playback, so audio from the
        // previous hymn never keeps playing under the new lyrics.
        if (id == R.id.goPreHymn) {
            hymn = database.getHymnById(previousNumber());
            updateViews();
            stopPlayback();
        } else if (id == R.id.goNexHymn) {
            hymn = database.getHymnById(nextNumber());
            updateViews();
            stopPlayback();
        } else if (id == R.id.setFavoiteHymn) {
            // Success is 1 for removeFavorite and anything but -1 for addFavorite; on success the
            // hymn is reloaded by old number so the star shows the stored state.
            if (isFavorite) {
                if (database.removeFavorite(hymn.getId()) == 1) {
                    hymn = database.getHymnById(String.valueOf(hymn.getOldNumber()));
                    updateViews();
                } else helper.showMessage(getString(R.string.frag_hymn_toast_message_delete_favorite, hymn.getTitle()));
            } else {
                if (database.addFavorite(hymn.getId()) != -1) {
                    hymn = database.getHymnById(String.valueOf(hymn.getOldNumber()));
                    updateViews();
                } else helper.showMessage(getString(R.string.frag_hymn_toast_message_add_favorite));
            }
        } else if (id == R.id.bPlayHymn) {
            try {
                File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
                String apiPath = folder.getAbsolutePath() + "/Himnario Adventista - Lumen/" + helper.fileNameFor(hymn.getOldNumber()) + ".mp3";
                File file = new File(apiPath);
                // The local file is checked first; a stream is used only when it is missing and
                // the network is available.
                if (file.exists())
                {
                    releasePlayer();
                    startPlayback(file.getAbsolutePath());
                } else {
                    if (helper.isNetworkAvailable()) {
                        releasePlayer();
                        startPlayback(hymn.getSongUrl());
                    } else {
                        // Returning here skips updateProgress, so no refresh loop runs without a
                        // player.
                        helper.showMessage("No hay conexión a internet");
                        return;
                    }
                }
                // Begins the progress refresh as soon as preparation is queued.
                updateProgress();
            } catch (Exception exception) {
                exception.printStackTrace();
                handler.removeCallbacks(progressRunnable);
                releasePlayer();
                helper.showMessage("No se pudo reproducir el himno");
            }
        } else if (id == R.id.bPauseHymn) {
            // One button both pauses and resumes; a stored position of 0 or more means a resume.
            if (pausedPosition < 0) {
                if (player != null && player.isPlaying()) {
                    pausedPosition = player.getCurrentPosition();
                    player.pause();
                    handler.removeCallbacks(progressRunnable);
                }
            } else {
                // Resumes only a player that is not already playing, then clears the marker and
                // restarts the refresh loop.
                if (player != null && !player.isPlaying()) {
                    player.seekTo(pausedPosition);
                    player.start();
                    pausedPosition = -1;
                    updateProgress();
                }
            }
        } else if (id == R.id.bStopHymn) {
            stopPlayback();
        }
    }

    /**
     * The player is reset, which also cancels a prepare still running. The labels go back to
     * their separate progress and total placeholders.
     */
    private void stopPlayback() {
        // Does nothing before the first play; otherwise the player returns to idle and the time
        // labels go back to their placeholders.
        if (player != null) {
            player.reset();
            pausedPosition = -1;
            handler.removeCallbacks(progressRunnable);
            binding.sbTimeHymn.setProgress(0);
            binding.tvTimeProgress.setText(getString(R.string.frag_hymn_progress));
            binding.tvTimeTotal.setText(getString(R.string.frag_hymn_total_time));
        }
    }

    private void updateProgress() {
        // Clearing the queued callback first prevents two overlapping loops when play or resume
        // call this during a running loop.
        handler.removeCallbacks(progressRunnable);

        if (progressEnabled) {
            binding.sbTimeHymn.setProgress(player.getCurrentPosition());
            // Current position split into minutes and remaining seconds; 65000 ms gives 1 and 5.
            binding.tvTimeProgress.setText(getString(R.string.frag_hymn_time_progress,
                    TimeUnit.MILLISECONDS.toMinutes(player.getCurrentPosition()),
                    (TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(player.getCurrentPosition())))));
        } else progressEnabled = false;

        // Runs after either branch, keeping the one-second cycle going until a removeCallbacks
        // call.
        handler.postDelayed(progressRunnable, 1000);
    }

    @Override
    public void onResume() {
        // The title uses the current hymn rather than the arguments, so it still matches after
        // navigation.
        super.onResume();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("#" + hymn.getOldNumber() + " " + hymn.getTitle());
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("#" + hymn.getOldNumber() + " " + hymn.getTitle());
    }

    /*Checking permission for storage*/
    public boolean checkStoragePermission() {
        // Run-time permission applies only from API 23 (M); below that this returns true without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasStoragePermission()) {
                return true;
            } else {
                requestStoragePermission();
                return false;
            }
        } else //permission is automatically granted on sdk<23 upon installation
            return true;
    }

    /*
        Request Permission at run-time
     */
    private void requestStoragePermission() {
        Objects.requireNonNull(getActivity());
        // If a rationale is due, the user only sees a message and no request is made this time.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            helper.showMessage("El permiso de escritura en el almacenamiento externo nos permite almacenar imágenes. Por favor, permita este permiso en la configuración de la aplicación.");
        } else {
            // We can request permission.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /*
        Callback received when a permission request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Handles request code 1 from requestStoragePermission; a grant is only logged,
                // and the user must pick download again.
                boolean value = (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                Log.e("value", value ? "Permission Granted, Now you can use local drive ." : "Permission Denied, You cannot use local drive .");
                break;
            }
        }
    }

    /*Update user interface*/
    private void updateViews() {
        // Repaints every field from the current hymn and also updates the action bar title, so
        // each navigation step or favorite change needs only this call.
        binding.hymnLyricsTitle.setText(hymn.getTitle());
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("#" + hymn.getOldNumber() + " " + hymn.getTitle());
        binding.tvHymnOld.setText(getString(R.string.frag_hymn_number_label, String.valueOf(hymn.getOldNumber()), "AH"));
        binding.tvHymnNew.setText(getString(R.string.frag_hymn_number_label, String.valueOf(hymn.getNewNumber()), "NH"));
        // Refreshing the star here also resets isFavorite for the newly loaded hymn.
        final int starIcon = starIconFor(hymn.getFavorite());
        binding.setFavoiteHymn.setImageResource(starIcon);
        binding.hymnLyrics.setText(hymn.getLyrics());
    }
}
