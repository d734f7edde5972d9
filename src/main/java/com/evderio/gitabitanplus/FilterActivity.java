/*
 * Builds a two-pane filter screen with letter options and genre options, and returns the chosen
 * letter and genre to the caller. onCreate reads a genre list cached as JSON in preferences,
 * builds the views from it when it exists, and always requests fresh genres through
 * GenreListCallback. The left list shows the two groups and the right list shows the options of
 * selectedGroup, through the shared values list that refreshValues refills. The done button
 * returns each group's subtitle, clear returns nulls, and back cancels.
 */
package com.evderio.gitabitanplus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import app.listener.FilterActionListener;
import app.listener.FilterListener;
import app.listener.GenreListCallback;
import app.billing.StringListTypeToken;
import app.model.Option;
import app.model.Section;
import app.network.client.ApiCallback;
import app.network.client.ApiClient;
import app.network.client.api.SongApi;
import app.ui.adapters.FilterOptionAdapter;
import app.ui.adapters.RadioAdapter;
import app.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FilterActivity extends BaseActivity {

    public List<String> genres;
    public List<Section> groups = new ArrayList<>();
    public List<Option> values = new ArrayList<>();

    public FilterOptionAdapter groupAdapter;
    public RadioAdapter valueAdapter;
    public Section selectedGroup;

    /**
     * Reporting RESULT_CANCELED with no extras lets the caller tell a plain back press apart from
     * the clear button, which returns RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_filter;
    }

    @Override
    public String getToolbarTitle() {
        return "Filter";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Genres cached as a JSON list in the app's preferences
        SharedPreferences preferences = this.context.getSharedPreferences(this.context.getPackageName(), 0);
        List<String> cachedGenres = null;
        String genresJson = preferences.getString("Genres", null);
        if (genresJson != null) {
            cachedGenres = new Gson().fromJson(genresJson, new StringListTypeToken().getType());
        }
        // genres stays null when preferences hold no "Genres" entry, and the flag below records
        // whether the screen can be built right now.
        genres = cachedGenres;
        boolean isGenresAccessible = genres != null;

        // initViews iterates genres, so it must not run while the list is null.
        if (isGenresAccessible) {
            initViews();
        }

        // The request is sent in both cases, and the flag tells GenreListCallback whether the
        // views were already built from the cache.
        ApiClient.createService(this.context, SongApi.class)
                .getGenres()
                .enqueue(new ApiCallback<>(this, new GenreListCallback(this, isGenresAccessible)));
    }

    /**
     * groups is appended to and never cleared, so the fixed positions 0 (letters) and 1 (genres)
     * used below hold only on the first call.
     */
    public final void initViews() {
        String selectedAlphabet = getIntent().getStringExtra("selectedAlphabet");
        String selectedGenre = getIntent().getStringExtra("selectedGenre");

        List<Option> alphabetList = new ArrayList<>();
        String alphabet = "\u0985\u0986\u0987\u0988\u0989\u098a\u098b\u098f\u0990\u0993\u0994\u0995\u0996\u0997\u0998\u0999\u099a\u099b\u099c\u099d\u099e\u099f\u09a0\u09a1\u09a2\u09a3\u09a4\u09a5\u09a6\u09a7\u09a8\u09aa\u09ab\u09ac\u09ad\u09ae\u09af\u09b0\u09b2\u09b6\u09b7\u09b8\u09b9\u09dc\u09dd\u09df";
        // Each character of the string becomes one single-character Option, in string order.
        for (char c : alphabet.toCharArray()) {
            alphabetList.add(new Option(String.valueOf(c)));
        }
        groups.add(new Section("Alphabet", null, true, alphabetList));
        List<Option> genreList = new ArrayList<>();
        for (String genre : genres) {
            genreList.add(new Option(genre));
        }
        groups.add(new Section("Genre", null, false, genreList));

        // valueAdapter is still null here, so refreshValues fills values without notifying, and
        // the adapter built below picks up the filled list.
        selectedGroup = groups.get(0);
        refreshValues();

        // Preselection restores the filter the caller passed in; an extra that matches no option
        // leaves the group unchanged.
        if (selectedAlphabet != null) {
            selectValue(0, selectedAlphabet);
        }

        if (selectedGenre != null) {
            selectValue(1, selectedGenre);
        }

        RecyclerView groupsView = findViewById(R.id.groups);
        LinearLayoutManager groupsLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
        groupsView.setLayoutManager(groupsLayoutManager);
        groupsView.setItemAnimator(new DefaultItemAnimator());
        groupsView.addItemDecoration(new DividerItemDecoration(this.context, groupsLayoutManager.getOrientation()));

        groupAdapter = new FilterOptionAdapter(this.context, groups);
        groupAdapter.listener = new FilterActionListener(this);
        groupsView.setAdapter(groupAdapter);

        RecyclerView valuesView = findViewById(R.id.values);
        LinearLayoutManager valuesLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
        valuesView.setLayoutManager(valuesLayoutManager);
        valuesView.setItemAnimator(new DefaultItemAnimator());
        valuesView.addItemDecoration(new DividerItemDecoration(this.context, valuesLayoutManager.getOrientation()));

        // The adapter wraps the same values list object, so refreshValues can swap its contents in
        // place.
        valueAdapter = new RadioAdapter(this.context, values);
        valueAdapter.listener = new FilterListener(this);
        valuesView.setAdapter(valueAdapter);

        findViewById(R.id.button_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Each subtitle is whatever selectValue last set for that group, which is the
                // title of the chosen option.
                intent.putExtra("selectedAlphabet", groups.get(0).subtitle);
                intent.putExtra("selectedGenre", groups.get(1).subtitle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        findViewById(R.id.button_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The String cast selects the String overload of putExtra, so both keys are
                // present with null values.
                intent.putExtra("selectedAlphabet", (String) null);
                intent.putExtra("selectedGenre", (String) null);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Scans the group's options and checks only the first one whose title equals subtitle. Other
     * options' flags are not cleared. For example, selectValue(1, "X") with genres ["A","X"]
     * checks the second option and sets the genre subtitle to "X".
     */
    public final void selectValue(int groupPosition, String subtitle) {
        for (Option value : this.groups.get(groupPosition).valueList) {
            if (value.title.equals(subtitle)) {
                value.isChecked = true;
                this.groups.get(groupPosition).subtitle = subtitle;
                break;
            }
        }
    }

    /**
     * values receives the same Option objects as the group, so checked flags set through either
     * list are seen by both.
     */
    public final void refreshValues() {
        values.clear();
        values.addAll(selectedGroup.valueList);
        if (valueAdapter != null) {
            valueAdapter.notifyDataSetChanged();
        }
    }
}
