/*
 * Holds one converted document as a plain mutable bean, with a getter and setter for each field.
 * Nothing here checks or derives a value, so every field stays null or zero until its setter is
 * called.
 */
package com.netease.nimlib.document;

/**
 * A converted document: its file, kind, state and pages.
 */
public class DocData {
    /**
     * The String id that identifies the document; DMService's querySingleDocData and delete each
     * take a String document id.
     */
    private String docId;
    private String name;
    private String url;
    private long size;
    /**
     * type, state and imageType are bare int codes. This class gives them no range or meaning, so
     * any value a setter receives is stored as it is.
     */
    private int type;
    private int state;
    /**
     * No check ties this to any page data; zero is also the value before it is set.
     */
    private int pageCount;
    private long time;
    private int imageType;
    /**
     * ext and extra are stored as plain strings and are never parsed here.
     */
    private String ext;
    private String extra;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
