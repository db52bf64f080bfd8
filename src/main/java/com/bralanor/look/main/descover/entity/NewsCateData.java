/*
 * A news category with id, name and parent id; being Serializable lets it be stored in a Bundle.
 */
package com.bralanor.look.main.descover.entity;

import java.io.Serializable;

public class NewsCateData implements Serializable {

    public int id;
    public String name;
    public long parentId;

    public NewsCateData() {
    }

    /**
     * parentId stays 0 with this constructor.
     */
    public NewsCateData(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
