/*
 * Displays one hymn chosen by the "him" argument, fills its numbers, title, lyrics and favorite
 * star, and plays its audio. onCreateView inflates the binding, then initViews creates the
 * repository, settings and helper and loads the hymn, and only then can updateViews fill the
 * screen. The play button uses a file in the public Music folder when one exists and otherwise
 * streams getSongUrl(). startPlayback prepares the player asynchronously, and updateProgress
 * reposts itself through the handler every second to move the seek bar and time label. The play,
 * pause and stop paths share pausedPosition and the handler callbacks, and onDestroy releases the
 * player and removes any pending callback.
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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.model.Hymn;
import app.zalrilin.data.HymnRepository;
import app.download.AppHelper;
import app.download.DownloadTask;
import app.binding.HymnDetailBinding;

import com.tornelin.himnarioadventista.Activities.HimnarioApplication;
import com.tornelin.himnarioadventista.Activities.MainActivity;
import com.tornelin.himnarioadventista.R;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Shows one hymn picked by the "him" argument, with its lyrics, a favorite star, report and
 * download menu items, and one MediaPlayer. A pausedPosition of -1 means "not paused"; any other
 * value is the position to resume from.
 */
public class HymnDetailFragment extends Fragment implements View.OnClickListener {
    private AppHelper helper;
    private Hymn hymn;
    private HymnRepository database;
    private TextView timeProgressView;
    private TextView timeTotalView;
    private SeekBar seekBar;
    private MediaPlayer player;
    private TextView newNumberView;
    private TextView titleView;
    private TextView lyricsView;
    private TextView oldNumberView;

    /**
     * Raw "him" argument string, used as the key for the first getHymnById lookup.
     */
    private String hymnId;

    private boolean progressEnabled = true;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment; progressRunnable is the only runnable posted to it.
     */
    private final Handler handler = new Handler();

