package com.bralanor.look.main.personal.entity;

/**
 * Eye readings per record. created is epoch milliseconds.
 */
public class VisualData {

    /**
     * created : 1537252251000
     * id : 38
     * leftEye : 11.0   左眼度数
     * rightEye : 22.0  右眼度数
     * userId : 5
     */
    public long userId;
    public float leftEye;
    public float rightEye;
    public long created;
    public long id;
}
