/*
 * Plain mutable record of one download task: the book, where its file comes from and is saved, its
 * total and downloaded byte counts, timing, source and order id.
 */
package com.weltetia.app.reader.model;

public final class DownloadState {
    /** 下载任务对象 */
    public BookItem3 book;
    /** 下载任务下载地址 */
    public String url = "";
    /** 下载任务文件名 */
    public String fileName = "";
    /** 下载任务状态 */
    public int state;
    /** 下载任务大小 */
    public long length;
    /** 下载任务已下载大小 */
    public long offset;
    /** 下载任务文件保存路径 */
    public String savePath;
    /** 下载任务开始时间 */
    public long startTime;
    /** 下载任务结束时间 */
    public long endTime;
    /** 书籍来源 ("online_book", "buyed_book", "built_in") */
    public String source;
    /** 订单号 */
    public String orderId;
}
