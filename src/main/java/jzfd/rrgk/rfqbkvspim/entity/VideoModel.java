package jzfd.rrgk.rfqbkvspim.entity;

/**
 * A video row: cover image, title, duration text and the address handed to the player.
 */
public class VideoModel {
    public String img;
    public String title;
    public String times;
    public String url;

    public VideoModel(String img, String title, String times, String url) {
        this.img = img;
        this.title = title;
        this.times = times;
        this.url = url;
    }
}
