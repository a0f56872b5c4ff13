/*
 * Fetches JSON from the radio server API or from an app asset and maps it with Gson to the
 * requested type. Each endpoint builds its query string from the host, key, paging and type values
 * and passes it to getModels, which opens the URL. readModelsFromAsset opens an asset instead.
 * Both share readModels, which closes the reader and turns any failure into null. The network
 * calls block, which is why XRadioListFragment runs them on a background executor.
 */
package com.belvania.radiorockfm.dataMng;

import android.content.Context;

import com.belvania.radiorockfm.model.RadioModel;
import com.belvania.radiorockfm.model.ThemeModel;
import com.belvania.radiorockfm.model.TopRadioModel;
import com.belvania.radiorockfm.ypylibs.model.ResultModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

public class XRadioNetUtils {

    public static ResultModel<TopRadioModel> getTopRadioFeatured(Context context, String urlHost, String apiKey, int limit) {
        // urlHost must end with a slash because paths are appended directly; key k and limit 5
        // give host + api/featured?api_key=k&limit=5.
        return getModels(urlHost + "api/featured?api_key=" + apiKey + "&limit=" + limit,
                new TypeToken<ResultModel<TopRadioModel>>() {
                }.getType());
    }

    public static ResultModel<RadioModel> getListTopRadios(Context context, String urlHost, String apiKey, int page, int limit) {
        return getListRadios(urlHost, apiKey, 0, page, limit);
    }

    /** Type 0 is the top chart, another a section's status. */
    public static ResultModel<RadioModel> getListRadios(String urlHost, String apiKey, int type, int page, int limit) {
        // Values are appended as given; e.g. type 3, page 1, limit 10 end the URL with
        // &type=3&page=1&limit=10.
        return getModels(urlHost + "api/radios?api_key=" + apiKey + "&type=" + type + "&page=" + page + "&limit=" + limit,
                new TypeToken<ResultModel<RadioModel>>() {
                }.getType());
    }

    public static ResultModel<ThemeModel> getListThemes(String urlHost, String apiKey, int page, int limit, int type) {
        return getModels(urlHost + "api/themes?api_key=" + apiKey + "&page=" + page + "&limit=" + limit,
                new TypeToken<ResultModel<ThemeModel>>() {
                }.getType());
    }

    /**
     * The generic return lets callers pass a Class as the Type and receive that type, as the main
     * activity does with config.json.
     */
    public static <T> T readModelsFromAsset(Context context, String fileName, Type type) {
        return readModels(() -> context.getAssets().open(fileName), type);
    }

    public static <T> T getModels(String url, Type type) {
        return readModels(() -> new URL(url).openStream(), type);
    }

    /**
     * The Callable delays opening until inside the try, so an exception from open is caught by the
     * same handler as parse errors.
     */
    private static <T> T readModels(Callable<InputStream> input, Type type) {
        try (Reader reader = new InputStreamReader(input.call(), StandardCharsets.UTF_8)) {
            // Gson also returns null for empty input, so callers treat null as nothing loaded.
            return new Gson().fromJson(reader, type);
        } catch (Exception e) {
            e.printStackTrace();
            // Errors are only logged; a missing asset, a network failure and bad JSON all look the
            // same to callers.
            return null;
        }
    }
}
