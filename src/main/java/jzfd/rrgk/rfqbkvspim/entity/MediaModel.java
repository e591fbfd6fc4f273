package jzfd.rrgk.rfqbkvspim.entity;

/**
 * A picked media file. flag: 0 image, 1 audio, anything else video. duration is display text and
 * is not shown for images.
 */
public class MediaModel {
    private final String path;
    private final int flag;
    private final String duration;

    public MediaModel(String path, int flag, String duration) {
        this.path = path;
        this.flag = flag;
        this.duration = duration;
    }

    public int getFlag() {
        return flag;
    }

    public String getPath() {
        return path;
    }

    public String getDuration() {
        return duration;
    }
}
