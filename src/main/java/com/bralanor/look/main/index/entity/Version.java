package com.bralanor.look.main.index.entity;

/**
 * Server version data; must_upgrade marks whether the upgrade is required.
 */
public class Version {

    /**
     * must_upgrade : true
     * url : 安装包地址
     * version : 24
     * name : EYELOOK
     */

    public boolean must_upgrade;
    public String url;
    public int version;
    public String name;


}
