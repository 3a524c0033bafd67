/*
 * Gives the group-buy state of a goods: the group size and the list of groups still open. Each
 * group has its leader, size, members so far, time left and member pictures. Counts and times are
 * text and must be parsed before any arithmetic.
 */
package com.dorronor.mall.model;

import java.util.List;

/**
 * Group-buy info of a goods: group size and the open groups.
 */
public class PintuanInfoBean {

    /**
     * People per group.
     */
    private String number;
    /**
     * Null until set. An empty list leaves no open group to join.
     */
    private List<PintuanGroupInfo> groups;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public List<PintuanGroupInfo> getGroups() {
        return groups;
    }

    public void setGroups(List<PintuanGroupInfo> groups) {
        this.groups = groups;
    }

    public static class PintuanGroupInfo {

        private String group_id;
        private String commander_name;
        /**
         * People per group.
         */
        private String number;
        /**
         * People already in it.
         */
        private String count;
        /**
         * Seconds.
         */
        private String end_time;
        /**
         * Member pictures. Nothing ties the list size to count, so the list is shown as given.
         */
        private List<String> face;

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getCommander_name() {
            return commander_name;
        }

        public void setCommander_name(String commander_name) {
            this.commander_name = commander_name;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        /**
         * Places left equal number minus count once both are parsed: number "3" and count "1"
         * leave 2.
         */
        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        /**
         * Seconds as text: "3600" is one hour. A null or non-numeric value makes the parse throw.
         */
        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public List<String> getFace() {
            return face;
        }

        public void setFace(List<String> face) {
            this.face = face;
        }
    }
}
