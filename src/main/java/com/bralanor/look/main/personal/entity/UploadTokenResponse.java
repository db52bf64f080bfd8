/*
 * Holds upload settings as strings: access key and id, token, expiry, endpoint and bucket name.
 */
package com.bralanor.look.main.personal.entity;

public class UploadTokenResponse {

    public String accesskey;
    public String expire;
    public String token;
    public String accessid;
    public String endpoint;
    public String bucketName;
}
