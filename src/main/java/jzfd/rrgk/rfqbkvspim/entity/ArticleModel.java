package jzfd.rrgk.rfqbkvspim.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled picture: the article list and the sheet-music grids open img full screen. Every
 * getData method builds a new mutable list, so each adapter owns its own copy.
 */
public class ArticleModel {

    private static final String SHEET = "file:///android_asset/img/sheet_";
    private static final String PNG = ".png";

    public String title;
    public String img;

    public ArticleModel(String title, String img) {
        this.title = title;
        this.img = img;
    }

    private static String sheet(int i) {
        return SHEET + i + PNG;
    }

    /**
     * Articles on the 曲谱 tab.
     */
    public static List<ArticleModel> getData() {
        List<ArticleModel> list = new ArrayList<>();
        list.add(new ArticleModel("新手如何看懂六线谱", sheet(1)));
        list.add(new ArticleModel("吉他常用和弦指法图", sheet(2)));
        list.add(new ArticleModel("C大调音阶练习", sheet(3)));
        list.add(new ArticleModel("扫弦节奏型入门", sheet(4)));
        list.add(new ArticleModel("分解和弦的基本指法", sheet(5)));
        list.add(new ArticleModel("大横按练习方法", sheet(6)));
        // The numbers restart at 1 here, so the seventh and eighth articles reuse the first two
        // pictures.
        list.add(new ArticleModel("变调夹的使用技巧", sheet(1)));
        list.add(new ArticleModel("每天十分钟爬格子", sheet(2)));
        return list;
    }

    /**
     * 热门曲谱.
     */
    public static List<ArticleModel> getData1() {
        List<ArticleModel> list = new ArrayList<>();
        // This list starts at 3 and wraps after 6, so 小幸运 gets sheet_1.
        list.add(new ArticleModel("晴天 吉他谱", sheet(3)));
        list.add(new ArticleModel("成都 吉他谱", sheet(4)));
        list.add(new ArticleModel("平凡之路 吉他谱", sheet(5)));
        list.add(new ArticleModel("南山南 吉他谱", sheet(6)));
        list.add(new ArticleModel("小幸运 吉他谱", sheet(1)));
        list.add(new ArticleModel("起风了 吉他谱", sheet(2)));
        list.add(new ArticleModel("消愁 吉他谱", sheet(3)));
        list.add(new ArticleModel("说散就散 吉他谱", sheet(4)));
        return list;
    }

    /**
     * 经典曲谱.
     */
    public static List<ArticleModel> getData2() {
        List<ArticleModel> list = new ArrayList<>();
        // This list starts at 5, so 同桌的你 and 月亮代表我的心 both get sheet_5.
        list.add(new ArticleModel("同桌的你 吉他谱", sheet(5)));
        list.add(new ArticleModel("童年 吉他谱", sheet(6)));
        list.add(new ArticleModel("朋友 吉他谱", sheet(1)));
        list.add(new ArticleModel("光辉岁月 吉他谱", sheet(2)));
        list.add(new ArticleModel("海阔天空 吉他谱", sheet(3)));
        list.add(new ArticleModel("外面的世界 吉他谱", sheet(4)));
        list.add(new ArticleModel("月亮代表我的心 吉他谱", sheet(5)));
        list.add(new ArticleModel("爱的罗曼史 吉他谱", sheet(6)));
        return list;
    }

    /**
     * 教你弹奏.
     */
    public static List<ArticleModel> getData3() {
        List<ArticleModel> list = new ArrayList<>();
        // Same image order as getData(): lesson one gets sheet_1, and lesson seven wraps back to
        // it.
        list.add(new ArticleModel("第一课 认识吉他与持琴姿势", sheet(1)));
        list.add(new ArticleModel("第二课 右手拨弦", sheet(2)));
        list.add(new ArticleModel("第三课 左手按弦", sheet(3)));
        list.add(new ArticleModel("第四课 C、G、Am、F和弦", sheet(4)));
        list.add(new ArticleModel("第五课 和弦转换", sheet(5)));
        list.add(new ArticleModel("第六课 四四拍扫弦", sheet(6)));
        list.add(new ArticleModel("第七课 琶音伴奏", sheet(1)));
        list.add(new ArticleModel("第八课 弹唱第一首歌", sheet(2)));
        return list;
    }
}
