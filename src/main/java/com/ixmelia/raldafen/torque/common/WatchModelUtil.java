/*
 * Keeps a static list of known WatchModels, parsed with Gson from a JSON string resource, and
 * matches screens against it by size and shape. getInstance or init must run before getWatchModel,
 * because the list is filled only when the first instance is built. Later calls reread the
 * resource string but never parse it again.
 */
package com.ixmelia.raldafen.torque.common;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixmelia.raldafen.torque.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * Utility static class for the creation of different WatchModels
 */
public class WatchModelUtil {

    private static WatchModelUtil instance;
    private static List<WatchModel> watchModels;
    private static String gsonWatchModels;

    public static WatchModelUtil getInstance(Context context)  {
        gsonWatchModels = context.getString(R.string.watchModels);
        if(instance == null) {
            instance = new WatchModelUtil();
        }
        return instance;
    }

    /**
     * Builds a probe model with an empty map and returns the first stored model equal to it, so a
     * known screen gets its stored positions. Otherwise the probe itself is returned.
     */
    public static WatchModel getWatchModel(int width, int height, boolean round) {
        WatchModel watchModel = new WatchModel(width, height, round, new HashMap<String, TranslatePosition>());
        for(WatchModel model: watchModels){
            if(watchModel.equals(model)){
                return model;
            }
        }
        return watchModel;
    }

    public static TranslatePosition getPosition(WatchModel watchModel, String rectId) {
        if(watchModel.getPositions().containsKey(rectId)) {
            return watchModel.getPositions().get(rectId);
        } else {
            // An id with no entry yields a zero offset, so the item is drawn untranslated.
            return new TranslatePosition(0,0);
        }
    }

    private WatchModelUtil()  {
        Type t = new TypeToken<List<WatchModel>>(){}.getType();
        watchModels = new Gson().fromJson(gsonWatchModels, t);
    }

    public static void init(Context context) {
        WatchModelUtil.getInstance(context);
    }

    /**
     * Adds or replaces the entry in the model's own map. For a model taken from the shared list,
     * every later lookup of that screen sees the change.
     */
    public void putPosition(WatchModel watchModel, String id, int rectFaceTranslateX, int rectFaceTranslateY) {
        watchModel.getPositions().put(id, new TranslatePosition(rectFaceTranslateX, rectFaceTranslateY));
    }
}
