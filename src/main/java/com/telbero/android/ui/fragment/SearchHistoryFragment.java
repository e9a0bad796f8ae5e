/*
 * Keeps a list of recent search keywords, stored as JSON under the preference key
 * "search_his_pref", and shows them as tags in a TagFlowLayout. onCreate loads the list and
 * onCreateView draws it, so addKeyword only works once the view exists, because addTag redraws
 * tagLayout. New keywords go to the front, duplicates by name are ignored and the list is cut to
 * 20 entries. Every change is written back to preferences, and a tapped tag's name is handed to
 * the registered listener.
 */
package com.telbero.android.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnelin.android.arch.tracker.Tracker;
import com.welnelin.android.arch.tracker.TrackerFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.model.Tags;
import com.telbero.android.ui.widget.TagFlowLayout;
import com.telbero.android.utils.PreferenceUtils;

import java.util.ArrayList;

public class SearchHistoryFragment extends TrackerFragment {

    public TagFlowLayout tagLayout;
    public ArrayList<Tags> historyTags = new ArrayList<>();
    public OnSearchTagClickListener listener;

    public void setOnSearchTagClickListener(OnSearchTagClickListener listener) {
        this.listener = listener;
    }

    public final void loadHistory() {
        String json = PreferenceUtils.getString("search_his_pref", "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            // Replaces the default empty list; if the stored JSON parses to null, historyTags
            // becomes null and later adds are ignored.
            historyTags = gson.fromJson(json, new TypeToken<ArrayList<Tags>>(){}.getType());
        }
    }

    public final void initView(View v) {
        tagLayout = (TagFlowLayout) v.findViewById(R.id.tag_layout);
        tagLayout.setTitle("搜索历史");
        tagLayout.setTitleIcon(R.drawable.ic_tag_delete);
        // Clears the tags, the in-memory list and the stored JSON together, then hides the layout
        // until a keyword is added.
        tagLayout.setTitleOnClickListener(v1 -> {
            tagLayout.clearTags();
            historyTags.clear();
            PreferenceUtils.putString2("search_his_pref", new Gson().toJson(historyTags));
            tagLayout.setVisibility(View.GONE);
            Tracker.trackEventValue("search_recent", "");
        });
        tagLayout.setMaxRows(3);
        tagLayout.setOnItemClickListener((TagFlowLayout.OnItemClickListener<Tags>) item -> {
            if (listener != null) {
                listener.onTagClick(item.getName());
            }
            Tracker.trackEvent("search_recent");
        });
        if (historyTags == null || historyTags.isEmpty()) {
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.clearTags();
            for (Tags tag : historyTags) {
                tagLayout.addTag(tag.getName(), tag);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadHistory();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_history, container, false);
        initView(v);
        return v;
    }

    public void addKeyword(String keyword) {
        Tags tags = new Tags();
        tags.setName(keyword);
        addTag(tags);
    }

    public final void addTag(Tags tag) {
        // A keyword already in the list stays where it is instead of moving to the front.
        if (historyTags == null) return;
        boolean isSame = false;
        for (Tags tags : historyTags) {
            if (tags.getName().equals(tag.getName())) {
                isSame = true;
                break;
            }
        }
        if (isSame) return;
        if (historyTags.size() == 0) {
            historyTags.add(tag);
        } else {
            historyTags.add(0, tag);
        }
        // Insertion is always at index 0, so index 20 holds the oldest entry: adding to a full
        // list of 20 gives 21 and drops the last, back to 20.
        if (historyTags.size() > 20) {
            historyTags.remove(20);
        }
        // The whole tag row is rebuilt so its order matches historyTags.
        tagLayout.clearTags();
        for (Tags tags : historyTags) {
            tagLayout.addTag(tags.getName(), tags);
        }
        if (tagLayout.getVisibility() != View.VISIBLE) {
            tagLayout.setVisibility(View.VISIBLE);
        }
        PreferenceUtils.putString2("search_his_pref", new Gson().toJson(historyTags));
    }

    public interface OnSearchTagClickListener {

        void onTagClick(String text);
    }

}
