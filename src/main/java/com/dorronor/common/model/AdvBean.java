/*
 * Holds a list of item records, each a bag of public fields with no behaviour of its own.
 */
package com.dorronor.common.model;

import java.util.List;

public class AdvBean {

    public List<ItemsEntity> items;



    public static class ItemsEntity {
        public String adv_id;
        /**
         * ltime and stime are longs, while showtime is kept as a String.
         */
        public long ltime;
        public String title;
        public String thumb;
        public String link;
        public long stime;
        public String showtime;
    }
}
