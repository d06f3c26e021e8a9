/*
 * Pairs a frame drawable resource id with the resource id of its thumbnail, both stored as given.
 */
package unnamed;

public class FrameItem {
    public int frameResId;
    public int thumbResId;

    public FrameItem(int frameResId, int thumbResId) {
        this.frameResId = frameResId;
        this.thumbResId = thumbResId;
    }

    public int getFrameRes() {
        return frameResId;
    }

    public int getThumbRes() {
        return thumbResId;
    }
}
