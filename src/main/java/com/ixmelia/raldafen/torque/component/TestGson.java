/*
 * Builds two watch layouts, a 280 by 280 one and a 320 by 320 one, fills a map of named element
 * offsets, serializes the list with Gson and prints the JSON, then parses that JSON back and
 * prints the result. The map keys are the names that components look up, such as mPaintDateLabel,
 * mWeatherDigitalPaint and weatherIcon.
 */
package com.ixmelia.raldafen.torque.component;

import com.google.gson.Gson;
import com.ixmelia.raldafen.torque.common.TranslatePosition;
import com.ixmelia.raldafen.torque.common.WatchModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestGson {

    public static void main(String[] args) {

        List<WatchModel> watchModels = new ArrayList<>();
        // One map instance is handed to both WatchModel constructors below, and its entries are
        // put in after the first model is built.
        Map<String, TranslatePosition> positionMap = new HashMap<>();

        WatchModel watchModel = new WatchModel(280, 280, false, positionMap);
        watchModels.add(watchModel);

        // Each value is an x and y offset from the watch center, added to it when drawn, as
        // WeatherComponent does for the icon: with a center of (160, 160), the weatherIcon offset
        // (62, 75) lands at (222, 235).
        positionMap.put("mPaintBattery", new TranslatePosition(-50, 74));
        positionMap.put("mPaintBatteryTel", new TranslatePosition(10, 74));

        positionMap.put("mDegreeDigitalPaint", new TranslatePosition(-110, 94));
        positionMap.put("mSideDigitalPaint", new TranslatePosition(-110, 74));


        positionMap.put("mHourDigitalPaint", new TranslatePosition(-20, 32));
        positionMap.put("mSecondDigitalPaint", new TranslatePosition(66, 32));
        positionMap.put("mHourFormatDigitalPaint", new TranslatePosition(86, -2));

        positionMap.put("mCurrentWeekDayText", new TranslatePosition(-56, -47));
        positionMap.put("mCurrentMonthDayText", new TranslatePosition(3, -48));
        positionMap.put("mCurrentMonthName", new TranslatePosition(60, -67));
        positionMap.put("mCurrentYear", new TranslatePosition(60, -48));

        positionMap.put("mStepsDigitalPaint", new TranslatePosition(62, 75));
        //天气 WeatherComponent
        positionMap.put("mWeatherDigitalPaint", new TranslatePosition(62, 94));
        positionMap.put("mStepsDigitalPaintLabel", new TranslatePosition(66, 94));
        //WeatherComponent
        positionMap.put("weatherIcon", new TranslatePosition(62, 75));

        //DATE
        positionMap.put("mPaintDateLabel", new TranslatePosition(-110, -48));

        //SMSandCallsComponent
        positionMap.put("mMissedCallsPaint", new TranslatePosition(-110, -8));
        positionMap.put("mUnreadSmsPaint", new TranslatePosition(-110, 8));

        watchModel = new WatchModel(320, 320, true, positionMap);
        watchModels.add(watchModel);

        Gson gson = new Gson();
        String json = gson.toJson(watchModels);
        System.out.println(json);

        List<WatchModel> fromString = gson.fromJson(json, ArrayList.class);
        System.out.println(fromString);

    }


}
