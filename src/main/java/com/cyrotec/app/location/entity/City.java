/*
 * Serializable city record holding an id, a parent id (upid), a name, a level and a market flag
 * stored as an int. getName appends a fixed suffix when the flag is 1, while toString, equals and
 * hashCode use the raw name. Equality and hashing consider only id and name.
 */
package com.cyrotec.app.location.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

/**
 * 城市对象
 */
public class City implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    protected int id;
    protected int upid;
    protected String name;
    private int level;

    /**
     * 1是0否
     */
    private int is_market;

    public City() {

    }

    public City(int id, int upid, String name, int level) {
        this.id = id;
        this.upid = upid;
        this.name = name;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUpid() {
        return upid;
    }

    public void setUpid(int upid) {
        this.upid = upid;
    }

    public String getName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 926, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // For example, a name of "X" with is_market 1 gives "X" followed by the suffix, while
        // toString still returns "X".
        return isMarket() ? name + "批发市场" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public boolean isMarket() {
        return is_market == 1;
    }

    /**
     * Stores true as 1 and false as 0, the values that isMarket compares against.
     */
    public void setMarket(boolean isMarket) {
        if (isMarket) {
            this.is_market = 1;
        } else {
            this.is_market = 0;
        }
    }

    /**
     * Two cities with the same id and name are equal even if upid, level or the market flag
     * differ; names are compared in a null-safe way.
     */
    public boolean equals(Object o) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 927, new Class[]{Object.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        City city = (City) o;

        if (id != city.id) {
            return false;
        }
        return name != null ? name.equals(city.name) : city.name == null;

    }

    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 928, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Computes 31 * id + name.hashCode(), using 0 for a null name, which stays consistent with
        // equals.
        int result = id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
