/*
 * Lets the user watch rewarded ads for credits, with one ad slot per reward button. On start it
 * applies the saved theme, shows the current credit total and begins loading all four ads
 * asynchronously. Each load callback stores the ad in its field, or nulls the field on failure. A
 * button tap shows the matching ad if one is loaded, clears its field and starts the next load.
 * The earned reward is added to the credits kept by the settings object, and the label is then
 * refreshed. The four ad fields are the state shared by the loaders, the click handler and the
 * reward callbacks.
 */
package com.tornelin.himnarioadventista.Activities.support;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.binding.ActivityAdsBinding;
import app.download.AppHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.tornelin.himnarioadventista.Activities.HimnarioApplication;
import com.tornelin.himnarioadventista.R;

import java.util.Objects;

public class AdsActivity extends AppCompatActivity implements View.OnClickListener
{
    private AppHelper toaster;
    private HimnarioApplication settings;
    private ActivityAdsBinding binding;

    /**
     * Each ad field is null until its load callback succeeds, and it is set back to null on
     * failure or once the ad is shown; onClick treats null as not yet loaded.
     */
    private RewardedAd tenCreditsAd;
    private RewardedAd fifteenCreditsAd;
    private RewardedAd twentyCreditsAd;
    private RewardedAd thirtyCreditsAd;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        toaster = new AppHelper(this);
        settings = new HimnarioApplication(this);
        // The theme is chosen from the night-mode setting and must be applied before
        // super.onCreate, so that views inflated afterwards pick it up.
        setTheme(settings.getNightMode() ? R.style.DarkTheme : R.style.LightTheme);

        super.onCreate(savedInstanceState);

