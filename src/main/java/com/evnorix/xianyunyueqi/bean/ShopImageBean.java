/*
 * A mutable record of one file (id, name, URL and status), each with a getter and setter.
 */
package com.evnorix.xianyunyueqi.bean;

/**
 * One uploaded file; lists of these travel as JSON strings (productImage, imageOrVideo, shopImage,
 * imgJson).
 */
public class ShopImageBean {
    private String fileId;
    private String fileName;
    private String fileUrl;
    /**
     * status is a free string with no check on what it holds, and a fresh instance has all four
     * fields null until they are set.
     */
    private String status;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
