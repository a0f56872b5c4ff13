/*
 * Keeps one shared play queue of radio models and the index of the one playing, with -1 meaning
 * none. Every method is synchronized on the instance, so different threads can change the queue
 * and index without interleaving.
 */
package unnamed;

import com.belvania.radiorockfm.model.RadioModel;

import java.util.ArrayList;

public class PlaybackDataManager {

    private static final PlaybackDataManager INSTANCE = new PlaybackDataManager();

    private final ArrayList<RadioModel> mListPlaying = new ArrayList<>();
    private int mIndex = -1;

    public static PlaybackDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setListPlaying(ArrayList<RadioModel> list, RadioModel model) {
        mListPlaying.clear();
        mListPlaying.addAll(list);
        // The list contents are copied in and indexOf uses equals; a model not in the list leaves
        // -1, and getCurrentModel then returns null.
        mIndex = mListPlaying.indexOf(model);
    }

    public synchronized RadioModel getCurrentModel() {
        return mIndex >= 0 && mIndex < mListPlaying.size() ? mListPlaying.get(mIndex) : null;
    }

    public synchronized void next() {
        if (mListPlaying.size() > 0) {
            // Wraps to the start: index 2 in a three-item queue becomes 0, and -1 becomes 0.
            mIndex = (mIndex + 1) % mListPlaying.size();
        }
    }

    public synchronized void removeByPath(String path) {
        for (int i = 0; i < mListPlaying.size(); i++) {
            if (path != null && path.equalsIgnoreCase(mListPlaying.get(i).getPath())) {
                mListPlaying.remove(i);
                // Removing the current or an earlier item steps the index back, so next() reaches
                // the item after it: queue new, middle, old playing middle at 1, removing it gives
                // 0, then next gives 1, old.
                if (i <= mIndex) {
                    mIndex--;
                }
                return;
            }
        }
    }

    public synchronized void updateRecord(long id, String name, String path) {
        for (RadioModel model : mListPlaying) {
            if (model.getId() == id) {
                model.setName(name);
                model.setPath(path);
            }
        }
    }
}
