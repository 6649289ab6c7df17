/*
 * Describes a cache file by its name, plus an expiry time fixed at construction as the current
 * time plus offset milliseconds.
 */
package com.weltetia.app.reader.model;

import com.weltetia.app.reader.util.CacheDir;

import java.util.Date;

/**
 * 缓存数据实体
 */
public final class TimedFile {
    /** 缓存文件完整路径 文件夹+文件名.扩展名 */
    private String fullName;
    /** 最后一个"."之前的部分 */
    private String dirPath;
    /** 最后一个"."之后的部分（扩展名） */
    private String fileName;
    public CacheDir status;
    /** 过期时间 */
    private Date expireTime;

    public TimedFile(String fullName, long offset) {
        this.fullName = fullName;
        // The name must contain a dot, because with none lastIndexOf gives -1 and substring
        // throws. For "a/b.txt", dirPath is "a/b" and fileName is "txt".
        int index = fullName.lastIndexOf(".");
        this.dirPath = fullName.substring(0, index);
        this.fileName = fullName.substring(index + 1);
        this.expireTime = new Date(new Date().getTime() + offset);
    }

    public TimedFile() {

    }
}
