package jzfd.rrgk.rfqbkvspim.entity;

/**
 * One row of the tags table in the bundled sheet-music database. img is the list thumbnail and
 * content the full sheet-music picture shown in the preview; both are asset addresses.
 */
public class DataModel {
    public String title;
    public String img;
    public String content;
    public String movieType;
}
