/*
 * Data holder for the config reply: a status code, a message, the closeAd and vacation numbers,
 * and a map from names to strings. Every field but msg has a getter; msg appears only in
 * toString().
 */
package jzfd.rrgk.rfqbkvspim.entity;

import java.util.Map;

/**
 * The config service's answer to api/queryConfigByKey.
 */
public class AdConfigModel {

    private int code;
    private String msg;
    private int closeAd;
    private int vacation;
    private Map<String, String> obj;

    public int getCode() {
        return code;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    @Override
    public String toString() {
        return "AdConfigModel{code=" + code + ", msg='" + msg + "', closeAd=" + closeAd + ", vacation=" + vacation + ", obj=" + obj + "}";
    }
}
