/*
 * A plain bean for one line of the balance log: intro, number and dateline, all kept as strings
 * and reached through getters and setters.
 */
package com.dorronor.common.model;

/**
 * One line of the balance log.
 */
public class Balancemodel {

    private String intro;
    private String number;
    private String dateline;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }
}