        binding = ActivityAdsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViews();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Drops the binding so the destroyed view tree is no longer referenced by the activity.
        binding = null;
    }

    private void setupViews()
    {
        setTitle("Ver Anuncios");

        // The label is filled from the stored credit total through a format string, and each grant
        // method later rewrites it the same way.
        binding.tvNumberCredits.setText(getString(R.string.frag_support_total_credits, settings.getCredits()));

        setupToolbar();
        setupClickListeners();

        // All four loads start at once and finish in any order; until a given callback fires,
        // tapping its button only shows the waiting toast.
        loadTenCreditsAd();
        loadFifteenCreditsAd();
        loadTwentyCreditsAd();
        loadThirtyCreditsAd();
    }

    private void setupClickListeners()
    {
        binding.bRewardTen.setOnClickListener(this);
        binding.bRewardFifteen.setOnClickListener(this);
        binding.bRewardTwenty.setOnClickListener(this);
        binding.bRewardThirty.setOnClickListener(this);
    }

    private void loadFifteenCreditsAd()
    {
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit id comes from a string resource, and the callback runs later, after this
        // method has returned.
        RewardedAd.load(this, getString(R.string.reward_fifteen_credits), adRequest, new RewardedAdLoadCallback()
        {
            @Override
            public void onAdFailedToLoad(LoadAdError adError)
            {
                // No retry is made here, so this slot stays empty until onClick or the next
                // onCreate starts a new load.
                fifteenCreditsAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd)
            {
                fifteenCreditsAd = rewardedAd;
            }
        });
    }

    private void loadTenCreditsAd()
    {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getString(R.string.reward_ten_credits), adRequest, new RewardedAdLoadCallback()
        {
            @Override
            public void onAdFailedToLoad(LoadAdError adError)
            {
                tenCreditsAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd)
            {
                tenCreditsAd = rewardedAd;
            }
        });
    }

    private void loadThirtyCreditsAd()
    {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getString(R.string.reward_thirty_credits), adRequest, new RewardedAdLoadCallback()
        {
            @Override
            public void onAdFailedToLoad(LoadAdError adError)
            {
                thirtyCreditsAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd)
            {
                thirtyCreditsAd = rewardedAd;
            }
        });
    }

    private void loadTwentyCreditsAd()
    {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getString(R.string.reward_twenty_credits), adRequest, new RewardedAdLoadCallback()
        {
            @Override
            public void onAdFailedToLoad(LoadAdError adError)
            {
                twentyCreditsAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd)
            {
                twentyCreditsAd = rewardedAd;
            }
        });
    }

    /**
     * Adds the ad's reported amount to the stored total, not a fixed ten. For example, a stored 40
     * and a reward amount of 10 store 50, toast "10" and show 50 in the label.
     */
    private void grantTenCredits(RewardItem reward)
    {
        int credits = settings.getCredits();
        // The amount comes from the RewardItem the ad delivers, so it is whatever that ad unit
        // reports.
        int reward_credits = reward.getAmount();

        settings.setCredits(credits + reward_credits);
        toaster.showToast("Has ganado " + reward_credits + " créditos");

        // Re-reads the total from settings rather than reusing the local sum, so the label shows
        // what was actually stored.
        binding.tvNumberCredits.setText(getString(R.string.frag_support_total_credits, settings.getCredits()));
    }

    /**
     * Same flow as grantTenCredits: stored total plus the reward amount, then a toast and a
     * refreshed label.
     */
    private void grantFifteenCredits(RewardItem reward)
    {
        int credits = settings.getCredits();
        int reward_credits = reward.getAmount();

        settings.setCredits(credits + reward_credits);
        toaster.showToast("Has ganado " + reward_credits + " créditos");

        binding.tvNumberCredits.setText(getString(R.string.frag_support_total_credits, settings.getCredits()));
    }

    /**
     * Same flow as grantTenCredits, applied to the twenty-credit ad's reward.
     */
    private void grantTwentyCredits(RewardItem reward)
    {
        int credits = settings.getCredits();
        int reward_credits = reward.getAmount();

        settings.setCredits(credits + reward_credits);
        toaster.showToast("Has ganado " + reward_credits + " créditos");

        binding.tvNumberCredits.setText(getString(R.string.frag_support_total_credits, settings.getCredits()));
    }

    /**
     * Same flow as grantTenCredits, applied to the thirty-credit ad's reward.
     */
    private void grantThirtyCredits(RewardItem reward)
    {
        int credits = settings.getCredits();
        int reward_credits = reward.getAmount();

        settings.setCredits(credits + reward_credits);
        toaster.showToast("Has ganado " + reward_credits + " créditos");

        binding.tvNumberCredits.setText(getString(R.string.frag_support_total_credits, settings.getCredits()));
    }

    private void setupToolbar()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_light);
        setSupportActionBar(toolbar);

        // requireNonNull throws if no support action bar exists; once it passes, the second
        // getSupportActionBar call below is not checked again.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Called after the activity finishes, this replaces the default exit animation with a
        // slide to the right.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Sends the toolbar's up arrow through onBackPressed, so it gets the same slide animation;
        // returning true marks the event as handled.
        onBackPressed();
        return true;
    }

    /**
     * Shows the ad that matches the pressed button if it has loaded, then loads the next one, since
     * an ad shows only once. The early return after show means the toast appears only when that ad
     * is still null. Clicks from any other view return silently.
     */
    @Override
    public void onClick(View view)
    {
        RewardedAd rewardedAd;

        if(view.getId() == binding.bRewardTen.getId())
        {
            rewardedAd = tenCreditsAd;

            if(rewardedAd != null)
            {
                rewardedAd.show(this, reward -> grantTenCredits(reward));
                // Clearing the field before reloading means a tap made while the new ad loads goes
                // to the toast path instead of the ad just shown.
                tenCreditsAd = null;
                loadTenCreditsAd();
                return;
            }
        }
        else if(view.getId() == binding.bRewardFifteen.getId())
        {
            rewardedAd = fifteenCreditsAd;

            if(rewardedAd != null)
            {
                rewardedAd.show(this, reward -> grantFifteenCredits(reward));
                fifteenCreditsAd = null;
                loadFifteenCreditsAd();
                return;
            }
        }
        else if(view.getId() == binding.bRewardTwenty.getId())
        {
            rewardedAd = twentyCreditsAd;

            if(rewardedAd != null)
            {
                rewardedAd.show(this, reward -> grantTwentyCredits(reward));
                twentyCreditsAd = null;
                loadTwentyCreditsAd();
                return;
            }
        }
        else if(view.getId() == binding.bRewardThirty.getId())
        {
            rewardedAd = thirtyCreditsAd;

            if(rewardedAd != null)
            {
                rewardedAd.show(this, reward -> grantThirtyCredits(reward));
                thirtyCreditsAd = null;
                loadThirtyCreditsAd();
                return;
            }
        }
        else
        {
            return;
        }

        toaster.showToast("El anuncio todavía no carga, espera unos 7 segundos");
    }
}
