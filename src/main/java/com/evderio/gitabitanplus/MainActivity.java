/*
 * Shows a paged, filterable song list loaded from a remote API, and also sets up the rating
 * prompt, billing and banner ads. Changing the search text, the notation or audio toggles, or the
 * alphabet and genre filters leads to resetList. It clears the shared songs list, rewinds the
 * scroll listener's paging state, cancels the pending request and calls loadPage(0). loadPage
 * builds the query map from the filter fields and enqueues a Retrofit call. A successful body goes
 * to onSongsLoaded, which appends songs, notifies the adapter and rewrites the result text. The
 * alphabet and genre filters come back from FilterActivity through onActivityResult with request
 * code 101.
 */
package com.evderio.gitabitanplus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import e.f.b.b.c.q.f_2;

import hotchemi.android.rate.AppRate;

import app.listener.MainClickListenerA;
import app.listener.MainClickListenerB;
import app.listener.MainDialogListener;
import app.listener.MainListener;
import app.listener.MainRefreshListener;
import app.listener.MainScrollListener;
import app.listener.MainStaticClickListener;
import app.songbook.core.PurchaseListener;
import app.ui.adapters.SongAdapter;
import app.ui.base.BaseActivity;
import app.ui.base.EndlessScrollListener;
import app.billing.AdEventListener;
import app.billing.AdManager;
import app.billing.BillingManager;
import app.model.Song;
import app.model.response.PageMeta;
import app.model.response.SongPage;
import app.network.client.ApiCallback;
import app.network.client.ApiClient;
import app.network.client.api.SongApi;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fields are public, so the static helpers below, which take the activity as a parameter, can read
 * and change them.
 */
public class MainActivity extends BaseActivity {
    /**
     * When true, loadPage adds "swaralipi"=1 to the query; when false the key is left out.
     */
    public boolean notationFilter;
    /**
     * When true, loadPage adds "audio"=1 to the query.
     */
    public boolean audioFilter;
    /**
     * Null means no alphabet filter, both in the query and in the result text.
     */
    public String startsWithFilter;
    public String genreFilter;
    /**
     * Taken from the server's meta.total, not from songs.size(), so it counts matches across all
     * pages.
     */
    public int totalSongs;

    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView songList;

    public TextView resultText;
    public TextInputLayout searchLayout;
    public TextInputEditText searchInput;
    public MaterialButton filterButton;
    public MaterialButton notationButton;
    public MaterialButton audioButton;

    /**
     * The same list instance is handed to SongAdapter, so every clear or addAll here must be
     * followed by an adapter notify call.
     */
    public ArrayList<Song> songs = new ArrayList<>();
    public SongAdapter adapter;
    public EndlessScrollListener scrollListener;
    public BillingManager billingHelper;
    /**
     * Holds only the most recent request, so resetList can cancel it; each loadPage overwrites it.
     */
    public Call<SongPage> pageCall;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.app_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        f_2.f(context);
        f_2.e(context);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        resultText = findViewById(R.id.resultText);
        filterButton = findViewById(R.id.filterButton);
        notationButton = findViewById(R.id.notationButton);
        audioButton = findViewById(R.id.audioButton);

        searchLayout = findViewById(R.id.searchLayout);
        searchInput = findViewById(R.id.searchInput);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A query of exactly one character is rejected: "a" sets the error, hides the
                    // keyboard and does no reload. An empty field still reloads and sends an empty
                    // "search" value.
                    if (v.getText().toString().length() == 1) {
                        searchLayout.setError("Please search with more than one character");
                        View view = getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        v.clearFocus();
                        // Returning true consumes the search action, so the default IME handling
                        // does not run.
                        return true;
                    }
                    MainActivity.reloadList(MainActivity.this);

                    v.clearFocus();