    /**
     * Each run calls updateProgress, which posts this runnable again after 1000 ms, so the refresh
     * loop lasts until removeCallbacks is called on it.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    private HimnarioApplication settings;
    private HymnDetailBinding binding;
    /**
     * Set together with hymnNumber from the arguments; onResume and onPause use only these two to
     * build the action bar title.
     */
    private String hymnName;
    private String hymnNumber;
    private View rootView;
    private int pausedPosition = -1;
    /**
     * Written by starIconFor each time updateViews runs; onClick reads it to choose between
     * removing and adding the favorite.
     */
    private boolean isFavorite;

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Called only because initViews calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.general_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Opens an email chooser whose subject ends with the old number; for hymn 12 it is the
        // error_en_himno text followed by "12".
        if (item.getItemId() == R.id.report_error) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.contact_email)});
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.error_en_himno) + hymn.getOldNumber());
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.escribe_error_himno));
            // With the "message/rfc822" type the chooser lists apps that can send email.
            intent.setType("message/rfc822");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, "Escoge el correo: "));
            return true;
        } else if (item.getItemId() == R.id.mDownload) {
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
            // The same path is built in onClick for playback. The existence check here and the
            // name passed as downloadParams[1] both use fileNameFor(oldNumber) + ".mp3", so keep
            // all three in step.
            String apiPath = folder.getAbsolutePath() + "/Himnario Adventista - Lumen/" + helper.fileNameFor(hymn.getOldNumber()) + ".mp3";
            File file = new File(apiPath);
            // A download starts only when the target file is missing; otherwise the user is told
            // the hymn was already downloaded.
            if (!file.exists()) {
                // Check if user gave permission for access to storage
                if (checkStoragePermission()) {
                    helper.showMessage("Descargando...");
                    DownloadTask downloadTask = new DownloadTask(rootView.getContext());
                    // downloadParams[0] is getSongUrl(), the same value onClick passes to
                    // startPlayback as the streaming source.
                    String[] downloadParams = new String[2];
                    downloadParams[0] = hymn.getSongUrl();
                    downloadParams[1] = helper.fileNameFor(hymn.getOldNumber()) + ".mp3";
                    // The task gets the URL in the first slot and the file name in the second.
                    downloadTask.execute(downloadParams);
                }
            } else
                helper.showMessage("Ya descargaste este himno");
            // Returning true marks the menu item as handled for both the found and the missing
            // file case.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private boolean hasStoragePermission() {
        // Throws NullPointerException when the fragment is not attached, instead of passing null
        // to checkSelfPermission.
        Objects.requireNonNull(getActivity());
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        binding = HymnDetailBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        // initViews has to run first, since updateViews reads the hymn and the view fields that it
        // sets.
        initViews();
        updateViews();
        return rootView;
    }

    /**
     * Besides choosing the icon, this sets isFavorite: a value of 1 gives the gold star and true,
     * and any other value, such as 0 or 2, gives the black star and false.
     */
    private int starIconFor(int favorite) {
        final int starIcon;
        isFavorite = true;
        if (favorite == 1) {
            starIcon = R.drawable.ic_star_gold;
        } else {
            isFavorite = false;
            starIcon = R.drawable.ic_star_black;
        }
        return starIcon;
    }

    private void initViews() {
        setHasOptionsMenu(true);
        database = new HymnRepository(rootView.getContext());
        // settings must exist before applyTextSize, which reads getTextSizeHymn() from it.
        settings = new HimnarioApplication(rootView.getContext());
        helper = new AppHelper(rootView.getContext());
        applyTextSize();
        oldNumberView = rootView.findViewById(R.id.tvHymnOld);
        newNumberView = rootView.findViewById(R.id.tvHymnNew);
        lyricsView = rootView.findViewById(R.id.hymnLyrics);
        titleView = rootView.findViewById(R.id.hymnLyricsTitle);
        seekBar = rootView.findViewById(R.id.sbTimeHymn);
        timeProgressView = rootView.findViewById(R.id.tvTimeProgress);
        timeTotalView = rootView.findViewById(R.id.tvTimeTotal);
        // Throws when the fragment has no arguments, so the null check below passes whenever it is
        // reached.
        hymnId = Objects.requireNonNull(getArguments()).getString("him");
        setClickListeners();
        // The favorite branch of onClick reloads through the same method with the old number as
        // text, for example "45".
        hymn = database.getHymnById(hymnId);
        if (getArguments() != null) {
            hymnNumber = getArguments().getString("him");
            hymnName = getArguments().getString("namHim");
        }
    }

    /**
     * Every button sends its taps to onClick, which tells them apart by view id.
     */
    private void setClickListeners() {
        binding.goPreHymn.setOnClickListener(this);
        binding.goNexHymn.setOnClickListener(this);
        binding.setFavoiteHymn.setOnClickListener(this);
        binding.bPlayHymn.setOnClickListener(this);
        binding.bPauseHymn.setOnClickListener(this);
        binding.bStopHymn.setOnClickListener(this);
    }

    private void applyTextSize() {
        binding.hymnLyrics.setTextSize(settings.getTextSizeHymn());
    }

    @Override
    public void onDestroy() {
        // The player is released and the callback removed, so no queued progress update touches
        // the player or the views after destruction.
        super.onDestroy();
        releasePlayer();
        progressEnabled = true;
        handler.removeCallbacks(progressRunnable);
        binding = null;
    }

    private void releasePlayer() {
        if (player != null) {
            // If release() throws, the exception is printed and player keeps its reference,
            // because the null assignment comes after the call.
            try {
                player.release();
                player = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any earlier player is released and the pause marker reset, so a new start never resumes from
     * an old position. prepareAsync() prepares off the calling thread, here the click handler, and
     * the player starts once prepared. An IOException from setDataSource goes to the caller.
     */
    private void startPlayback(String apiPath) throws IOException {
        releasePlayer();
        pausedPosition = -1;
        player = new MediaPlayer();
        player.setDataSource(apiPath);
        player.setOnPreparedListener(mp -> {
            // The seek bar range is the duration in milliseconds, so updateProgress can pass
            // getCurrentPosition() to setProgress directly.
            seekBar.setMax(player.getDuration());
            // Minutes and the remaining seconds: 185000 ms gives 3 minutes and 185 - 180 = 5
            // seconds, shown as "03:05".
            timeTotalView.setText(String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(player.getDuration()),
                    (TimeUnit.MILLISECONDS.toSeconds(player.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(player.getDuration())))));
            player.start();
        });
        player.prepareAsync();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // removeFavorite counts as a success only when it returns 1, and addFavorite counts as one
        // whenever it returns anything but -1; a success reloads the hymn so the star and
        // isFavorite match the stored value.
        if (id == R.id.setFavoiteHymn) {
            if (isFavorite) {
                if (database.removeFavorite(hymn.getId()) == 1) {
                    hymn = database.getHymnById(String.valueOf(hymn.getOldNumber()));
                    updateViews();
                } else helper.showMessage("No se ha podido actualizar debido a un error en la Base de Datos");
            } else {
                if (database.addFavorite(hymn.getId()) != -1) {
                    hymn = database.getHymnById(String.valueOf(hymn.getOldNumber()));
                    updateViews();
                } else
                    helper.showMessage("No se ha podido guardar debido a un error en la Base de Datos");
            }
        } else if (id == R.id.bPlayHymn) {
            try {
                File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
                String apiPath = folder.getAbsolutePath() + "/Himnario Adventista - Lumen/" + helper.fileNameFor(hymn.getOldNumber()) + ".mp3";
                // Play the downloaded file if present, otherwise stream it
                File file = new File(apiPath);
                // A downloaded copy takes priority over streaming, so playback works offline once
                // the hymn has been downloaded.
                if (file.exists())
                {
                    releasePlayer();
                    startPlayback(file.getAbsolutePath());
                } else {
                    // Network available
                    if (helper.isNetworkAvailable()) {
                        releasePlayer();
                        startPlayback(hymn.getSongUrl());
                    } else {
                        helper.showMessage("No hay conexión a internet");
                        return;
                    }
                }
                // Starts the once-a-second refresh right away; it keeps running until pause, stop,
                // a failure or onDestroy removes the callback.
                updateProgress();
            } catch (Exception e) {
                e.printStackTrace();
                handler.removeCallbacks(progressRunnable);
                releasePlayer();
                helper.showMessage("No se pudo reproducir el himno");
            }
        } else if (id == R.id.bPauseHymn) {
            // pausedPosition below 0 means the tap pauses: at 42000 ms it stores 42000 and stops
            // the loop. The next tap takes the resume branch, seeks back to 42000 and restarts the
            // loop.
            if (pausedPosition < 0) {
                if (player != null && player.isPlaying()) {
                    pausedPosition = player.getCurrentPosition();
                    player.pause();
                    handler.removeCallbacks(progressRunnable);
                }
            } else {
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
     * The player object is reset, which also cancels a prepare still running; the next play
     * builds a new one through startPlayback.
     */
    private void stopPlayback() {
        // reset() puts the existing player back in its idle state, but the field keeps the object,
        // so a later play still goes through releasePlayer first.
        if (player != null) {
            player.reset();
            pausedPosition = -1;
            handler.removeCallbacks(progressRunnable);
            seekBar.setProgress(0);
            timeProgressView.setText(getText(R.string.frag_hymn_progress));
            timeTotalView.setText(getText(R.string.frag_hymn_progress));
        }
    }

    /**
     * Removing the pending callback first keeps at most one runnable queued, even when play or
     * resume call this while a loop is already running.
     */
    private void updateProgress() {
        handler.removeCallbacks(progressRunnable);

        if (progressEnabled) {
            seekBar.setProgress(player.getCurrentPosition());
            // Same minute and second split as the total time, with a leading space: 65000 ms is
            // shown as " 01:05".
            timeProgressView.setText(" " + String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(player.getCurrentPosition()),
                    (TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(player.getCurrentPosition())))));
        } else progressEnabled = false;

        // Posted on every call, whichever branch ran above.
        handler.postDelayed(progressRunnable, 1000);
    }

    @Override
    public void onResume() {
        // The cast requires the host activity to be MainActivity and to have a support action bar;
        // the title comes from the argument values, not from the loaded hymn.
        super.onResume();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("#" + hymnNumber + " " + hymnName);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("#" + hymnNumber + " " + hymnName);
    }

    /*Checking permission for storage*/
    public boolean checkStoragePermission() {
        // If Android 6 or higher, then get permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only checked on API 23 (M) and above, where storage permission is granted at run
            // time.
            if (hasStoragePermission() ) {
                return true;
            } else {
                //request permissions and handle the result in onRequestPermissionsResult()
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
        // When a rationale should be shown, only the message appears and no request is made on
        // this call.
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
                // Request code 1 matches the one passed in requestStoragePermission; the result is
                // only logged and no download is started.
                boolean value = (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                Log.e("value", value ? "Permission Granted, Now you can use local drive ." : "Permission Denied, You cannot use local drive .");
                break;
            }
        }
    }

    /*Update user interface*/
    private void updateViews() {
        // Requires hymn to be non-null; called after every reload of hymn so the screen shows the
        // current record.
        titleView.setText(hymn.getTitle());
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("#" + hymn.getOldNumber() + " " + hymn.getTitle());
        // Fills the number label with the number and a short tag, "AH" for the old number and "NH"
        // for the new one.
        oldNumberView.setText(getString(R.string.frag_hymn_number_label, String.valueOf(hymn.getOldNumber()), "AH"));
        newNumberView.setText(getString(R.string.frag_hymn_number_label, String.valueOf(hymn.getNewNumber()), "NH"));
        // starIconFor also refreshes isFavorite, so the next star tap takes the opposite action.
        final int starIcon = starIconFor(hymn.getFavorite());
        binding.setFavoiteHymn.setImageResource(starIcon);
        lyricsView.setText(hymn.getLyrics());
    }
}
