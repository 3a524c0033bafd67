/*
 * Holds one entry's display values: an id, an image and a title, several img_ values, the shop
 * title, time_peisong, and the current and previous price. All eleven values are Strings set
 * together by the constructor, and each one has a plain getter and setter.
 */
package com.dorronor.waimai.model;

public class FastdenewModel {
    /**
     * Only the constructor or a setter assigns these fields, and none has a default, so a null
     * argument stays null.
     */
    private String  id;private String  img;private String  title;
    private String  img_pingjia;private String  img_pingfen;private String  img_xiaoliang;
    private String  img_pingjiaper;private String  title_shop;private String  time_peisong;

    private String  price_now;private String  price_before;
    /**
     * The arguments are positional and all String. Swapping two of them, such as price_now and
     * price_before, still compiles but stores each value in the other field, so pass them in the
     * declared order.
     */
    public FastdenewModel(String id, String img, String title,
                   String img_pingjia, String img_pingfen, String img_xiaoliang,
                   String img_pingjiaper, String title_shop,String time_peisong,String price_now,String price_before) {

        this.id=id;
        this.img=img;
        this.title=title;
        this.img_pingjia=img_pingjia;
        this.img_pingfen=img_pingfen;
        this.img_xiaoliang=img_xiaoliang;
        this.img_pingjiaper=img_pingjiaper;
        this.title_shop=title_shop;
        this.time_peisong=time_peisong;
        this.price_now=price_now;
        this.price_before=price_before;

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_pingjia() {
        return img_pingjia;
    }

    public void setImg_pingjia(String img_pingjia) {
        this.img_pingjia = img_pingjia;
    }

    public String getImg_pingfen() {
        return img_pingfen;
    }

    public void setImg_pingfen(String img_pingfen) {
        this.img_pingfen = img_pingfen;
    }

    public String getImg_xiaoliang() {
        return img_xiaoliang;
    }

    public void setImg_xiaoliang(String img_xiaoliang) {
        this.img_xiaoliang = img_xiaoliang;
    }

    public String getImg_pingjiaper() {
        return img_pingjiaper;
    }

    public void setImg_pingjiaper(String img_pingjiaper) {
        this.img_pingjiaper = img_pingjiaper;
    }

    public String getTitle_shop() {
        return title_shop;
    }

    public void setTitle_shop(String title_shop) {
        this.title_shop = title_shop;
    }

    public String getTime_peisong() {
        return time_peisong;
    }

    public void setTime_peisong(String time_peisong) {
        this.time_peisong = time_peisong;
    }

    /**
     * Prices are stored as text; parse price_now and price_before before comparing or subtracting
     * them.
     */
    public String getPrice_now() {
        return price_now;
    }

    public void setPrice_now(String price_now) {
        this.price_now = price_now;
    }

    public String getPrice_before() {
        return price_before;
    }

    public void setPrice_before(String price_before) {
        this.price_before = price_before;
    }
}
