/*
 * Caches lists of selectable items as Gson JSON in PreferenceUtils, keyed by screen type and
 * position. saveModels writes image-free models. loadModels reads them back and converts them
 * through SelectModel.fromNullImg. isModelsChanged compares a current list with the cached one by
 * their toString output. getTypeTitle gives a title string for each type, and both refund types
 * share one.
 */
package com.telbero.android.utils;

import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.model.SelectModel;
import com.telbero.android.model.SelectModelWithoutImg;

import java.util.ArrayList;
import java.util.Arrays;

public class SelectViewUtils {
    public enum Type {
        ERROR_RECOVERY,
        REFUND_REQUEST,
        REFUND_REQUEST_COUNTDOWN
    }

    public static String getPreferenceKey(Type type, int position) {
        switch (type) {
            case ERROR_RECOVERY:
                // Each type has its own prefix followed by the position, for example
                // REFUND_REQUEST at 3 gives "preRefundModelsTag3".
                return "preErrorModelsTag" + position;
            case REFUND_REQUEST:
                return "preRefundModelsTag" + position;
            case REFUND_REQUEST_COUNTDOWN:
                return "preRefundCountdownModelsTag" + position;
        }
        // An empty key, given only when no case matches, makes saveModels skip and loadModels
        // return null.
        return "";
    }

    public static void saveModels(Type type, ArrayList<SelectModelWithoutImg> tagModels, int position) {
        String cacheKey = getPreferenceKey(type, position);
        // Null or empty lists are not saved, so an earlier cached list for that key stays in
        // place.
        if (!TextUtils.isEmpty(cacheKey) && tagModels != null && tagModels.size() > 0) {
            String json = new Gson().toJson(tagModels);
            PreferenceUtils.putString2(cacheKey, json);
        }
    }

    public static ArrayList<SelectModel> loadModels(Type type, int position) {
        String cacheKey = getPreferenceKey(type, position);
        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }
        String json = PreferenceUtils.getString(cacheKey, "");
        // A missing key reads as "" and gives null, the same as an empty stored value.
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            ArrayList<SelectModelWithoutImg> tagModels = new Gson().fromJson(json, new TypeToken<ArrayList<SelectModelWithoutImg>>() {
            }.getType());
            return SelectModel.fromNullImg(tagModels);
        }
    }

    public static boolean isModelsChanged(Type type, ArrayList<SelectModel> models, int position) {
        // A null or empty current list always counts as changed, and so does a missing cached
        // list.
        if (models == null || models.size() == 0) {
            return true;
        }

        ArrayList<SelectModel> models1 = loadModels(type, position);
        if (models1 == null) {
            return true;
        }
        String[] oldModelToken = new String[models1.size()];
        for (int i = 0; i < models1.size(); i++) {
            oldModelToken[i] = models1.get(i).toString();
        }

        String[] curModelToken = new String[models.size()];
        for (int i = 0; i < models.size(); i++) {
            curModelToken[i] = models.get(i).toString();
        }
        // Compares the lists element by element in order, so the same items in a different order
        // count as changed.
        return !Arrays.equals(oldModelToken, curModelToken);
    }

    public static String getTypeTitle(Type type) {
        Resources resources = AiQGApplication.getInstance().getResources();
        switch (type) {
            case ERROR_RECOVERY:
                return resources.getString(R.string.title_error_recovery);
            case REFUND_REQUEST:
            case REFUND_REQUEST_COUNTDOWN:
                return resources.getString(R.string.title_refund_request);
        }
        return "";
    }
}