                    return true;
                }
                // Other editor actions return false and keep their default handling.
                return false;
            }
        });

        IconicsDrawable icon = new IconicsDrawable(context).icon(FontAwesome.Icon.faw_sliders_h).color(Color.WHITE).sizeDp(32);
        filterButton.setIcon(icon);
        filterButton.setOnClickListener(new MainStaticClickListener(this));
        notationButton.setOnClickListener(new MainClickListenerA(this));
        audioButton.setOnClickListener(new MainClickListenerB(this));

        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(new MainRefreshListener(this));
        swipeRefresh.setClipToOutline(true);

        songList = findViewById(R.id.songList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        songList.setLayoutManager(layoutManager);
        songList.setItemAnimator(new DefaultItemAnimator());
        songList.addItemDecoration(new DividerItemDecoration(context, layoutManager.getOrientation()));

        adapter = new SongAdapter(context, songs);
        adapter.listener = new MainListener(this);
        songList.setAdapter(adapter);

        scrollListener = new MainScrollListener(this, layoutManager);
        songList.addOnScrollListener(scrollListener);

        // Runs after every view, the adapter and the scroll listener are bound, because resetList
        // and loadPage's callbacks use searchLayout, searchInput, swipeRefresh, songList and
        // adapter without null checks.
        resetList();

        // Rating prompt: configure it, record install date and launch count, then show the dialog when due
        // A stored install date of 0 means none is recorded, so the date is written only on the
        // first run.
        // The launch count goes up on every onCreate, including activity re-creation.
        AppRate.with(context)
                .setInstallDays(3)
                .setLaunchTimes(5)
                .setRemindInterval(1)
                .setShowLaterButton(true)
                .setDebug(false)
                .setCancelable(false)
                .monitor();
        // The dialog is shown only once the thresholds set above are met, for example 3 days after
        // install and 5 launches; otherwise this call does nothing.
        AppRate.showRateDialogIfMeetsConditions(this);

        // The list holds the single product id that BillingManager is built for.
        ArrayList<String> skuList = new ArrayList<> ();
        skuList.add("com.evderio.gitabitanplus.premiumpack");

        billingHelper = new BillingManager(this, skuList);
        // Both listeners are set as fields after the manager is constructed.
        billingHelper.setupListener = new MainDialogListener(this);
        billingHelper.queryListener = new PurchaseListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 is the request code used in openFilters, so only FilterActivity results are handled
        // here.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                // Each extra is read unconditionally, so a result that lacks one sets that filter
                // to null and clears it.
                String selectedAlphabet = data.getStringExtra("selectedAlphabet");
                startsWithFilter = selectedAlphabet;
                if (startsWithFilter != null) {
                    logSelectContent("alphabet-filter-selected", startsWithFilter);
                }

                String selectedGenre = data.getStringExtra("selectedGenre");
                genreFilter = selectedGenre;
                if (genreFilter != null) {
                    logSelectContent("genre-filter-selected", genreFilter);
                }

                // Reloads from page one even if neither filter changed.
                resetList();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same f_2.e check guards onPause and setupAds, so the banner is resumed and paused
        // under the same condition.
        if (!f_2.e(context)) {
            AdManager.instance.resumeBanner(context, findViewById(R.id.adView));
        }

        if(billingHelper != null) {
            // Purchases are queried only after the manager reports it is initialized, so a resume
            // that comes before setup finishes skips the query.
            if (billingHelper.initialized) billingHelper.queryPurchases();
        }
    }

    @Override
    public void onPause() {
        if (!f_2.e(context)) {
            AdManager.instance.pauseBanner(context, findViewById(R.id.adView));
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        billingHelper.endConnection();
        super.onDestroy();
    }

    public static void reloadList(MainActivity activity) {
        activity.resetList();
    }

    /**
     * Order matters: the error is cleared, the list is emptied and the adapter notified, the old
     * request is cancelled, and only then is the new page requested.
     */
    public final void resetList() {
        searchLayout.setErrorEnabled(false);
        searchLayout.setError("");

        songs.clear();
        if (scrollListener != null) {
            // Rewinds the scroll listener to its starting page with a zero previous count and
            // loading set to true. Its paging state then matches the now empty list.
            scrollListener.currentPage = scrollListener.startingPageIndex;
            scrollListener.previousTotalItemCount = 0;
            scrollListener.loading = true;
        }
        if (adapter != null) {
            // Notifying right after clear keeps the RecyclerView from holding positions that no
            // longer exist in songs.
            adapter.notifyDataSetChanged();
        }
        // A page still under way belongs to the old query: it is cancelled so nothing of it is
        // added to the new list.
        if (pageCall != null) {
            pageCall.cancel();
        }

        // Page index 0 is sent to the server as "page"=1, because loadPage adds one.
        loadPage(0);
    }

    public final void updateResultText() {
        // With totalSongs 1 this gives "Found 1 song", and with 0 it gives "Found 0 songs". With
        // filters 'A' and 'X' the full text becomes "Found 12 songs starting with 'A' having genre
        // 'X'".
        String resultString = "Found " + totalSongs + " song" + (totalSongs != 1 ? "s" : "");
        boolean isAnyFilterActive = false;
        if (startsWithFilter != null) {
            resultString = resultString + " starting with '" + startsWithFilter + "'";
            isAnyFilterActive = true;
        }
        if (genreFilter != null) {
            resultString = resultString + " having genre '" + genreFilter + "'";
            isAnyFilterActive = true;
        }
        resultText.setText(resultString);

        styleFilterButton(notationButton, notationFilter);
        styleFilterButton(audioButton, audioFilter);

        // The filter button gets the accent tint only when the alphabet or genre filter is set;
        // the notation and audio toggles are styled on their own buttons.
        filterButton.setBackgroundTintList(ContextCompat.getColorStateList(context, isAnyFilterActive ? R.color.colorAccent : android.R.color.transparent));
    }

    /**
     * The parameter hides the field of the same name, so this styles whichever button is passed.
     * Active means a close icon on the right and the accent tint; inactive removes the icon and
     * makes the tint transparent.
     */
    public final void styleFilterButton(MaterialButton filterButton, boolean isFilterActive) {
        if (isFilterActive) {
            IconicsDrawable disabledIcon = new IconicsDrawable(context).icon(FontAwesome.Icon.faw_times).color(Color.WHITE).sizeDp(24);
            setCompoundDrawableByGravity(filterButton, Gravity.RIGHT, disabledIcon);
            filterButton.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.colorAccent));
        } else {
            setCompoundDrawableByGravity(filterButton, Gravity.RIGHT, null);
            filterButton.setBackgroundTintList(ContextCompat.getColorStateList(context, android.R.color.transparent));
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {}

    /**
     * page is zero-based here while the server is one-based: page 2 is requested as "page"=3.
     */
    public final void loadPage(int page) {
        SongApi apiService =
                ApiClient.createService(context, SongApi.class);

        HashMap<String, Object> params = new HashMap<>();
        if (audioFilter) {
            params.put("audio", 1);
        }
        if (notationFilter) {
            params.put("swaralipi", 1);
        }
        if (startsWithFilter != null) {
            params.put("startsWith", startsWithFilter);
        }
        if (genreFilter != null) {
            params.put("genre", genreFilter);
        }
        // Search is sent whenever the field's text is non-null, including an empty string.
        if (searchInput.getText() != null) {
            params.put("search", searchInput.getText().toString());
        }
        params.put("page", page + 1);

        Call<SongPage> call = apiService.getSongs(params);
        // Stored before enqueue so that a resetList arriving while this request runs can cancel
        // it.
        pageCall = call;
        call.enqueue(new ApiCallback<SongPage>(this, new ApiCallback.Listener<SongPage>() {
            @Override
            public void onAttach() {
                // No indicator is added while the pull-to-refresh spinner is showing. Otherwise a
                // loading row is shown under existing items, or the full progress view when the
                // list is empty.
                if (!swipeRefresh.isRefreshing()) {
                    if (songs.size() > 0) {
                        adapter.setLoading(true);
                    } else {
                        showProgress();
                    }
                }
                // The scroll listener is detached here and reattached in onRequestEnd, so
                // endless scrolling can't start another load in between.
                songList.removeOnScrollListener(scrollListener);
            }

            @Override
            public void onRequestEnd() {
                if (songs.size() > 0) {
                    adapter.setLoading(false);
                } else {
                    hideProgress();
                }
                // Stops the spinner that a pull-to-refresh gesture started once this request ends.
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                songList.addOnScrollListener(scrollListener);
            }

            @Override
            public void onSuccess(Call<SongPage> call, Response<SongPage> response) {
                SongPage responseBody = response.body();

                // A successful response with no body leaves the list, the count and the text
                // unchanged.
                if (responseBody == null)
                    return;

                MainActivity.onSongsLoaded(MainActivity.this, responseBody);
            }

            @Override
            public void onError(Call<SongPage> call, Throwable t) {}

            @Override
            public void onOtherResponse(Call<SongPage> call, Response<SongPage> response) {}
        }));
    }

    /**
     * Static wrapper that loads a given zero-based page for the activity passed in.
     */
    public static void loadPageAt(MainActivity activity, int page) {
        activity.loadPage(page);
    }

    public static void onSongsLoaded(MainActivity activity, SongPage responseBody) {
        PageMeta meta = responseBody.meta;
        // An empty first page sets the count to 0 and updates the text without touching the list.
        if (meta.total == 0 && meta.currentPage == 1) {
            activity.totalSongs = 0;
            activity.updateResultText();
            return;
        }

        // A page past the last one, for example currentPage 4 with lastPage 3, is dropped with no
        // change.
        if (responseBody.meta.currentPage > responseBody.meta.lastPage) {
            return;
        }

        activity.songs.addAll(responseBody.data);
        // The first page redraws the whole list. Later pages insert only the new range: with 20
        // songs before and 20 added, and an adapter that counts exactly the songs, getItemCount()
        // is 40 after addAll, so the range starts at 20.
        if (responseBody.meta.currentPage == 1) {
            activity.adapter.notifyDataSetChanged();
        } else {
            SongAdapter adapter = activity.adapter;
            adapter.notifyItemRangeInserted(adapter.getItemCount() - responseBody.data.size(), responseBody.data.size());
        }

        activity.totalSongs = responseBody.meta.total;
        activity.updateResultText();
    }

    /**
     * Matches the clicked view by id. Turning a toggle on logs an event, while turning it off is
     * silent. Any other id changes no filter but still restyles and reloads.
     */
    public static void onFilterToggle(MainActivity activity, View view) {
        if (view.getId() == activity.notationButton.getId()) {
            activity.notationFilter = !activity.notationFilter;
            if (activity.notationFilter) {
                activity.logSelectContent("filter-selected", "notation");
            }
        } else if (view.getId() == activity.audioButton.getId()) {
            activity.audioFilter = !activity.audioFilter;
            if (activity.audioFilter) {
                activity.logSelectContent("filter-selected", "audio");
            }
        }
        // Restyling comes before resetList, so the buttons change at once instead of waiting for
        // the request.
        activity.updateResultText();
        activity.resetList();
    }

    /**
     * Passes the current filters, possibly null, to FilterActivity. The chosen values come back
     * through onActivityResult under code 101.
     */
    public static void openFilters(MainActivity activity) {
        Intent intent = new Intent(activity.context, FilterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("selectedAlphabet", activity.startsWithFilter);
        intent.putExtra("selectedGenre", activity.genreFilter);
        activity.startActivityForResult(intent, 101);
    }

    // Initialises the ad SDK and the banner view when ads are enabled
    public static void setupAds(MainActivity activity) {
        if (!f_2.e(activity.context)) {
            AdManager adManager = AdManager.instance;
            String appId = activity.getString(R.string.ad_app_id);
            String bannerUnitId = activity.getString(R.string.banner_ad_unit_id);
            String interstitialUnitId = activity.getString(R.string.interstitial_ad_unit_id);
            // The ids are stored on the shared AdManager instance first, because the banner setup
            // below reads adManager.adUnitId.
            adManager.appId = appId;
            adManager.adUnitId = bannerUnitId;
            adManager.interstitialId = interstitialUnitId;
            MobileAds.initialize(activity, appId);
            adManager.adView = new AdView(activity);
            adManager.adView.setAdSize(AdSize.BANNER);
            adManager.adView.setAdUnitId(adManager.adUnitId);
            adManager.adView.loadAd(adManager.buildAdRequest());
            adManager.adView.setAdListener(new AdEventListener(adManager));
            adManager.loadInterstitial(activity);
            // Resumes the banner in the layout the same way onResume does.
            AdManager.instance.resumeBanner(activity.context, activity.findViewById(R.id.adView));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids 1 and 2 are the store and settings items added in onPrepareOptionsMenu. The
        // superclass is called for every item either way.
        if (item.getItemId() == 1) {
            Intent intent = new Intent(context, StoreActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (item.getItemId() == 2) {
            Intent intent = new Intent(context, SettingsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is prepared each time it is shown, so clearing it first keeps the two items
        // from being added again.
        menu.clear();

        MenuItem storeItem = menu.add(Menu.NONE, 1, Menu.NONE, "Store");
        storeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        IconicsDrawable storeIcon = new IconicsDrawable(context).icon(FontAwesome.Icon.faw_shopping_cart).color(Color.BLACK);
        storeIcon.actionBar();
        storeItem.setIcon(storeIcon);

        MenuItem settingsItem = menu.add(Menu.NONE, 2, Menu.NONE, "Settings");
        settingsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        IconicsDrawable settingsIcon = new IconicsDrawable(context).icon(FontAwesome.Icon.faw_cog).color(Color.BLACK);
        settingsIcon.actionBar();
        settingsItem.setIcon(settingsIcon);

        return super.onPrepareOptionsMenu(menu);
    }
}
