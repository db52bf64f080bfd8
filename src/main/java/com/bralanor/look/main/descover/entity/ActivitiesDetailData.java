/*
 * Response body of the activity detail request, from which ActivityDetailDelegate fills code,
 * description and background.
 */
package com.bralanor.look.main.descover.entity;

public class ActivitiesDetailData {

    public long id;
    public String code;
    public String des;
    public String background;
}
