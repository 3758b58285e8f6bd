package com.minomex.www.carchat.Models.Operator;

/**
 * Where an uploaded profile image lies: the uploading app's name and the file's URL.
 */
public class UploadInformation {
    public String ServerName;
    public String Url;
}
