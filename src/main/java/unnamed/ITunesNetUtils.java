/*
 * Appends media type, feed type, country and limit to the static urlFeed prefix and fetches that
 * URL as a TopITunesModel; urlFeed must be set before the first call.
 */
package unnamed;

import com.belvania.radiorockfm.dataMng.XRadioNetUtils;
import com.belvania.radiorockfm.itunes.model.TopITunesModel;

public class ITunesNetUtils {

    public static String urlFeed;

    public static TopITunesModel getTopITunes(String country, String mediaType, String feedType, int limit) {
        return XRadioNetUtils.getModels(urlFeed + mediaType + "/" + feedType + "?country=" + country + "&limit=" + limit, TopITunesModel.class);
    }
}
