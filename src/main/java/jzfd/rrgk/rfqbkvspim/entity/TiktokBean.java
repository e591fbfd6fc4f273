package jzfd.rrgk.rfqbkvspim.entity;

/**
 * One entry of a video list JSON file in assets/json, filled in by Gson.
 */
public class TiktokBean {
    public String img;
    public String title;
    public String times;
    public String url;
}
